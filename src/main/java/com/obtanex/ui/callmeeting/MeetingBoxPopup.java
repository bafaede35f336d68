package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtanex.bll.meeting.MeetingService;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 会议盒子弹出框
 *
 */
public class MeetingBoxPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

	Activity activity;
	LayoutInflater inflater;
	PopupWindow popup;
	View meetingIndicator, messageIndicator;
	TextView meetingTab, messageTab;
	PullToRefreshListView meetingList;
	Button clearAllButton;
	ImageView emptyImage;
	int page = 1;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	
	Cursor meetingCursor, messageCursor;
	MeetingCursorAdapter meetingAdapter;
	MessageCursorAdapter messageAdapter;
	
	UserManager userManager;
	
	public MeetingBoxPopup(Activity activity) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.userManager = ((LingxiApplication)activity.getApplication()).getUserManager();
	}

	private void switchTab(int tab) {
		if (currentTab != tab) {
			currentTab = tab;
			if (currentTab == 0) {
				if (meetingAdapter == null) {
					meetingCursor = activity.getContentResolver().query(lingxiprovider.callRawQueryUri, null,buildMeetingQuery(""+new Date().getTime()), null, null);
					activity.startManagingCursor(meetingCursor);
					meetingAdapter = new MeetingCursorAdapter(this, activity, meetingCursor);
					activity.getContentResolver().registerContentObserver(lingxiprovider.meetingInboxUri, true, observer);
				}
				meetingList.setAdapter(meetingAdapter);
				
				meetingIndicator.setVisibility(View.VISIBLE);
				messageIndicator.setVisibility(View.INVISIBLE);
				meetingTab.setTextColor(Color.parseColor("#6fd1ea"));
				messageTab.setTextColor(Color.parseColor("#999999"));
				
				meetingList.setMode(PullMode.BOTH);	
				if(meetingCursor==null || meetingCursor.getCount() <=0)
				{
					emptyImage.setVisibility(View.VISIBLE);
					emptyImage.setImageResource(R.drawable.qm_box_meeting_empty);
				}
				else
					emptyImage.setVisibility(View.GONE);
				if(meetingCursor!=null && !meetingCursor.isClosed()) meetingCursor.requery();
				clearAllButton.setVisibility(View.GONE);
			} else if (currentTab == 1) {
				if (messageAdapter == null) {
					messageCursor = activity.getContentResolver().query(lingxiprovider.meetingMessageUri, null,"type=0 and is_read=0", null, "create_time asc");
					activity.startManagingCursor(messageCursor);
					messageAdapter = new MessageCursorAdapter(this, activity, messageCursor);
					activity.getContentResolver().registerContentObserver(lingxiprovider.meetingMessageUri, true, observer);
				}
				meetingList.setAdapter(messageAdapter);
				
				meetingIndicator.setVisibility(View.INVISIBLE);
				messageIndicator.setVisibility(View.VISIBLE);
				meetingTab.setTextColor(Color.parseColor("#999999"));
				messageTab.setTextColor(Color.parseColor("#6fd1ea"));
				
				meetingList.setMode(PullMode.DISABLED);
				if(messageCursor==null || messageCursor.getCount()<=0)
				{
					emptyImage.setVisibility(View.VISIBLE);
					emptyImage.setImageResource(R.drawable.qm_box_msg_empty);
				}
				else
					emptyImage.setVisibility(View.GONE);
				
				if(messageCursor!=null && !messageCursor.isClosed()) messageCursor.requery();
				if(messageCursor.getCount()>0)
				clearAllButton.setVisibility(View.VISIBLE);
				else
				clearAllButton.setVisibility(View.GONE);
			}
		}
	}

	private void showClearAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认要清除所有最新动态吗?");
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.confirm, new ClearAllConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new ClearAllCancelListener(this));
		builder.create().show();
	}
	
	public void initPopup() {

		View view = inflater.inflate(R.layout.meeting_box_pw, null, false);
		view.findViewById(R.id.meeting_btn).setOnClickListener(this);
		view.findViewById(R.id.msg_btn).setOnClickListener(this);
		view.findViewById(R.id.close).setOnClickListener(this);
		clearAllButton = (Button)view.findViewById(R.id.clear_all);
		clearAllButton.setOnClickListener(this);
		emptyImage = (ImageView)view.findViewById(R.id.empty_view);
		
		meetingTab = (TextView)view.findViewById(R.id.meeting_text);
		messageTab = (TextView)view.findViewById(R.id.msg_text);
		meetingIndicator = view.findViewById(R.id.line1);
		messageIndicator = view.findViewById(R.id.line2);

		meetingList = (PullToRefreshListView) view.findViewById(R.id.meeting_list);
		meetingList.setOnRefreshListener(new MeetingListRefreshListener(this));
		((ListView)meetingList.getRefreshableView()).setOnItemClickListener(this);

		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B2000000")));
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setOnDismissListener(new BoxPopupDismissListener(this));
		popup.setFocusable(true);
	}
	int currentTab = -1;
	
	public void show2(View anchor, int xOff, int yOff) {
		if (this.popup == null) {
			initPopup();
		}
		if(com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings())
			switchTab(0);
		else
			switchTab(1);
		popup.showAsDropDown(anchor, xOff, yOff);
	}
	
	public boolean isPopupShowing() {
		return popup != null && popup.isShowing();
	}
	public void dismissPopup() {
		
		// popup可能为空
		if (popup != null)
			popup.dismiss();
		activity.getContentResolver().unregisterContentObserver(observer);
	}

	private ContentObserver observer = new MeetingBoxObserver(this, new Handler());
	
	public boolean isMeetingEnabled()
	{
		return com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meeting_btn:
			switchTab(0);
			break;
		case R.id.msg_btn:
			switchTab(1);
			break;
		case R.id.close:
			dismissPopup();
			break;
		case R.id.clear_all:
			showClearAllDialog();
			break;
		}
	}

	@Override
	synchronized public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			if (obj instanceof Meeting) {
				Meeting model = (Meeting) obj;
				if (model.placeType == 0) {
					// 空中会议
					Intent intent = new Intent(activity, AirMeetingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("meetingid_key", model.meetingId);
					intent.putExtra("fragment_key", 2);
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity, MeetingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("meetingid_key", model.meetingId);
					intent.putExtra("fragment_key", 2);
					activity.startActivity(intent);
				}
			} else if (obj instanceof MeetingMessage) {
				MeetingMessage msg = (MeetingMessage) obj;
				MeetingService meetingService = new MeetingService(userManager);
				Meeting meeting = meetingService.findMeetingPlace(msg.meetingId);
				if (meeting != null && meeting.placeType == 0) {
					// 空中会议
					Intent intent = new Intent(activity, AirMeetingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("meetingid_key", msg.meetingId);
					intent.putExtra("fragment_key", 1);
					activity.startActivity(intent);
				}else {
					Intent intent = new Intent(activity, MeetingDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("meetingid_key", msg.meetingId);
					activity.startActivity(intent);
				}
			}
		}

	}

	private String buildMeetingQuery(String insertTime) {
		return "select * from meeting as m where m.in_box=1 and m.meeting_type=0 order by m.create_time desc";
	}

}
