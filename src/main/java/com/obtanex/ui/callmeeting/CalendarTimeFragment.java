/*
 * A scheduling step of meeting creation. The user picks a day on a CalendarWidget, either directly
 * or through the today, tomorrow and next-week radio buttons that QuickDateSelectListener handles,
 * and picks an hour and minute with up and down buttons that wrap around. Submit joins the day
 * with the hour and minute and rejects a time more than a minute in the past. Otherwise it passes
 * the time to the hosting MeetingCreateOptionsActivity, asks it to submit and reports a trace
 * event. The hour and minute fields and their two text views are kept in step, and each button
 * press re-reads the number from the text.
 */
package com.obtanex.ui.callmeeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.widget.CalendarWidget;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;

import java.util.Calendar;
import java.util.Date;

public class CalendarTimeFragment extends Fragment implements OnClickListener {
    /**
     * The radio buttons are package-private so QuickDateSelectListener can recolour them.
     */
    RadioButton todayRadio;
    RadioButton tomorrowRadio;
    RadioButton nextWeekRadio;

    /**
     * The date picker that QuickDateSelectListener drives and that submit reads from.
     */
    CalendarWidget calendar;
    /**
     * Hour (0 to 23) and minute (0 to 59) used on submit, mirrored as two-digit text in hourText
     * and minuteText.
     */
    int hour;
    int minute;
    private TextView hourText;
    private TextView minuteText;

    /**
     * Runs once the view inflated in onCreateView exists, so every getView() lookup here succeeds.
     * It starts the pickers at the current clock time with zero-padding, so 9:05 shows "09" and
     * "05".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        calendar = (CalendarWidget) getView().findViewById(R.id.calendar);
        RadioGroup group = (RadioGroup) getView().findViewById(R.id.radio_group);
        todayRadio = (RadioButton) getView().findViewById(R.id.radio_today);
        tomorrowRadio = (RadioButton) getView().findViewById(R.id.radio_tomorrow);
        nextWeekRadio = (RadioButton) getView().findViewById(R.id.radio_next_week);
        hourText = (TextView) getView().findViewById(R.id.hour_text);
        minuteText = (TextView) getView().findViewById(R.id.minute_text);
        getView().findViewById(R.id.hour_up).setOnClickListener(this);
        getView().findViewById(R.id.hour_down).setOnClickListener(this);
        getView().findViewById(R.id.minute_up).setOnClickListener(this);
        getView().findViewById(R.id.minute_down).setOnClickListener(this);
        getView().findViewById(R.id.back).setOnClickListener(this);
        getView().findViewById(R.id.submit_btn).setOnClickListener(this);
        // This local Calendar hides the calendar field inside this method and is used only to read
        // the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(new Date().getTime());
        calendar.set(Calendar.SECOND, 0);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        if(hour < 10){
            hourText.setText("0" + hour);
        }else{
            hourText.setText("" + hour);
        }
        if(minute < 10){
            minuteText.setText("0" + minute);
        }else{
            minuteText.setText("" + minute);
        }
        group.setOnCheckedChangeListener(new QuickDateSelectListener(this));
    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                ((MeetingCreateOptionsActivity) getActivity()).showFragment(MeetingTitleFragment.class, true);
                break;
            case R.id.submit_btn:
                // Sets the widget's selected day to the picked hour and minute. Seconds and
                // milliseconds are zeroed so the start time falls on a whole minute.
                Calendar selectedDate = calendar.getSelectedDate();
                selectedDate.set(Calendar.HOUR_OF_DAY, hour);
                selectedDate.set(Calendar.MINUTE, minute);
                selectedDate.set(Calendar.SECOND, 0);
                selectedDate.set(Calendar.MILLISECOND, 0);
                // Up to 60,000 ms in the past is allowed so that the current minute still passes.
                // At 10:30:45, picking 10:30 gives 10:30:00, which is 45 s earlier and accepted,
                // while 10:29 is 105 s earlier and shows the error toast.
                if(selectedDate.getTimeInMillis() < new Date().getTime() - 1000 * 60){
                    Toast.makeText(getActivity(), R.string.qm_set_time_error, Toast.LENGTH_SHORT).show();
                }else{
                    ((MeetingCreateOptionsActivity) getActivity()).setStartTime(selectedDate);
                    ((MeetingCreateOptionsActivity) getActivity()).submitMeeting(false);
                    ((LingxiApplication) getActivity().getApplication()).getUserManager().reportUserTrace("CREAT_5");
                }
                break;
            case R.id.hour_up:
                // Reads the shown text back instead of trusting the field, then wraps 23 up to 0.
                // The padded text written back is what the next press parses.
                hour = Integer.parseInt(hourText.getText().toString());
                if(hour == 23){
                    hour = 0;
                }else{
                    hour++;
                }
                if(hour < 10){
                    hourText.setText("0" + hour);
                }else{
                    hourText.setText("" + hour);
                }
                break;
            // Wraps 0 down to 23, so pressing down at "00" shows "23".
            case R.id.hour_down:
                hour = Integer.parseInt(hourText.getText().toString());
                if(hour == 0){
                    hour = 23;
                }else{
                    hour--;
                }
                if(hour < 10){
                    hourText.setText("0" + hour);
                }else{
                    hourText.setText("" + hour);
                }
                break;
            // Wraps 59 up to 0 without carrying into the hour, so 10:59 becomes 10:00.
            case R.id.minute_up:
                minute = Integer.parseInt(minuteText.getText().toString());
                if(minute == 59){
                    minute = 0;
                }else{
                    minute++;
                }
                if(minute < 10){
                    minuteText.setText("0" + minute);
                }else{
                    minuteText.setText("" + minute);
                }
                break;
            // Wraps 0 down to 59 without borrowing from the hour, so 10:00 becomes 10:59.
            case R.id.minute_down:
                minute = Integer.parseInt(minuteText.getText().toString());
                if(minute == 0){
                    minute = 59;
                }else{
                    minute--;
                }
                if(minute < 10){
                    minuteText.setText("0" + minute);
                }else{
                    minuteText.setText("" + minute);
                }
                break;
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_create_calendar, container, false);
    }
}
