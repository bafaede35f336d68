/*
 * Creates a meeting summary for a set of chosen contacts and can also send SMS notices. The chosen
 * contacts come from the "request_choose_contacts" extra, show as CheckedContactView chips, and
 * are replaced by the chooser's result for request code 1. The submit button turns them into
 * topicusercomminfo, needs at least one, and runs MeetingSummaryCreateTask. sendSms sends through
 * SmsManager with broadcast PendingIntents that carry the phone number, and smsReceiver,
 * registered in onCreate and unregistered in onDestroy, receives them. showSendResult picks the
 * result dialog from resultList.
 */
package com.obtanex.ui.chatroom;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建微纪要
 */
public class MeetingSummaryCreateActivity extends BaseActivity implements View.OnClickListener {

	
	private LinearLayout checkedContainer; //选好的联系人 容器
	private ArrayList selectedContacts; //已选好联系人
	private UserManager userManager;
	
	EditText titleInput; //主题输入框
	Button submitButton; //确定按钮
	Context context;
	/**
	 * The state that showResultDialog shows as a successful send.
	 */
	public final int successState =1;
	/**
	 * Dismissed by showResultDialog when it is set.
	 */
	ProgressDialog progressDialog=null;
	/**
	 * Appended to every message sendSms sends; onCreate replaces the empty default with a string
	 * resource.
	 */
	public String smsSuffix = "";
	boolean sending = false;
	/**
	 * Advanced by two on each sendSms call so that each call's PendingIntents get their own
	 * request codes.
	 */
	private int smsRequestCode = 0;
	List pendingSms = new ArrayList(); 
	List sentList = new ArrayList();
	/**
	 * showSendResult counts any entry here as a successful send.
	 */
	List resultList = new ArrayList();
	
	/**
	 * Maps the contact fields onto the topic user: name to uname, mobile to phone, sid to uid,
	 * headpic to avatarUrl, remarks to remark.
	 */
	private topicusercomminfo toTopicUser(contactinfo contact){
		topicusercomminfo topicUser = new topicusercomminfo();
		topicUser.uname = contact.name;
		topicUser.phone = contact.mobile;
		topicUser.uid = contact.sid;
		topicUser.avatarUrl = contact.headpic;
		topicUser.contactId = contact.contactId;
		topicUser.remark = contact.remarks;
		return topicUser;
	}
	
	/**
	 * The container is cleared first, so calling this again does not duplicate chips. Each chip is
	 * labeled with the contact's mobile number, because that is passed as the username.
	 */
	private void loadCheckedContacts(){
		 
		selectedContacts =  getIntent().getParcelableArrayListExtra("request_choose_contacts");
		 
		checkedContainer.removeAllViews();
		
		if(selectedContacts != null){ 
			
			contactinfo  contact = null;
			String phone = null;
			int userId = 0;
			for(int i=0;i<selectedContacts.size();i++){
				contact = (contactinfo) selectedContacts.get(i);
				phone = contact.mobile;
				userId = contact.sid;
				checkedContainer.addView(createContactView(phone,userId, contact));
			}
			
		}
	}
	
	
	BroadcastReceiver smsReceiver = new SmsSentReceiver(this);
	
	 
	
	
	/**
	 * One entry in resultList is enough for the success dialog; an empty list shows the failure
	 * dialog with its retry prompt.
	 */
	final void showSendResult(){
		   
		if(resultList.size() >0)
		showResultDialog(successState);
		else 
		showResultDialog(0);
		 
	}
	
	public CheckedContactView createContactView( String username, int usrid, contactinfo contact){
		CheckedContactView contactView = new CheckedContactView(this, username,usrid );
		// Storing the contact as the view's tag lets code that receives the view read the contact
		// back.
		contactView.setTag(contact);
		contactView.setClickable(true);
		contactView.setFocusable(false);
		return contactView;
	}
	
