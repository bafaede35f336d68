/*
 * Collects the people for a call and starts it. initUsers puts the current user first, then adds
 * the "meetactors" extra, or opens the contact picker when that extra is empty. Users are added
 * through a popup that chooses a contact source, which leads to AddContactActivity (request 100),
 * and removed by their remove button. startCall finds numbers that are neither local contacts nor
 * the user's own. It gets the server's registered list through RegisteredPhonesTask, and shows a
 * popup for numbers still unregistered. Otherwise it creates the meeting with InviteTask. The
 * relation-change receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.callout.CallRoundButtonLayout;
import com.obtanex.ui.callmeeting.callout.CalloutGridAdapter;
import com.obtanex.ui.callmeeting.callout.CreateConferenceCallTask;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCallTimePlaceUserActivity extends BaseActivity implements View.OnClickListener{

	private boolean receiverRegistered = false;
	
	
	BroadcastReceiver contactReceiver = new PlaceRelationChangeReceiver(this);
	int mode = 1;
	
	private ResultCallback selectListener;
	
	public UserManager userManager;
	/**
	 * Handed to userAdapter in initUsers; picker results and removals change this list and then
	 * notify the adapter.
	 */
	public ArrayList selectedUsers = new ArrayList();
	boolean initialized = false;
	/**
	 * The server's answer for the phones startCall checks, set only while RegisteredPhonesTask
	 * runs startCall again.
	 */
	String registeredPhones = null;
	CalloutGridAdapter userAdapter;
	CallRoundButtonLayout roundButtonLayout;
	
	View mainLayout;
	GridView gridView;
	boolean finishOnCancel = false; 
	View popupBackground;
	PopupWindow popupWindow;
	
	int popupState = 0;//0-add user popup, 2-unregistered user popup
	
	/**
	 * Only img3 acts: it disables the button and sends an invite to that user's phone, and the
	 * callback is given the same view.
	 */
	private void onUserImageClick(View v){
		final MeetingUser m = (MeetingUser)v.getTag();
		if(v.getId() == R.id.img3){
			((Button)v).setEnabled(false);
			com.obtanex.ui.contact.InviteTask t = new com.obtanex.ui.contact.InviteTask(this, userManager);
			t.setCallback(new EnableButtonCallback(this,v));
			t.execute(m.phone);
		}
	}
	
	private void showNoRegUserPopup(String s, final ArrayList selected){
		// The popup object is shared with showAddUserPopup, so it is rebuilt whenever the current
		// one is not the unregistered-user kind.
		if(popupWindow == null || popupState != 2){
			LayoutInflater cv = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = cv.inflate(R.layout.meeting_noreguser_callout_pw, null, false);
			popupWindow = new PopupWindow(this);
			popupWindow.setContentView(menuView);
			popupWindow.setWidth(MeetingConfig.state-80);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.qm_created_sendsms_pw_bg));
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PlaceDismissHideListener(this));
			popupState = 2;
		}
		View vv = popupWindow.getContentView();
		// The submit listener is rebound on every call, so it always carries this call's
		// selection.
		vv.findViewById(R.id.submit_btn).setOnClickListener(new ShowListOnClickListener(this, selected));
		TextView wt = (TextView)vv.findViewById(R.id.msg_text);
		wt.setText(getString(R.string.qm_meeting_noreguser_callout, s));
		wt.setTextColor(Color.parseColor("#666666"));
		popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
		popupBackground.setAnimation(AnimationUtils.loadAnimation(MeetingCallTimePlaceUserActivity.this, R.anim.alpha_show));
		popupBackground.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs CreateConferenceCallTask for the given users, with MeetingDetailOpenCallback as its
	 * callback.
	 */
	void startCallout(ArrayList users){
		CreateConferenceCallTask cc = new CreateConferenceCallTask(this, userManager);
		cc.setUserList(users);
		cc.setCallback(new MeetingDetailOpenCallback(this));
		cc.execute();
	}
	 
	/**
	 * Needs userAdapter and roundButtonLayout, which onCreate creates before calling this.
	 */
	private void initUsers(){
		mainLayout.setBackgroundColor(Color.WHITE);
		roundButtonLayout.setMode(4);
		
		// The current user is always the first entry.
		MeetingUser m = new MeetingUser(userManager.getUserId(), userManager.getSetting("username"), userManager.getSetting("avatarurl"), userManager.getSetting("phone"));
		selectedUsers.add(m);
		ArrayList actors = (ArrayList)this.getIntent().getSerializableExtra("meetactors");
		if(actors != null && actors.size() > 0){
			Iterator ii = actors.iterator();
			while(ii.hasNext()){
				MeetingUser ma = (MeetingUser)ii.next();
				// Skips the current user if they appear in the actors list, since they were
				// already added above.
				if(ma.userId != userManager.getUserId()){
					selectedUsers.add(ma);
				}
			}
		}else{
			userAdapter.setItems(selectedUsers);
			// With no actors, the picker opens with finishOnCancel set, so cancelling it closes
			// this screen.
			this.openContactPicker("comp", true);
		}
		userAdapter.setShowRemove(true);
		userAdapter.setItems(selectedUsers);
		userAdapter.setMode(0);
		initialized = true;
	}
	
	/**
	 * There are three outcomes: null for empty input, the server's regphones string when the
	 * request succeeds with st equal to 1 and a non-empty list, and "" for every other case,
	 * including failures.
	 */
	public String filterRegisteredPhones(String phones){
		String s = "";
		if(CommonUtils.isEmpty(phones)){
			s = null;
		}else{
			JSONObject json = new JSONObject();
			try {
				json.put("phones", phones);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String param = "f=checkUserReg&p="+json.toString()+"&t=json"; 
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), param);
			try {
				// An errorType of 1 is read as success, and the response body is taken from
				// errorMessage.
				if(result.errorType == 1){
					try {
						JSONObject joo = new JSONObject(result.errorMessage);
						if(joo.getInt("st") == 1){
							s = joo.getString("regphones");
							if(CommonUtils.isNotEmpty(s)){
								return s;
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			s = "";
		}
		return s;
	}
	
	/**
	 * Returns one phone per adapter item, in order, and may include null phones; it is passed to
	 * the picker under filter_num_key.
	 */
	public ArrayList getSelectedPhones(){
		ArrayList phones = new ArrayList();
		
		if(userAdapter.getItems() != null){
			Iterator it = userAdapter.getItems().iterator();
			while(it.hasNext()){
				MeetingUser mu = (MeetingUser)it.next();
				phones.add(mu.phone);
			}
		}
		return phones;
	}
	
	/**
	 * The listener is kept in selectListener, which only this method assigns. From then on the
	 * four source buttons hand their source key to it instead of opening the picker themselves.
	 */
	public void showAddUserPopup(ResultCallback listener){
		
		this.selectListener = listener;
		if(popupWindow == null || popupState != 0){
			LayoutInflater cv = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menuView = cv.inflate(R.layout.meeting_add_user_pw, null, false);
			 
			popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.v66000000)));
			menuView.findViewById(R.id.phone_contact_btn).setOnClickListener(this);
			menuView.findViewById(R.id.firend_contact_btn).setOnClickListener(this);
			menuView.findViewById(R.id.input_contact_btn).setOnClickListener(this);
			View o = menuView.findViewById(R.id.comp_contact_btn);
			o.setOnClickListener(this);
			o.setVisibility(View.VISIBLE);
			popupWindow.setOnDismissListener(new PlacePopupDismissListener(this));
			popupState = 0;
		}
		int[] ii = new int[2];
		mainLayout.getLocationOnScreen(ii);
		// Shown full width with its top at the screen y position of mainLayout.
		popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, ii[1]);
		
		popupBackground.setBackgroundResource(R.color.v66000000);
		popupBackground.setVisibility(View.VISIBLE);
		
		popupBackground.setAnimation(AnimationUtils.loadAnimation(MeetingCallTimePlaceUserActivity.this, R.anim.alpha_show));
	}
	
	/**
	 * Uses request code 100, which onActivityResult handles. init decides whether a cancelled pick
	 * closes this screen.
	 */
	public void openContactPicker(String filter, boolean init){
		this.finishOnCancel = init;
		Intent intent = new Intent(this,AddContactActivity.class); 
		intent.putExtra("type_key", filter);
		intent.putExtra("filter_num_key", getSelectedPhones());
		intent.putExtra("show_ext", false);
		startActivityForResult(intent, 100);
	}
	
	/**
	 * times is passed to InviteTask as forceRefresh, and when it is true the start time is now
	 * instead of the "meettime" extra.
	 */
	public void startCall(boolean times){
		ArrayList users = this.userAdapter.getItems();
		String s = "";
		Iterator it = users.iterator();
		while(it.hasNext()){
			MeetingUser m = (MeetingUser)it.next();
			if(CommonUtils.isNotEmpty(m.phone)){
				contactinfo f = userManager.findContact(m.phone);
				// s collects numbers that are not local contacts and are not the user's own,
				// joined by commas, for example "p1,p2".
				if(f == null && !m.phone.equals(userManager.getSetting("phone"))){
					s+=s.length() == 0 ? m.phone : ","+m.phone;
				}
			}
		}
		boolean canStartConfrence = false;
		if(s.length() > 0){
			String[] as = s.split(",");
			// The server is asked off the main thread; RegisteredPhonesTask comes back here with
			// its answer, which is never null.
			String re = registeredPhones;
			if(re == null){
				new RegisteredPhonesTask(this, times).execute(s);
				return;
			}
			// An empty answer means none are registered, so s stays whole. Otherwise the
			// registered numbers are removed: s "p1,p2" with answer "p2" leaves "p1".
			if(re.length() > 0){
				s = "";
				for(int i=0;i<as.length;i++){
					if(!Arrays.asList(re.trim().split("\\s*,\\s*")).contains(as[i])){
						s+=s.length() == 0 ? as[i] : ","+as[i];
					}
				} 
			}
			
			if(s.length() > 0){
				String d = "";
				ArrayList mm = new ArrayList() ;
				Iterator it1 = users.iterator();
				while(it1.hasNext()){
					MeetingUser m1 = (MeetingUser)it1.next();
					// Wrapping both sides in commas matches whole numbers only, so s "p12" does
					// not match a phone "p1".
					if(CommonUtils.isNotEmpty(m1.phone) && ("," + s + ",").indexOf("," + m1.phone + ",") != -1){
						mm.add(m1);
						d+=d.length() == 0 ? m1.name : ","+m1.name;
					}
					// The caller is also added to mm; their phone never appears in s, so they are
					// added only here.
					if(m1.phone != null && m1.phone.equals(userManager.getSetting("phone"))){
						mm.add(m1);
					}
				}
				String shownNames = "";
				String[] dd = d.split(",");
				// Only the first two names are shown, followed by the suffix: "A,B,C" gives "A, B"
				// plus the suffix, while one or two names are shown in full.
				if(dd.length > 2){
					for(int i=0;i<2;i++){
						shownNames+=shownNames.length() == 0 ? dd[i] : ", "+dd[i];
					}
					shownNames = shownNames+"... 等人";
				}else{
					shownNames = d;
				}
				showNoRegUserPopup(shownNames, mm);
			}else{
				canStartConfrence = true;
			}
		}else{
			canStartConfrence = true;
		}
		
		// Reached only when every number is a local contact, the user's own, or registered on the
		// server.
		if(canStartConfrence){
			String meetTitle = this.getIntent().getStringExtra("meettitle");
			String ss = this.getIntent().getStringExtra("meettime");
			String se = this.getIntent().getStringExtra("endmeettime");
			Date startTime = CommonUtils.parseDate(ss);
			Date endTime = CommonUtils.parseDate(se);
			InviteTask task = new InviteTask(this, userManager);
			task.setUsers(users);
			task.setForceRefresh(times);
			task.setMeetingName(meetTitle);
			task.setSendNotice(true);
			task.setStartTime(times ? new Date() : startTime);
			task.setEndTime(endTime);
			task.setCallback(new MeetingCreatedCallback(this));
			task.execute();
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:{
			// Each picked user with a phone that matches a local contact gets that contact's
			// contactData before being added.
			if(resultCode == RESULT_OK && data != null){
				ArrayList selected = (ArrayList)data.getSerializableExtra("checked_contact_key");
				if(selected != null){
					Iterator it = selected.iterator();
					while(it.hasNext()){
						MeetingUser mm = (MeetingUser)it.next();
						if(CommonUtils.isNotEmpty(mm.phone)){
							contactinfo fo = this.userManager.findContact(mm.phone);
							if(fo != null){
								mm.contactData = fo.contactData;
							}
						}
					}
					selectedUsers.addAll(selected);
					userAdapter.notifyDataSetChanged();
				}
			}else{
				// Only a cancel of the initial picker that initUsers opened closes the screen;
				// later cancels are ignored.
				if(resultCode == RESULT_CANCELED){
					if(finishOnCancel){
						finish();
					}
				}
			}
			break;
		}
		}
	}
	
	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:{
			finish();
		}break;
		case R.id.pw_bg:{
			if(this.popupWindow != null) popupWindow.dismiss();
		}break;
		// This path always passes a non-null callback, so the source buttons below go through
		// selectListener.
		case R.id.item_layout:{
			showAddUserPopup(new UserSelectCallback(this)); 
		}break;
		case R.id.call_round_bottom_btn:{
			this.startCall(false);
		}break;
		case R.id.img1:
		case R.id.img2:
		case R.id.img3:{
			onUserImageClick(v);
		}break;
		case R.id.comp_contact_btn:{
			// Each source button either passes its key to the stored listener or opens the picker
			// directly, then dismisses the popup.
			if(this.selectListener != null){
				selectListener.onResult("comp");
			}else{
				openContactPicker("comp", false);
			}
			popupWindow.dismiss();
		}break;
		case R.id.phone_contact_btn:{ 
			if(this.selectListener != null){
				selectListener.onResult("sys");
			}else{
				openContactPicker("sys", false);
			}
			popupWindow.dismiss();
		}break;
		case R.id.firend_contact_btn:{
			if(this.selectListener != null){
				selectListener.onResult("firend");
			}else{
				openContactPicker("firend", false);
			}
			popupWindow.dismiss();
		}break;
		case R.id.input_contact_btn:{
			if(this.selectListener != null){
				selectListener.onResult("input");
			}else{
				openContactPicker("input", false);
			}
			popupWindow.dismiss();
		}break;
		// The remove button's tag holds the MeetingUser to drop from selectedUsers.
		case R.id.remove_user:{
			if(v.getTag() != null){
				MeetingUser mu = (MeetingUser)v.getTag();
				selectedUsers.remove(mu);
				this.userAdapter.notifyDataSetChanged();
			}
			
		}break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_detail_users_calltime_place);
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		mainLayout = this.findViewById(R.id.main_layout);
		 
		roundButtonLayout = (CallRoundButtonLayout)findViewById(R.id.round_btn_layout);
		findViewById(R.id.round_btn_layout).setOnClickListener(this);
		
		gridView = (GridView)findViewById(R.id.gridview);
		userAdapter = new CalloutGridAdapter(this);
		userAdapter.setClickListener(this);
		gridView.setAdapter(userAdapter);
		
		popupBackground = findViewById(R.id.pw_bg);
		popupBackground.setOnClickListener(this);
		
		findViewById(R.id.title_layout).setOnClickListener(this);
		this.initUsers();
		
		// The flag keeps the receiver registered once, so onDestroy unregisters only what was
		// registered.
		if(!receiverRegistered){
			IntentFilter f = new IntentFilter();
			f.addAction("com.obtanex.quameeting.ui.contact.relation.action");
			this.registerReceiver(contactReceiver, f);
			receiverRegistered = true;
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onDestroy() {
		if(receiverRegistered){
			unregisterReceiver(contactReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}


	@Override
	protected void onStart() { 
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

}
