/*
 * The invite screen. The user enters a title and chooses a start time: a wheel offset in minutes
 * from now, an exact date returned by MeetingCreateCalendar, or no time. contentEdit shows a live
 * preview of the invite text. refreshPreview takes a template from the meeting service, marks its
 * [USERNAME], [TIME] and [TITLE] placeholders with spans, then swaps each span's text for real
 * values. timeMode, timeEnabled, selectedCalendar, recordKey, invitedUsers and toggleButton are
 * shared state that InviteSubmitTask reads, and the invite button starts that task once the title
 * is non-empty. User settings decide whether a newcomer guide layout covers the create layout.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.wheelview.ArrayWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InviteFragment extends Fragment implements OnClickListener, OnWheelChangedListener {
    EditText titleEdit;
    EditText contentEdit;

    WheelView timeWheel;
    /**
     * Wheel labels that are also parsed as minute offsets. Index 1 ("05") is the default, so the
     * first start time is five minutes from now.
     */
    String minuteOptions[] = new String[] {"00", "05", "10", "15", "20", "30"};

    Button setTimeButton;
    Button noTimeButton;

    /**
     * Chooses between the template with a time and the one without. Only the no-time button sets
     * it to false.
     */
    boolean timeEnabled = true;
    /**
     * The start time sent with the invite. A wheel change sets it to now plus the offset, and a
     * result from the calendar screen sets it to the exact chosen instant.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    /**
     * 0 means a wheel offset, 1 an exact calendar date, 2 no time. It decides how buildTimeText
     * words the time and whether InviteSubmitTask sends a date.
     */
    int timeMode = 0;

    UserManager userManager;
    /**
     * Path of a recording passed in the intent. When it is non-empty the body editor is hidden and
     * InviteSubmitTask attaches the file.
     */
    String recordKey;
    ArrayList invitedUsers;

    /**
     * Markers for the three placeholders, recreated on each refresh where the template has them. A
     * span left over from an older template is no longer in the editor text, so replaceSpanText
     * finds start -1 and skips it.
     */
    StyleSpan usernameSpan;
    StyleSpan timeSpan;
    StyleSpan titleSpan;

    ToggleButton toggleButton;
    private RelativeLayout newcomerThemeLayout;
    private RelativeLayout createLayout;
    private Button newcomerThemeButton;
    /**
     * Count from settings that decides whether the newcomer guide is shown. It defaults to 1 when
     * the setting is empty.
     */
    private int newcomerCount;

    private View contentLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userManager = ((LingxiApplication) getActivity().getApplication()).getUserManager();
        recordKey = getActivity().getIntent().getStringExtra("record_key");
        invitedUsers = (ArrayList) getActivity().getIntent().getSerializableExtra("users_key");

        getView().findViewById(R.id.invite_btn).setOnClickListener(this);
        getView().findViewById(R.id.back).setOnClickListener(this);

        titleEdit = (EditText) getView().findViewById(R.id.title_edittext);
        titleEdit.addTextChangedListener(new ThemeDiscussGuideFooter(this));
        contentEdit = (EditText) getView().findViewById(R.id.content_edittext);
        timeWheel = (WheelView) getView().findViewById(R.id.long_time);
        timeWheel.setAdapter(new ArrayWheelAdapter(minuteOptions, 4));
        timeWheel.setCyclic(true);
        timeWheel.setCurrentItem(1);
        timeWheel.addScrollingListener(this);
        // Matches the wheel's default item 1 so the preview and the time sent agree before the
        // wheel is touched.
        selectedCalendar.setTimeInMillis(new Date().getTime());
        selectedCalendar.add(Calendar.MINUTE, Integer.parseInt(minuteOptions[1]));

        setTimeButton = (Button) getView().findViewById(R.id.set_time_btn);
        noTimeButton = (Button) getView().findViewById(R.id.no_time_btn);
        setTimeButton.setOnClickListener(this);
        noTimeButton.setOnClickListener(this);
        refreshPreview();

        newcomerThemeLayout = (RelativeLayout)getView().findViewById(R.id.rll_newcomer_theme);
        createLayout = (RelativeLayout) getView().findViewById(R.id.rll_meeting_create);
        newcomerThemeButton= (Button) newcomerThemeLayout.findViewById(R.id.btn_newcomer_theme);
        // The create layout is shown by default. The guide replaces it only when the settings
        // checks below pass.
        newcomerThemeLayout.setVisibility(View.GONE);
        createLayout.setVisibility(View.VISIBLE);
        newcomerThemeButton.setOnClickListener(this);
        getView().findViewById(R.id.break_guide).setOnClickListener(this);

        String enabledGuide = userManager.getSetting("meeting_place_invite");
        // The guide appears only when "meeting_place_invite" is 1 and the invited-newcomer count
        // is above 0. A missing count counts as 1.
        if(!CommonUtils.isEmpty(enabledGuide) && Integer.parseInt(enabledGuide) == 1){
            String userNumbers = userManager.getSetting("newcomer_number_invited");
            if(CommonUtils.isEmpty(userNumbers)){
                newcomerCount = 1;
            }else{
                newcomerCount = Integer.parseInt(userNumbers);
            }
            if(newcomerCount > 0){
                createLayout.setVisibility(View.GONE);
                newcomerThemeLayout.setVisibility(View.VISIBLE);
            }
        }
        toggleButton = (ToggleButton) getView().findViewById(R.id.toggle_btn);

        contentLayout = getView().findViewById(R.id.content_layout);
        // With a recording attached the invite body is not edited, so its editor is hidden.
        if(CommonUtils.isNotEmpty(recordKey)){
            contentLayout.setVisibility(View.GONE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the one started by set_time_btn. The returned Calendar's instant is
        // copied into selectedCalendar, the mode becomes 1 and the set-time button is highlighted.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            timeMode = 1;
            Calendar calendar = (Calendar) data.getSerializableExtra("date");
            selectedCalendar.setTimeInMillis(calendar.getTimeInMillis());
            timeEnabled = true;
            setTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_gray);
            noTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_white);
            refreshPreview();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrolling(WheelView wheel) {

    }

    /**
     * Each wheel change resets the start to now plus the chosen offset. Item 3 ("15") at 14:02
     * gives 14:17. It also drops back to mode 0, clearing both button highlights, and turns the
     * time back on.
     */
    @Override
    public void onChanged(WheelView wheel) {
        switch (wheel.getId()){
            case R.id.long_time:
                selectedCalendar.setTimeInMillis(new Date().getTime());
                selectedCalendar.add(Calendar.MINUTE, Integer.parseInt(minuteOptions[wheel.getCurrentItem()]));
                break;
        }
        if(timeMode > 0){
            setTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_white);
            noTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_white);
            timeMode = 0;
        }
        timeEnabled = true;
        refreshPreview();
    }

    /**
     * The template is set into the editor first so the spans live in its text. Each
     * replaceSpanText then reads the span's current start and end, so a length change from an
     * earlier replacement cannot misplace a later one.
     */
    private void refreshPreview(){
        String pattern = userManager.meetingService.getInviteTemplate(timeEnabled);
        String username = userManager.getSetting("username");
        String timeText = buildTimeText();
        // Mark the placeholders with spans so their text can be replaced afterwards
        SpannableString spannable = new SpannableString(pattern);
        if(pattern.contains("[USERNAME]")){
            usernameSpan = new StyleSpan(Typeface.NORMAL);
            // indexOf finds only the first occurrence, so only that one [USERNAME] is replaced.
            // The same holds for [TIME] and [TITLE].
            spannable.setSpan(usernameSpan, pattern.indexOf("[USERNAME]"), pattern.indexOf("[USERNAME]") + "[USERNAME]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(pattern.contains("[TIME]")){
            timeSpan = new StyleSpan(Typeface.NORMAL);
            spannable.setSpan(timeSpan, pattern.indexOf("[TIME]"), pattern.indexOf("[TIME]") + "[TIME]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(pattern.contains("[TITLE]")){
            titleSpan = new StyleSpan(Typeface.NORMAL);
            spannable.setSpan(titleSpan, pattern.indexOf("[TITLE]"), pattern.indexOf("[TITLE]") + "[TITLE]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentEdit.setText(spannable);
        replaceSpanText(usernameSpan, username);
        replaceSpanText(timeSpan, timeText);
        String title = titleEdit.getText().toString();
        // An empty title shows a fixed fallback text in the preview. replaceSpanText applies the
        // same fallback to any empty value.
        if(CommonUtils.isEmpty(title)){
            title = "未设置主题";
        }
        replaceSpanText(titleSpan, title);
    }

    /**
     * Mode 0 gives the wheel's minute count as a plain number, so "05" becomes 5, plus a fixed
     * suffix. Modes 1 and 2 format selectedCalendar with dateFormat.
     */
    private String buildTimeText(){
        String timeText = null;
        if(timeMode == 0){
            timeText = Integer.parseInt(minuteOptions[timeWheel.getCurrentItem()]) + "分钟后";
        }else{
            timeText = dateFormat.format(new Date(selectedCalendar.getTimeInMillis()));
        }
        return timeText;
    }

    /**
     * Does nothing when the placeholder was never marked, or when the span is not in the current
     * editor text (start -1). Otherwise the whole marked range is replaced.
     */
    public void replaceSpanText(StyleSpan span, String text){
        if(span == null){
            return;
        }
        if(contentEdit.getText().getSpanStart(span) != -1){
            if(CommonUtils.isEmpty(text)){
                text = "未设置主题";
            }
            contentEdit.getText().replace(contentEdit.getText().getSpanStart(span), contentEdit.getText().getSpanEnd(span), text);
        }
    }

    /**
     * Pattern made of month, day, weekday name, 24-hour hour and minute fields, formatted in the
     * default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日E HH时mm分");

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.invite_btn:
                // An empty title blocks submission and moves focus to the title field.
                if(CommonUtils.isEmpty(titleEdit.getText().toString())){
                    Toast.makeText(getActivity(), R.string.qm_invite_title_empty, Toast.LENGTH_SHORT).show();
                    titleEdit.requestFocus();
                }else{
                    new InviteSubmitTask(this).execute();
                }
                break;
            case R.id.set_time_btn:
                // Request code 101 must match the check in onActivityResult.
                Intent intent = new Intent(getActivity(), MeetingCreateCalendar.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.no_time_btn:
                // timeEnabled is cleared before refreshPreview so the no-time template is used.
                // Mode 2 makes InviteSubmitTask send no date and a false time flag.
                timeEnabled = false;
                refreshPreview();
                noTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_gray);
                setTimeButton.setBackgroundResource(R.drawable.qm_meeting_item_white);
                timeMode = 2;
                break;
            // Both guide buttons swap back to the create layout, but only break_guide also clears
            // the newcomer flag.
            case R.id.btn_newcomer_theme:
                newcomerThemeLayout.setVisibility(View.GONE);
                createLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.break_guide:
                newcomerThemeLayout.setVisibility(View.GONE);
                createLayout.setVisibility(View.VISIBLE);
                userManager.clearNewcomerFlag(false);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_create_invite_fragment, container, false);
    }
}