	/**
	 * 
	 * @param state 1，发送成功；其他，发送失败
	 */
	public void showResultDialog(int state){
		// Any progress dialog is closed before the result dialog appears. The cancel button is
		// added only for failure, so success offers just confirm. The confirm listener gets the
		// state so it can act differently for each case.
		if(progressDialog!=null){ 
			progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(state == successState)	
			builder.setMessage("发送成功！");
		else 
			builder.setMessage("发送失败,是否重新发送？");
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.confirm, new CreateConfirmListener(this, state));
		if(state!=successState){
			//提示重新发送取消
			builder.setNegativeButton(R.string.cancel, new CreateExitListener(this));
		}
		builder.create().show();
	}
	
	/**
	 * Returns false for an empty message, and also when any exception is thrown, because the catch
	 * leaves result false. Returns true once the message has been handed to SmsManager. Both
	 * broadcast intents carry the phone number so the receiver can tell which recipient a report
	 * is about.
	 */
	public boolean sendSms(String phone, String msg) {
		if(CommonUtils.isEmpty(msg)){
			return false;
		}
		boolean result=false;
		try{
				if(smsSuffix!=null)
					msg = msg+smsSuffix;
				SmsManager manager  = SmsManager.getDefault();
				//如果短信内容的长度超过短信发送的最大长度，则按最大长度将短信内容分割成多段待发送的短信
				ArrayList<String> texts = manager.divideMessage(msg);
				//定义一个 Action 为REMIND_SMS_SEND_ACTIOIN 的Inent，用于在短信发送时执行
				Intent sentItent = new Intent("REMIND_SMS_SEND_ACTIOIN");	
				
				sentItent.putExtra("phone", phone);
				//定义一个 Action 为REMIND_SMS_DELIVERED_ACTION 的Inent，用于在短信送达时执行
				Intent deliveryItent = new Intent("REMIND_SMS_DELIVERED_ACTION");
				deliveryItent.putExtra("phone", phone);
				
				if(texts.size() ==1){
					 
					Logger.info( "PegroupSendRemindSms", "<==mobile:"+phone+"; text:"+msg+";一条短信");
					
					// Each call takes its own request code, so each single-part send keeps its own
					// PendingIntent. With a shared code, FLAG_UPDATE_CURRENT would rewrite the phone
					// extra of an earlier one.
					PendingIntent sentIntent =  PendingIntent.getBroadcast( this,  smsRequestCode, sentItent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					PendingIntent deliveryIntent =  PendingIntent.getBroadcast(this,  smsRequestCode, deliveryItent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); 
					manager.sendTextMessage( phone, null, msg, sentIntent, deliveryIntent);
				}	
				else if(texts.size()>1){
					// Example with smsRequestCode 4 and three parts: parts one and two use code 4,
					// the last uses code 5, and after the send the counter becomes 6.
					int len = texts.size();
					PendingIntent pi;
					int requestCode;
					ArrayList<PendingIntent> sentIntentList = new ArrayList();
					ArrayList<PendingIntent> deliveryIntentList = new ArrayList();
					// Every part but the last shares one request code and the last uses the next
					// one. Each call takes a fresh pair of codes, so an earlier call keeps its own
					// phone extra.
					for(int i=0; i<len; i++){
						requestCode = smsRequestCode;
						if(i==len-1){
							requestCode = smsRequestCode + 1;
						}
						
						//创建一个短信发送执行的PendingIntent
						pi =  PendingIntent.getBroadcast( this, requestCode,  sentItent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						sentIntentList.add(pi);
						
						//创建一个短信发送送达执行的PendingIntent
						pi = PendingIntent.getBroadcast( this, requestCode,  deliveryItent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						deliveryIntentList.add(pi);
					}
					
					manager.sendMultipartTextMessage( phone, null, texts, sentIntentList, deliveryIntentList );
					System.out.println("多条短信");
				}
				// Two is added whether the message went as one part or several, so the next call
				// never reuses these codes.
				smsRequestCode += 2;
					
					result = true;
			}catch(Exception e){
		}
		return result;
	}
	
	/**
	 * Only request code 1 with RESULT_OK changes anything; a cancelled pick keeps the current
	 * selection. A returned list replaces the old selection and its chips completely.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 
		if(requestCode == 1){
			
			if(resultCode == RESULT_OK){
				
				selectedContacts =  data.getParcelableArrayListExtra("request_choose_contacts");
				 
				checkedContainer.removeAllViews();
				 
				if(selectedContacts != null){ 
					for(int i=0;i< selectedContacts.size(); i++){
						contactinfo  contact = (contactinfo)selectedContacts.get(i);
						String phone = contact.mobile;
						int  userId = contact.sid;
						checkedContainer.addView(createContactView(phone,userId, contact));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.add_contact:
		// Both the add button and the prompt text open the chooser, and the current selection is
		// passed along so it opens with those contacts checked.
		case R.id.ivite_prompt:		// 选人
			Intent intent = new Intent(this, MeetingSummaryChoosePhoneActivity.class); 
			
			if(selectedContacts  !=null){
				Bundle bundle = new Bundle();  
				bundle.putParcelableArrayList("request_choose_contacts", selectedContacts);
				intent.putExtras(bundle);   
			 }
			startActivityForResult(intent, 1);  
			break;
		case R.id.set:
			{
				
				List selectedUsers = new ArrayList();
				if(selectedContacts!=null){
					for(int i =0; i< selectedContacts.size(); i++){
						selectedUsers.add( toTopicUser( (contactinfo)selectedContacts.get(i) ) );
					}
				}
				// At least one selected contact is required; otherwise a toast is shown and
				// nothing is submitted.
				if(selectedUsers.size()<1){//群组成员不够
					Toast.makeText( this, R.string.theme_name_contact_not_enough_prompt,  Toast. LENGTH_SHORT).show();
					 return; 
				}
				//创建群组标题
				String tmpTitle = titleInput.getText().toString();
				//群组名称
				if(CommonUtils.isEmpty(tmpTitle) ) 
					tmpTitle = "暂无主题";
				
				//提交请求
				submitButton.setEnabled(false);
				MeetingSummaryCreateTask createTask = new MeetingSummaryCreateTask
						(this, userManager,  
								selectedUsers);
				createTask.setHandler(new CreateResultHandler(this));
				// The same title string is passed as both task parameters.
				createTask.execute(tmpTitle, tmpTitle);
			} 
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pegroup_send_remind_sms);
		context = this;	
		//用户对象的全局获取
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		
		((TextView)findViewById(R.id.title)).setText(R.string.meeting_summary_create);
		//确定按钮
		submitButton =  (Button)findViewById(R.id.set);
		submitButton.setText(R.string.submit);
		submitButton.setOnClickListener(this);
		
		titleInput = (EditText)findViewById(R.id.theme_title);
		titleInput.setHint(R.string.meeting_summary_topic_title);
		
		checkedContainer = (LinearLayout)findViewById(R.id.scroll_checked_contact);
		
		
		//返回，添加人
		ImageButton backArrow =  (ImageButton)findViewById(R.id.back);
		TextView prompt = (TextView)findViewById(R.id.ivite_prompt);
		ImageButton select =   (ImageButton)findViewById(R.id.add_contact);
		backArrow.setOnClickListener(this);
		select.setOnClickListener(this);
		prompt.setOnClickListener(this);
		
		//初始化已选择的联系人
		loadCheckedContacts();
		
		// One filter covers both the sent and the delivered actions, so smsReceiver gets both
		// kinds of report. It stays registered from onCreate until onDestroy.
		IntentFilter sentFilter = new IntentFilter("REMIND_SMS_SEND_ACTIOIN");
		sentFilter.addAction("REMIND_SMS_DELIVERED_ACTION");
		//注册短信接收广播
		registerReceiver(smsReceiver, sentFilter);
	 
		smsSuffix = getString(R.string.send_sms_content_ext);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
	
}
