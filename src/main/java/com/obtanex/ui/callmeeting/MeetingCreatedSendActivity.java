/*
 * Shows who received a meeting invitation and helps reach those who did not. parseUsers splits
 * invitee JSON into two lists. sendUsers holds online and offline users, drawn by fillSendUsers as
 * an avatar grid six per row. unsendUsers holds unregistered users, drawn by fillUnsendUsers with
 * dial-in number and key. Each unregistered row can copy an invitation text to the clipboard or
 * open a reused popup to send it by SMS, and onSaveInstanceState stores both lists so a recreated
 * screen redraws them without parsing again.
 */
package com.obtanex.ui.callmeeting;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingCreatedSendActivity extends BaseActivity implements View.OnClickListener{
    LayoutInflater inflater;
    LinearLayout sendLayout;
    LinearLayout unsendLayout;
    View pwBackground;
    PopupWindow popupWindow;
    LinearLayout sendRowLayout;
    View sendTitleLayout;
    View unsendTitleLayout;
    TextView unsendTitle;
    /**
     * Filled by parseUsers or restored in onCreate. The position of an entry in unsendUsers is the
     * tag that row buttons and the popup's submit button carry.
     */
    ArrayList<MeetingUser> sendUsers = new ArrayList<MeetingUser>();
    ArrayList<MeetingUser> unsendUsers = new ArrayList<MeetingUser>();
    /**
     * sendRowLayout and currentItemView are scratch references reused while building rows;
     * afterwards they only point at the last row or item built.
     */
    View currentItemView;
    View mainLayout;
    int meetingId;
    int startType;
    Meeting meetingInfo;
    /**
     * The pattern gives month-day, short weekday, then hour:minute. Its output replaces
     * defaultTimeText when the meeting has a start time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-ddEHH:mm");
    String defaultTimeText ="会议时间待定";
    UserManager userManager;
    /**
     * When set from the "show_user_ids" extra, only send users whose phone appears in it are
     * drawn; null draws everyone.
     */
    ArrayList<String> showUserIds = null;
    final void fillSendUsers(){
        if(this.sendUsers.size()==0){
            this.sendTitleLayout.setVisibility(View.GONE);
            this.sendLayout.setVisibility(View.GONE);
        }else{
            this.sendTitleLayout.setVisibility(View.VISIBLE);
            this.sendLayout.setVisibility(View.VISIBLE);
            this.sendLayout.removeAllViews();
            // Each cell gets a sixth of MeetingConfig.state as its width. For a value of 720,
            // every cell is 120 pixels wide.
            int w = MeetingConfig.state/6;
            int index = 0;
            for(int i=0;i<this.sendUsers.size();i++){
                MeetingUser user = this.sendUsers.get(i);
                if(this.showUserIds!=null){
                    if(!this.showUserIds.contains(user.phone)){
                        continue;
                    }
                }
                // index counts only users that pass the filter, so a new row starts after every
                // six shown users and skipped users leave no gap. Ten shown users give a row of
                // six and a row of four. The empty check above looks at the unfiltered list, so if
                // the filter hides everyone the title and an empty layout stay visible.
                if(index%6==0){
                    this.sendRowLayout = new LinearLayout(this);
                    this.sendRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    this.sendRowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    this.sendLayout.addView(this.sendRowLayout);
                }
                this.currentItemView = this.inflater.inflate(R.layout.meeting_create_send_table_item, null);
                ImageView iconImage = (ImageView)this.currentItemView.findViewById(R.id.pic);
                TextView userNameText = (TextView)this.currentItemView.findViewById(R.id.name);
                if(CommonUtils.isNotEmpty(user.url)){
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.url, iconImage, ImageOptions.createOptions(R.drawable.qm_default_user_icon1));
                }
                userNameText.setText(user.name);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.currentItemView.setLayoutParams(params);
                this.sendRowLayout.addView(this.currentItemView);
                index++;
            }
        }
    }
    final void fillUnsendUsers(){
        if(this.unsendUsers.size()==0){
            this.unsendTitleLayout.setVisibility(View.GONE);
            this.unsendLayout.setVisibility(View.GONE);
        }else{
            // The title receives the number of unregistered users as a string argument.
            this.unsendTitle.setText(this.getString(R.string.qm_created_send_text2, ""+this.unsendUsers.size()));
            this.unsendTitleLayout.setVisibility(View.VISIBLE);
            this.unsendLayout.setVisibility(View.VISIBLE);
            this.unsendLayout.removeAllViews();
            for(int i=0;i<this.unsendUsers.size();i++){
                MeetingUser user = this.unsendUsers.get(i);
                this.currentItemView = this.inflater.inflate(R.layout.meeting_create_unsend_table_item, null);
                TextView userNameText = (TextView)this.currentItemView.findViewById(R.id.name);
                TextView numText = (TextView)this.currentItemView.findViewById(R.id.number);
                TextView copyText = (TextView)this.currentItemView.findViewById(R.id.copy);
                Button button = (Button)this.currentItemView.findViewById(R.id.button1);
                // The button tag is the list index that onClick reads to open the SMS popup. The
                // item tag is the user, which the copy handler reads back through the copy view's
                // parent, so the copy view must stay a direct child of the item root.
                button.setTag(i);
                this.currentItemView.setTag(user);
                copyText.setOnClickListener(this);
                button.setOnClickListener(this);
                userNameText.setText(user.name);
                numText.setText(this.getString(R.string.qm_enter_other_phone_num, user.callinPhone, user.kiKey));
                copyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.currentItemView.setLayoutParams(params);
                this.unsendLayout.addView(this.currentItemView);
            }
        }
    }
    /**
     * The popup is inflated once and then reused. Each call rewrites the user name and message and
     * retags the popup's submit button with the index, so it acts on the current user. Its cancel
     * and submit buttons use their own listener classes rather than this activity's onClick.
     */
    private void showSmsPopup(int index){
        MeetingUser user = this.unsendUsers.get(index);
        if(this.popupWindow==null){
            View view = this.inflater.inflate(R.layout.meeting_created_sendsms_pw, null, false);
            view.findViewById(R.id.cancel_btn).setOnClickListener(new SendPopupCloseListener(this));
            view.findViewById(R.id.submit_btn).setOnClickListener(new SendItemClickListener(this));
            this.popupWindow = new PopupWindow(this);
            this.popupWindow.setContentView(view);
            this.popupWindow.setWidth(MeetingConfig.state-80);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.qm_created_sendsms_pw_bg));
            this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        TextView userNameText = (TextView)popupWindow.getContentView().findViewById(R.id.user_name);
        TextView msgText = (TextView)popupWindow.getContentView().findViewById(R.id.msg);
        userNameText.setText(this.getString(R.string.qm_created_send_pw_text1, user.name));
        // The message combines the meeting time text, the user's dial-in number and kiKey, and the
        // "downapk" config property; the copy handler builds the same text.
        msgText.setText(this.getString(R.string.qm_created_send_pw_text3,
                this.defaultTimeText,
                user.callinPhone,
                user.kiKey,
                ConfigReader.getProperty("downapk")));
        popupWindow.getContentView().findViewById(R.id.submit_btn).setTag(index);
        // The popup is centred over mainLayout and the pw_bg overlay fades in behind it. Tapping
        // that overlay dismisses the popup through onClick.
        this.popupWindow.showAtLocation(this.mainLayout, Gravity.CENTER, 0, 0);
        this.pwBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_show));
        this.pwBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Both lists are cleared first. "noRegUser" entries become unsendUsers that share the
     * top-level "callin_phone". "onLineUser" and then "offLineUser" entries become sendUsers, read
     * with different key names. A missing key or bad JSON lands in the catch, which keeps the
     * entries parsed before the failure and shows a toast.
     */
    void parseUsers(String json){
        try{
            this.sendUsers.clear();
            this.unsendUsers.clear();
            JSONObject dataJson = new JSONObject(json);
            String callinPhone = dataJson.getString("callin_phone");
            JSONArray noRegUser = dataJson.getJSONArray("noRegUser");
            JSONArray onLineUser = dataJson.getJSONArray("onLineUser");
            JSONArray offLineUser = dataJson.getJSONArray("offLineUser");
            for(int i=0;i<noRegUser.length();i++){
                JSONObject user = noRegUser.getJSONObject(i);
                MeetingUser meetingUser = new MeetingUser();
                meetingUser.name = user.getString("uname");
                meetingUser.phone = user.getString("phone");
                meetingUser.kiKey = user.getString("ki_key");
                meetingUser.callinPhone = callinPhone;
                this.unsendUsers.add(meetingUser);
            }
            for(int i=0;i<onLineUser.length();i++){
                JSONObject user = onLineUser.getJSONObject(i);
                MeetingUser meetingUser = new MeetingUser();
                meetingUser.name = user.getString("UName");
                meetingUser.url = user.getString("Url");
                meetingUser.phone = user.getString("uMobile");
                this.sendUsers.add(meetingUser);
            }
            for(int i=0;i<offLineUser.length();i++){
                JSONObject user = offLineUser.getJSONObject(i);
                MeetingUser meetingUser = new MeetingUser();
                meetingUser.name = user.getString("UName");
                meetingUser.url = user.getString("Url");
                meetingUser.phone = user.getString("uMobile");
                this.sendUsers.add(meetingUser);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(this, "JSON解析异常", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Acts only when startType is 0, which is also the value when the "start_type" extra is
     * missing. It passes the meeting id and fragment index 2 with FLAG_ACTIVITY_SINGLE_TOP.
     */
    final void openMeetingDetail(){
        if(this.startType==0){
            Intent intent = new Intent(this, MeetingDetailActivity.class);
            intent.putExtra("meetingid_key", this.meetingId);
            intent.putExtra("fragment_key", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
        }
    }
    /**
     * Returns false for empty text or when sending throws. A true result only means the send call
     * returned, since no sent or delivery intents are passed. divideMessage decides between a
     * single send and a multipart send.
     */
    public boolean sendSms( String destinationAddress, String sms)  {
        if (CommonUtils.isEmpty(sms)) return false;
        try {
            SmsManager smsm=SmsManager.getDefault();
            ArrayList<String> dataList=smsm.divideMessage(sms);
            if(dataList.size()==1){
                Logger.info("PegroupSendRemindSms", "<==mobile:"+destinationAddress+"; text:"+sms+";一条短信");
                smsm.sendTextMessage(destinationAddress, null, sms, null, null);
            }else if(dataList.size()>1){
                int nCount=dataList.size();
                ArrayList<PendingIntent> sentIntentList= new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> deliverIntentList = new ArrayList<PendingIntent>();
                for(int i=0;i<nCount;i++){
                }
                smsm.sendMultipartTextMessage(destinationAddress, null, dataList, null, null);
                System.out.println("多条短信");
            }                  
            // A copy is written to the system SMS provider as a read message of type 2, the sent
            // box, with status -1. A failure here is caught on its own, so the method still
            // returns true.
            try {
                ContentValues values = new ContentValues();
                values.put("address", destinationAddress);
                values.put("date", System.currentTimeMillis());
                values.put("read", 1);
                values.put("status", -1);
                values.put("type", 2);
                values.put("body", sms);
                Uri uri = getContentResolver().insert(
                        Uri.parse("content://sms"), values);
                Log.i("aa", uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }catch (Exception e) {
            return  false;
        }
    }
    //========================================= Override =======================================
    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.pw_bg:
                if(popupWindow!=null)popupWindow.dismiss();
                break;
            // Serves the submit button of the activity layout, registered in onCreate; the popup's
            // button with the same id has its own listener.
            case R.id.submit_btn:
                new SendMeetingTask(this).execute();
                this.userManager.reportUserTrace("CREAT_8");
                break;
            case R.id.cancel_btn:
                // finish does not end this method, so the detail screen is still started
                // afterwards when startType is 0.
                this.finish();
                this.openMeetingDetail();
                break;
            case R.id.button1:
                int index = (Integer)v.getTag();
                this.showSmsPopup(index);
                this.userManager.reportUserTrace("CREAT_7");
                break;
            case R.id.copy:
                // The parent of the clicked copy view is the row item whose tag fillUnsendUsers
                // set to the user; a row without that tag does nothing.
                MeetingUser user = (MeetingUser)((View)(v.getParent())).getTag();
                if(user!=null){
                    ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies exactly the invitation text the SMS popup shows, using the
                    // android.text ClipboardManager.
                    clipboard.setText(this.getString(R.string.qm_created_send_pw_text3,
                            this.defaultTimeText,
                            user.callinPhone,
                            user.kiKey,
                            ConfigReader.getProperty("downapk")));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.INFO_COPY_CLIPBOARD);
                    builder.setTitle(R.string.note);
                    builder.setPositiveButton(R.string.submit, new SendDialogDismissListener(MeetingCreatedSendActivity.this));
                    builder.create().show();
                    this.userManager.reportUserTrace("CREAT_6");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.userManager=((LingxiApplication)this.getApplication()).getUserManager();
        this.inflater = LayoutInflater.from(this);
        this.setContentView(R.layout.meeting_created_sendsms);
        this.mainLayout = this.findViewById(R.id.main_layout);
        this.sendLayout = (LinearLayout)this.findViewById(R.id.send_layout);
        this.unsendLayout = (LinearLayout)this.findViewById(R.id.unsend_layout);
        this.sendTitleLayout = this.findViewById(R.id.send_title_layout);
        this.unsendTitleLayout = this.findViewById(R.id.unsend_title_layout);
        this.unsendTitle = (TextView)this.findViewById(R.id.title_unsend);
        this.findViewById(R.id.submit_btn).setOnClickListener(this);
        this.pwBackground = this.findViewById(R.id.pw_bg);
        this.pwBackground.setOnClickListener(this);
        this.startType = this.getIntent().getIntExtra("start_type", 0);
        // Saved state takes priority for the meeting id and both lists. The intent id is used only
        // when the restored id is 0 or less, and start_type is always read from the intent.
        if(null!=savedInstanceState){
            this.meetingId = savedInstanceState.getInt("meetingid_key", 0);
            this.sendUsers = (ArrayList<MeetingUser>)savedInstanceState.getSerializable("sendUsers");
            this.unsendUsers = (ArrayList<MeetingUser>)savedInstanceState.getSerializable("unSendUsers");
            this.startType = this.getIntent().getIntExtra("start_type", 0);
        }
        if(this.meetingId<=0){
            this.meetingId = this.getIntent().getIntExtra("meetingid_key", 0);
        }
        if(this.getIntent().hasExtra("show_user_ids")){
              this.showUserIds = (ArrayList<String>)this.getIntent().getSerializableExtra("show_user_ids");
        }
        // The meeting record is looked up only to format its start time; without a record or start
        // time the placeholder text stays.
        this.meetingInfo = this.userManager.meetingService.findMeetingPlace(this.meetingId);
        if(null!=this.meetingInfo&&null!=this.meetingInfo.startTime){
            this.defaultTimeText = this.dateFormat.format(this.meetingInfo.startTime);
        }
        // Restored lists are drawn as they are. Otherwise the "json_data" extra is parsed. If that
        // extra is empty, a positive meeting id starts CreateMeetingTask and a missing id closes
        // the screen with a toast.
        if(this.sendUsers.size()>0||this.unsendUsers.size()>0){
            this.fillSendUsers();
            this.fillUnsendUsers();
        }else{
            String data = this.getIntent().getStringExtra("json_data");
            if(CommonUtils.isEmpty(data)){
                if(this.meetingId>0) new  CreateMeetingTask(this).execute();
                else {
                    Toast.makeText(this, R.string.FAILURE_GET_DATA, Toast.LENGTH_SHORT).show();
                    this.finish();
                }
            }else{
                this.parseUsers(data);
                this.fillSendUsers();
                this.fillUnsendUsers();
            }
        }
    }
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // all keys are consumed here, so back cannot leave this screen
        return false;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        // The id and both list keys match the ones onCreate reads back after recreation.
        outState.putInt("meetingid_key", this.meetingId);
        outState.putSerializable("sendUsers", this.sendUsers);
        outState.putSerializable("unSendUsers", this.unsendUsers);
        outState.putSerializable("start_type", this.startType);
        super.onSaveInstanceState(outState);
    }
}
