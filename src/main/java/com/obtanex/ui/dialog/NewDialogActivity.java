package com.obtanex.ui.dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.common.widget.FileSelectListener;
import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.common.widget.InputViewSensitiveRelativeLayout;
import com.obtanex.common.widget.MultiDirectionSlidingDrawer;
import com.obtanex.common.widget.SendBarBase;
import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.common.widget.SendTargetListener;
import com.obtanex.common.widget.ContentSender;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.ui.chatroom.ThemeDiscussManagerContactActivity;
import com.obtanex.ui.group.cooperation.CooperationAddActivity;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.Logger;
import com.obtanex.util.PhoneUtils;
import com.obtanex.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDialogActivity extends BaseActivity 
	implements OnClickListener, FileSelectListener{
	public int style = -1;
	public int mainTopicId = 0;
	public int topicType = 0;
	public DialogUserVo dialogUser;
	public topicinfo topic;
	public List historyTopics = null;
	boolean clearOnDestroy = true;
	public boolean dialogFlag = false;
	
	UserManager userManager;
	
	private InputViewSensitiveRelativeLayout inputViewLayout;
	MultiDirectionSlidingDrawer drawer;
	private View backView;
	ImageView popupBgImage;
	LayoutInflater inflater;
	View phoneButton;
	Button cooperationButton;
	private View titleLayout;
	TextView titleText;
	SendBarBase sendBar;
	ImageButton multCallButton;
	TextView sendMethodText;
	ImageView sendMethodImage;
	TextView createUserNameText;
	TextView createTimeText;
	TextView mainTitleText;
	TextView mainContentText;
	TextView joinUsersText;
	LinearLayout joinUsersRow;
	ImageView createUserHeadImage;
	TableLayout joinUsersLayout;
	LinearLayout topicFilesLayout;
	View moreView;
	View emptyView;
	PullToRefreshListView listView;
	DialogListAdapter listAdapter;
	DialogCallback dialogOperation;
	
	
	
	private ContentSender sendListener = new SendOptionListener(this);

	private SendTargetListener sendMethodListener = new SendModeListener(this);

	private SendCompleteListener selectFileListener = new SelectFileListener(this);

	private ImageSourceListener selectImageListener = new SelectImageListener(
			this);
		
	@SuppressLint("HandlerLeak")
	Handler handler = new NewDialogHandler(this);
	
	private BroadcastReceiver netReceiver = new NewDialogReceiver(this);

	List memberIds = null;
	boolean receiverRegistered = false;
	int pageSize = 10;

	private PopupWindow sendMethodPopup;
	
	private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	
	/**
	 * The popup's top edge is the screen bottom of the title bar. For a title at y=50 and 48 px
	 * tall, y is 98. The window is built once at 207 dp wide and reused on later calls.
	 */
	private void showSendMethodPopup(View v) {
		int[] location = new int[2];
		titleLayout.getLocationOnScreen(location);
		int y = location[1] + titleLayout.getHeight();

		View layout = inflater.inflate(R.layout.dialog_new_select_method_pw,
				null);
		layout.findViewById(R.id.by_talker_btn).setOnClickListener(this);
		layout.findViewById(R.id.by_sms_btn).setOnClickListener(this);

		if (sendMethodPopup == null) {
			// The third argument makes the window focusable so it takes input while shown. The
			// background drawable is set so that touches outside the window dismiss it.
			sendMethodPopup = new PopupWindow(layout,
					DensityUtil.dip2px(this, 207.0f), LayoutParams.WRAP_CONTENT,
					true);
			sendMethodPopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.title_select_pw_bg));
			sendMethodPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			sendMethodPopup.setOnDismissListener(new PopupDismissListener(this));
		}
		sendMethodPopup
				.showAtLocation(titleLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		sendMethodImage
				.setImageResource(R.drawable.select_up_arrow);
		
		fadeInAnimation.setDuration(500);			
		popupBgImage.setVisibility(View.VISIBLE);
		popupBgImage.startAnimation(fadeInAnimation);
	}
	private void initViews(){	
		if(!StorageUtils.isMounted()){
			Toast.makeText(this, R.string.INFO_NOTICE_ISNOT_SDCARD, 
					Toast.LENGTH_SHORT).show();
		}
		inputViewLayout = (InputViewSensitiveRelativeLayout) this
				.findViewById(R.id.dialog_main_layout);
		this.inputViewLayout.setOnInputViewListener(new SendBarInputListener(this));
		drawer = (MultiDirectionSlidingDrawer) this.findViewById(R.id.drawer);
		drawer.getHandle().findViewById(android.R.id.button1)
			  .setOnClickListener(this);
		// Only the topic's creator sees the drawer's button, which opens participant management.
		if (topic != null && topic.createUid == userManager.getUserId())
			drawer.setVisibilityButton(View.VISIBLE);
		else
			drawer.setVisibilityButton(View.GONE);
		ImageView handleArrow = (ImageView) drawer.getHandle()
			.findViewById(R.id.handle_arrow);
		View createUserLayout = drawer.getHandle().findViewById(
			R.id.create_user_layout);
		createUserNameText = (TextView) createUserLayout
			.findViewById(R.id.tv_create_user_name);
		createTimeText = (TextView) createUserLayout
			.findViewById(R.id.tv_create_time);
		createUserHeadImage = (ImageView) createUserLayout
			.findViewById(R.id.iv_create_user_headpic);
		View joinUsersHandleLayout = drawer.getHandle().findViewById(
			R.id.join_users_layout);
		joinUsersRow = (LinearLayout) drawer.getHandle().findViewById(
			R.id.join_users_row);
		moreView =  drawer.getHandle().findViewById(R.id.tv_more);
		drawer.setOnDrawerOpenListener(new ArrowUpListener(this,
				handleArrow, createUserLayout, joinUsersHandleLayout));
		drawer.setOnDrawerCloseListener(new ArrowDownListener(this,
				handleArrow, createUserLayout, joinUsersHandleLayout));
		mainTitleText = (TextView) drawer.getContent().findViewById(R.id.chatroom_main_title);
		mainContentText= (TextView) drawer.getContent().findViewById(R.id.chatroom_main_content);
		joinUsersText = (TextView)drawer.getContent().findViewById(R.id.join_users_content);
		joinUsersLayout = (TableLayout)drawer.getContent().findViewById(R.id.join_users_layout);
		topicFilesLayout = (LinearLayout)drawer.getContent().findViewById(R.id.topic_files_layout);
		backView = this.findViewById(R.id.back);	
		backView.setOnClickListener(this);
		popupBgImage = (ImageView) this.findViewById(R.id.popuwindow_bg);
		phoneButton = this.findViewById(R.id.phone_btn);
		phoneButton.setOnClickListener(this);
		multCallButton = (ImageButton) this.findViewById(R.id.mult_call_btn);
		multCallButton.setOnClickListener(this);
		cooperationButton = (Button) this.findViewById(R.id.cooperation_btn);
		cooperationButton.setOnClickListener(this);
		titleLayout = this.findViewById(R.id.title_layout);
		titleText = (TextView) this.findViewById(R.id.title);	
		emptyView = this.findViewById(R.id.empty_view);
		sendMethodText = (TextView) this.findViewById(R.id.send_method_text);
		sendMethodImage = (ImageView) this
			.findViewById(R.id.send_method_img);
		sendBar = (SendBarBase) this
			.findViewById(R.id.send_bar);
		sendBar.setStyle(1);
		sendBar.setOnDisplayAddLayoutListener(this);
		sendBar.setSendListener(sendListener);
		sendBar.setSendByMethodListener(sendMethodListener);
		sendBar.setOnSelectImageClickListener(selectImageListener);
		sendBar.setOnSelectFileClickListener(selectFileListener);
		listAdapter = new DialogListAdapter(this, style);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new TopicRefreshListener(this));
		// Pulling works only from the start of the list.
		listView.setMode(PullMode.PULL_FROM_START);
		// Message 2 is posted last, after every view it may touch has been bound.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * The read state is reported only on the first read, because readFlag is set to 1 before the
	 * report. The report is skipped when the current user sent the topic. The unread count and the
	 * kind-95 notification for this topic are reset on every call. The broadcast is sent only when
	 * that notification exists.
	 */
	final void markRead(){
		if (topic != null) {	
			if (topic.isRead == 0) {
				topic.isRead = 1;
				DaoManager.getTopicDao().markTopicRead(topic.id);
				if(topic.createUid != userManager.getUserId()){
					userManager.topicService.pushTopicStatus(4,
							topic.sid, topic.createUid);
				}
			}
			DaoManager.getTopicDao().updateNewRecount(topic.id, 0);
			NotificationInfo notification = DaoManager.getNotificationDao().findByTypeAndFxId(95, topic.id);
			if(notification != null){
				notification.newMessageNumber = 0;
				DaoManager.getNotificationDao().save(notification, false);
				Intent intent = new Intent("broadcast_receiver_new_notification");
				AppContext.getInstance().getContext().sendBroadcast(intent);
			}
		}		
	}
	/**
	 * Sends into a chat-room topic. Only the topic's sender or a member may send; anyone else gets
	 * a toast and false. Once sending is allowed, the result is true even if the store returns no
	 * new id, or the content type is not 0, 1, 2 or 9 and nothing is sent.
	 */
	private boolean sendInChatRoom(int style, String content, long soundLen){
		boolean flag = false;
		if(topic != null){
			int sendId = userManager.getUserId();
			boolean isMember = false;
			boolean flag2 = false;
			// For topic type 4, membership starts from whether the topic's sender is in memberIds.
			// The participant loop below then sets it to true if the current user is listed.
			if(topicType==4&&memberIds!=null){
				isMember = memberIds.contains(topic.createUid) ;
			} else {
				isMember = false;
			}			
			List contactlist = userManager.getTopics(topic.id);
			if(contactlist != null){
				for(int i=0;i<contactlist.size();i++){
					topicusercomminfo contact = (topicusercomminfo) contactlist.get(i);
					if(contact.uid == sendId)
						isMember = true;
					// flag2 records that at least one participant has status 0.
					if(contact.status == 0)
						flag2 = true;
				}
			}
			if(topic.createUid == sendId || isMember){
				// A topic with no server id yet can only be sent to once the stored copy has
				// synced. Its server id is then copied onto the in-memory topic so the send goes
				// to the server-side topic.
				if(flag2&&topic.sid<=0){
					topicinfo topic1 = userManager.getTopic(topic.id);
					if(topic1 == null || topic1.sid <= 0){
						Toast.makeText(this, R.string.INFO_WATTING_REPLY, Toast.LENGTH_SHORT).show();
						return flag;
					}
					topic.sid = topic1.sid;
				}
				long lastid=0;
				switch (style) {	
				case 0:
					lastid = userManager.topicService.sendReplyTopic(topic.sid, topic.id,
							0, 0, content, topicType);
					break;
				case 1:
					lastid = userManager.topicService.sendReplyTopic(topic.sid, topic.id,
							1, (int)soundLen, content,
							topicType);
					break;
				case 2:
					lastid = userManager.topicService.sendReplyTopic(topic.sid, topic.id,
							2, (int)soundLen, content,
							topicType);
					break;
				case 9:
					lastid = userManager.topicService.sendReplyTopic(topic.sid, topic.id,
							9, (int)soundLen, content,
							topicType);
					break;
				default:
					break;
				}
				// Only a positive id means a message was stored. It is then appended to
				// historyTopics, which is created here if it was cleared.
				if(lastid>0){
					topicinfo icommunication = userManager.getTopic(lastid);
					if(icommunication!=null){
						if(historyTopics == null)
							historyTopics = new ArrayList();
						historyTopics.add(icommunication);
					}
					if(topic == null)
						topic = icommunication;
				}
				flag = true;
			} else {
				Toast.makeText(this, R.string.INFO_DISABLE_SEND_REPALY,
						Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}
	/**
	 * The first three participants go into the drawer handle row, and "more" is shown only when
	 * there are over three. All names are joined with "、" and the trailing one is dropped, so A,
	 * B, C gives "A、B、C". An empty list gives an empty string, and a null list clears the text to
	 * null.
	 */
	final void refreshJoinUsers(){
		String contentstr = null;
		TableRow tblRow = null;				
		joinUsersRow.removeAllViews();
		joinUsersLayout.removeAllViews();
		List contactlist = userManager.getTopics(mainTopicId);
		if(contactlist != null){
			for(int i=0;i<contactlist.size();i++){
				topicusercomminfo contact = (topicusercomminfo) contactlist.get(i);
				// A new TableRow starts at every third participant: at indexes 0, 3, 6 and so on.
				if(i%3 == 0){
					tblRow = new TableRow(this);
					joinUsersLayout.addView(tblRow);
				}
				tblRow.addView(new CheckedContactView(this, contact.uname, contact.status));
				if(i<3)
					joinUsersRow.addView(new CheckedContactView(this, contact.uname, contact.status));
			}
			if(contactlist.size()>3){
				moreView.setVisibility(View.VISIBLE);
			} else {
				moreView.setVisibility(View.GONE);
			}			
			StringBuilder sbuilder = new StringBuilder();
			for (int i = 0; i < contactlist.size(); i++) {
				sbuilder.append(((topicusercomminfo)contactlist.get(i)).uname + "、");
			}
			if (sbuilder.length() > 0) {
				sbuilder.deleteCharAt(sbuilder.length() - 1);
			}
			contentstr = sbuilder.toString();
		}		
		joinUsersText.setText(contentstr);
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 
					0);
	}

	@Override
	public void onSelect() {
		// Message 3 is posted 300 ms after the keyboard is hidden rather than at once.
		hideKeyboard();
		handler.sendEmptyMessageDelayed(3, 300);
	}

	/**
	 * this.style picks the screen mode: 0 is a one-to-one dialog, 1 is a chat room, and any other
	 * value sends nothing and returns false. The style parameter is the content type: 0 text, 1
	 * sound with soundLen, 2 image, 9 file.
	 */
	public boolean sendMessage(int style, String content, long soundLen) {
		boolean flag = false;
		switch (this.style) {
		case 0:
			flag = this.sendInDialog(style, content, soundLen);
			break;
		case 1:
			flag = this.sendInChatRoom(style, content, soundLen);
			break;
		default:
			break;
		}
		// The list is refreshed and message 3 is posted whether or not the send succeeded.
		listAdapter.notifyDataSetChanged();
		handler.sendEmptyMessage(3);
		return flag;
	}
		
	/**
	 * Always returns true. The callback is told about the send even when no message id comes back.
	 * Only text uses the phone and send method. Sound is the only media that passes a length, cast
	 * to int, while image and file pass 0.
	 */
	public boolean sendInDialog(int model, String content, long soundLen){
		long lastid = 0;
		int sendid = dialogUser.id;
		if(model==9){
			lastid = userManager.topicService.sendContactTopic(dialogUser.role, sendid, 
					dialogUser.name, 9, 0, content, 
					dialogUser.level, topicType);
		} else if(model==2){
			lastid = userManager.topicService.sendContactTopic(dialogUser.role, sendid, 
					dialogUser.name, 2, 0, content, 
					dialogUser.level, topicType);
		} else if(model==1){
			lastid = userManager.topicService.sendContactTopic(dialogUser.role, sendid, 
					dialogUser.name, 1, (int) soundLen, content, 
					dialogUser.level, topicType);
		} else if(model==0){
			lastid = userManager.topicService.sendContactMessage(dialogUser.role, sendid, 
					dialogUser.name, dialogUser.nickname, "", content, 
					dialogUser.type, 0, dialogUser.level, topicType);
		}
		if(lastid>0){
			//sendsuccess
			topicinfo communication = userManager.getTopic(lastid);
			if(communication!=null){
				if(historyTopics == null)
					historyTopics = new ArrayList();
				historyTopics.add(communication);
			}
			if(topic == null)
				topic = communication;
		}		
		if(dialogOperation != null){
			dialogOperation.onMessageSent(dialogUser);
		}
		return true;
	}
	/**
	 * The result is always RESULT_OK with no data, however the screen is closed.
	 */
	@Override
	public void finish() {
		setResult(RESULT_OK, null);
		super.finish();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 0 is an image pick that sends the path, 1 is a send-method choice that
		// then sends the bar's current content and clears it, 2 is the participant manager, and 3
		// is a file pick that sends the files as type 9.
		switch (requestCode) {
		case 0:
			if (data != null) {
				String path = data.getStringExtra("image_path");
				// send image message
				if(CommonUtils.isNotEmpty(path)){
					sendMessage(2, path, 0);
				}
				
			}
			break;
		case 1:
			if (data != null && resultCode == RESULT_OK) {
				dialogUser.type = data.getIntExtra("result", dialogUser.type);
				// send message
				this.sendMessage(sendBar.getContentType(), sendBar.getContent(),
						sendBar.getSoundLen());
				sendBar.reset();
			}
			break;
		case 2:
			if( resultCode == RESULT_OK){
				// The topic is reloaded after the participants change. A reloaded topic in state 2
				// is removed from storage before the views refresh; without its topic the screen closes.
				topicinfo reloaded = userManager.getTopic(topic.id);
				if(reloaded == null){
					finish();
					break;
				}
				topic = reloaded;
				if(topic.state == 2){
					userManager.topicService.removeTopicById(topic.id);
				}
				handler.sendEmptyMessage(2);
			}
			break;
		case 3:
			if(resultCode == RESULT_OK){
				String files = data.getStringExtra("result");
				Logger.info("fileName", files);
				this.sendMessage(9, files, 0);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
		
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_method_layout:
			if(style==0){
				if(dialogUser.sendMethodCount>1&&CommonUtils.isNotEmpty(dialogUser.nickname)){
					this.showSendMethodPopup(v);
				} else {
					Toast.makeText(this, getString(R.string.INFO_ONLY_ONE_SEND_METHOD,
							sendMethodText.getText().toString()),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.by_talker_btn:
			dialogUser.type = 0;
			sendMethodText.setText(R.string.send_talker);
			sendBar.setOnlySendText(false);
			if (sendMethodPopup != null) {
				sendMethodPopup.dismiss();
			}
			break;
		case R.id.by_sms_btn:
			dialogUser.type = 1;
			sendMethodText.setText(R.string.send_sms);
			sendBar.setOnlySendText(true);
			if (sendMethodPopup != null) {
				sendMethodPopup.dismiss();
			}
			break;
		case R.id.cooperation_btn:
			intent = new Intent(this, CooperationAddActivity.class);
			intent.putExtra("c_sid", dialogUser.id);
			intent.putExtra("create_user_id", dialogUser.role);
			startActivity(intent);
			break;
		case R.id.phone_btn:
			if(dialogUser.nickname!=null){
				PhoneUtils.dialNumber(this, dialogUser.nickname);
			}else{
				Toast.makeText(this, R.string.INFO_CONFERENCE_CALL_EXIST_PHONE, Toast.LENGTH_SHORT).show();
			}
			
			break;
		// Collects everyone but the current user for a conference call. For type 4 and type 6 the
		// phone comes from the group's member record, and only when ext parses as an integer.
		// Otherwise it comes from the contact's own record together with its phone state.
		case R.id.ib_phone_meet:
		case R.id.mult_call_btn:
			intent = new Intent(this, CallActivity.class);
			List list = userManager.getTopics(topic.id);
			ArrayList<ConferenceCallUserInfo> users = new ArrayList<ConferenceCallUserInfo>();
			for(int i=0;list!=null&&i<list.size();i++){
				topicusercomminfo contact = (topicusercomminfo)list.get(i);
				if(contact.uid != userManager.getUserId()){
					int hasPhone = 0;
					String phone = contact.phone;
					String name = contact.uname;
					String headUrl = contact.avatarUrl;
					switch (topic.type) {
					case 4:
						if(CommonUtils.isInteger(topic.ext)){
							RoleAccountUser c3 = userManager.dataManager.getContactRecord(
									Integer.parseInt(topic.ext), contact.uid);
							if(c3 != null){
								phone = c3.mobile;
								hasPhone = 1;
							}
						}
						break;
					case 6:
						if(CommonUtils.isInteger(topic.ext)){
							AdGroupUser adGroupUser = userManager.groupManager.queryRecords(
									contact.uid, Integer.parseInt(topic.ext));
							if(adGroupUser != null){
								phone= adGroupUser.mobile;
								hasPhone = 1;
							}
						}
						break;
					default:
						contactinfo contactinfo = userManager.contactManager.getContactDetail(contact.uid);
						if(contactinfo!=null){
							phone = contactinfo.mobile;
							hasPhone = contactinfo.phoneState;
						}							
					}
					users.add(new ConferenceCallUserInfo(name, headUrl, phone, hasPhone));
				}					
			}
			intent.putExtra("checked_user_key", users);
			startActivity(intent);
			break;
		case R.id.ib_join_user:	
			if(style==1){
				intent = new Intent(this, ThemeDiscussManagerContactActivity.class);
				intent.putExtra("ltid", topic.id);
				intent.putExtra("send_uid", topic.createUid);
				startActivityForResult(intent, 2);
			}
			break;
		case android.R.id.button1:
			if(style==1){
				intent = new Intent(this, ThemeDiscussManagerContactActivity.class);
				intent.putExtra("ltid", topic.id);
				intent.putExtra("send_uid", topic.createUid);
				startActivityForResult(intent, 2);
			}
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new);
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		((LingxiApplication) getApplication()).currentActivity = this;
		// Saved state wins over the launch intent so a recreated activity keeps its mode, topic
		// and dialog user. Missing values default to 0.
		if(savedInstanceState!=null){
			style = savedInstanceState.getInt("style", 0);
			mainTopicId = savedInstanceState.getInt("main_topic_id", 0);
			topicType = savedInstanceState.getInt("topic_type", 0);
			dialogUser = savedInstanceState.getParcelable("dialog_user_vo");
		} else {
			style = getIntent().getIntExtra("style", 0);;
			mainTopicId = getIntent().getIntExtra("main_topic_id", 0);
			topicType = getIntent().getIntExtra("topic_type", 0);
			dialogUser = getIntent().getParcelableExtra("dialog_user_vo");
		}
		if(topicType == 4){
			memberIds = userManager.dataManager.listManagerIds();
		}
		// dialogFlag is set only when a dialog user was given; otherwise it keeps its current
		// value.
		if(dialogUser!=null)
		if(dialogUser.dialogMode == 1)
			dialogFlag = true;
		else 
			dialogFlag = false;
		// The flag pairs this registration with the single unregister in onDestroy.
		if(!receiverRegistered){
			//register BroadcastReceiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			filter.addAction("com.obtanex.quameeting.ui.group.chatroom.edituser.action");
			registerReceiver(netReceiver, filter);
			receiverRegistered = true;
		}
		historyTopics = new ArrayList();
		if(style == 0){
			// The callback class is named by the caller and built by reflection. If that fails,
			// dialogOperation stays null and the open and send callbacks are skipped.
			String className = getIntent().getStringExtra("operation_class_name");
			try {
				dialogOperation = (DialogCallback) Class.forName(className).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(dialogOperation != null){
				dialogOperation.onDialogOpened(dialogUser);
			}
			topic = userManager.topicService.findTopic(
					dialogUser.role,dialogUser.id);
			// Opening a dialog clears its unread count in the kind-98 notification, keyed by sid.
			// The broadcast goes out only when something was actually cleared.
			NotificationInfo notice = 
					DaoManager.getNotificationDao().findByTypeAndFxId(98, dialogUser.id);
			if(notice != null){
				if(notice.newMessageNumber > 0){
					notice.newMessageNumber = 0;
					DaoManager.getNotificationDao().save(notice, false);
					sendBroadcast(new Intent("broadcast_receiver_new_notification"));
				}				
			}			
		} else if(style == 1){
			if(mainTopicId>0){
				topic = userManager.topicService.getTopicById(mainTopicId);
				System.out.println("create-----------------------------------------------------------------------");
			}
			// A chat-room screen cannot work without its topic, so it closes when none was loaded.
			if(topic == null){
				finish();
				Toast.makeText(this, R.string.data_empty, Toast.LENGTH_SHORT).show();
				return ;
			}
			// A topic type not given by the caller is taken from the loaded topic.
			if(this.topicType == 0&&topic!=null)
				this.topicType = topic.type;
		}
		initViews();
		new LoadTopicsTask(this).execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When clearOnDestroy is false, the history list is kept after the screen is destroyed.
		if(clearOnDestroy && historyTopics!=null){
			historyTopics.clear();
			historyTopics = null;
			System.gc();
		}
		if(receiverRegistered){
			unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog's unread count is cleared again when leaving, so messages that arrived while
		// the screen was open are not left counted.
		if(style == 0){
			NotificationInfo notice = 
					DaoManager.getNotificationDao().findByTypeAndFxId(98, dialogUser.id);
			if(notice != null){
				if(notice.newMessageNumber > 0){
					notice.newMessageNumber = 0;
					DaoManager.getNotificationDao().save(notice, false);
					sendBroadcast(new Intent("broadcast_receiver_new_notification"));
				}				
			}
		}
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("style", style);
		outState.putInt("main_topic_id", mainTopicId);
		outState.putInt("topic_type", topicType);
		outState.putParcelable("dialog_user_vo", dialogUser);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// The start task runs 2 seconds after each onStart, not just the first.
		handler.postDelayed(new DelayedStartTask(this), 2000);
		super.onStart();
	}

}
