/*
 * Shows one contact's details and enables the actions its relation type allows. onCreate loads the
 * contact from the contact_id extra, marks its notifications with status 100 and broadcasts that
 * notifications changed, looks up the views, then fills them through initType. It also registers a
 * receiver for the relation-change action, which onDestroy unregisters. Clicks, long clicks, the
 * options popup and the dialogs are handled by separate listener classes that receive this
 * activity, and a returning result with request code 1 and RESULT_OK reloads the name and email
 * and rebinds the screen.
 */
package com.obtanex.ui.contact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog2.DialogHandle;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ContactInfoActivity extends BaseFragmentActivity {
	
	/**
	 * Read from the type extra in initType; only 0 binds contact details, here and in
	 * onActivityResult, and any other value leaves the views as the layout defines them.
	 */
	int contactType;
	
	aduserinfo userInfo;
	contactinfo contactInfo;
	
	private View presenterChargeLayout;
	private View phoneLayout;
	private View manyCallLayout;
	private View msgLayout;
	private View tranLayout;
	private TextView titleView;
	private TextView quaidView;
	private TextView mobileView;
	private TextView nameView;
	private TextView signView;
	private TextView emailView;
	private ImageView userIconView;
	private ImageView phoneIconView;
	private ImageView phoneImg;
	private ImageView manyCallImg;
	private ImageView msgImg;
	private ImageView tranImg;
	private View relationView;
	private View relationQuaView;
	private View relationPhoneView;
	private ImageView inviteImg;
	TextView inviteText;
	private TextView exchangeText;
	private TextView phoneText;
	private TextView manyCallText;
	private TextView msgText;
	private TextView tranText;
	private View inviteButton;
	
	ProgressDialog progressDialog;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	int surplusTime = -1;
	
	/**
	 * The receiver and both listeners are built at field initialisation, before onCreate, so their
	 * constructors run before any view or userManager exists.
	 */
	BroadcastReceiver relationReceiver = new RelationChangeReceiver(this);
	
	private boolean loaded = false;
	
	/**
	 * Created on the first showOperatePopup call and reused afterwards.
	 */
	PopupWindow optionsPopup = null;
	

	LayoutInflater inflater;
	
	UserManager userManager;
	private View.OnClickListener clickListener = new ContactInfoClickListener(this);
	View.OnLongClickListener longClickListener = new ContactInfoLongClickListener(this);
	
	/**
	 * Maps a contact into the dialog value object: the mobile goes into nickname, relationType is
	 * copied to flag and also decides type, which is 0 for relation 2 or 3 and 1 otherwise; role
	 * carries the current user's id, not the contact's. Returns null for a null contact.
	 */
	DialogUserVo toDialogUserVo(contactinfo contact) {
		if (contact == null) {
			return null;
		}
		DialogUserVo userVo = new DialogUserVo();
		userVo.id = contact.sid;
		userVo.status = 0;
		userVo.avatar = contact.headpic;
		userVo.nickname = contact.mobile;
		userVo.name = contact.name;
		userVo.flag = contact.relationType;
		if (contact.relationType == 3
				|| contact.relationType == 2) {
			userVo.type = 0;
		} else {
			userVo.type = 1;
		}
		userVo.level = 0;
		userVo.role = userManager.getUserId();
		return userVo;
	}
	
	/**
	 * The surplus time is passed as KEY_INDEX, and KEY_FLAG is always false from here.
	 */
	void showPresenterDialog(int surplusTime) {
		DialogHandle dialog = new DialogHandle();
		Bundle args = new Bundle();
		args.putBoolean(DialogHandle.KEY_FLAG, false);
		args.putInt(DialogHandle.KEY_INDEX, surplusTime);
		dialog.setArguments(args);
		dialog.setTimeSelectListener(new PresentTimeSelectListener(this, dialog));
		// Shown under the tag presenterDialog; the selected time goes to
		// PresentTimeSelectListener, which gets both this activity and the dialog.
		dialog.show(getSupportFragmentManager(), "presenterDialog");
	}
	
	/**
	 * The popup's size is fixed from the anchor passed on the first call, 3.5 times its width by 2
	 * times its height, so a 100×40 anchor gives 350×80 and later anchors keep that size. Its
	 * three rows all route to clickListener.
	 */
	void showOperatePopup(View view) {
		if(optionsPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
			View popupView = inflater.inflate(R.layout.user_operate_popupwindow, null, false);
			
			popupView.findViewById(R.id.flush_layout).setOnClickListener(clickListener);
			popupView.findViewById(R.id.edit_layout).setOnClickListener(clickListener);
			popupView.findViewById(R.id.delete_layout).setOnClickListener(clickListener);
			
			float factorX = 3.5F;
			float factorY = 2F;
			int popupWidth = (int) (view.getWidth() * factorX);
			int popupHeight = (int) (view.getHeight() * factorY);
			optionsPopup = new PopupWindow(popupView, popupWidth, popupHeight, true);
			optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			optionsPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pw_up_bg));
			optionsPopup.setOutsideTouchable(true);
		}
		// Every call places the popup's top-left at the anchor's left edge and just below its
		// bottom, in screen coordinates; main_layout only supplies the window the popup attaches
		// to.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] + view.getHeight();
		optionsPopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.NO_GRAVITY, x, y);
	}
	
	/**
	 * Looks up every view that bindContactInfo writes to; the action rows, back and the function
	 * button all share clickListener.
	 */
	private void bindViews() {
		findViewById(R.id.back).setOnClickListener(clickListener);
		findViewById(R.id.fun_btn).setOnClickListener(clickListener);
		
		titleView = (TextView) findViewById(R.id.title);
		quaidView = (TextView) findViewById(R.id.quaid_content);
		mobileView = (TextView) findViewById(R.id.mobile_content);
		nameView = (TextView) findViewById(R.id.name_content);
		signView = (TextView) findViewById(R.id.sign_content);
		emailView = (TextView) findViewById(R.id.email_content);
		userIconView = (ImageView) findViewById(R.id.user_icon);
		phoneIconView = (ImageView) findViewById(R.id.phone_icon);
		phoneImg = (ImageView) findViewById(R.id.phone_img);
		manyCallImg = (ImageView) findViewById(R.id.many_call_img);
		msgImg = (ImageView) findViewById(R.id.msg_img);
		tranImg = (ImageView) findViewById(R.id.tran_img);
		presenterChargeLayout = findViewById(R.id.fun_presenter_mobile_charge_layout);
		presenterChargeLayout.setOnClickListener(clickListener);
		phoneLayout = findViewById(R.id.fun_bar_phone_layout);
		phoneLayout.setOnClickListener(clickListener);
		manyCallLayout = findViewById(R.id.fun_many_way_call_tran_layout);
		manyCallLayout.setOnClickListener(clickListener);
		msgLayout = findViewById(R.id.fun_bar_msg_layout);
		msgLayout.setOnClickListener(clickListener);
		tranLayout = findViewById(R.id.fun_bar_tran_layout);
		tranLayout.setOnClickListener(clickListener);
		exchangeText = (TextView) findViewById(R.id.exchange_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		manyCallText = (TextView) findViewById(R.id.many_call_text);
		msgText = (TextView) findViewById(R.id.msg_text);
		tranText = (TextView) findViewById(R.id.tran_text);
		relationView = findViewById(R.id.contact_relation);
		relationQuaView = findViewById(R.id.contact_relation_qua);
		relationPhoneView = findViewById(R.id.contact_relation_phone);
		inviteImg = (ImageView) findViewById(R.id.invie_img);
		inviteText = (TextView) findViewById(R.id.invite_text);
        inviteButton = findViewById(R.id.invite_btn);
        inviteButton.setOnClickListener(clickListener);
	}
	
	private void initType() {
		contactType = getIntent().getIntExtra("type", 0);
		switch(contactType) {
		case 0:
			bindContactInfo();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing when the contact was not loaded. For the sign and email, the literal text
	 * "null" counts as empty, so it shows the no-sign text or a blank email.
	 */
	final void bindContactInfo() {
		if(contactInfo != null) {
			titleView.setText(getString(R.string._contact_info_title, contactInfo.name));
			quaidView.setText("" + contactInfo.quaId);
			mobileView.setText(contactInfo.mobile);
			nameView.setText(contactInfo.name);
			
			if(CommonUtils.isNotEmpty(contactInfo.sign) && !"null".equals(contactInfo.sign)) {
				signView.setText(contactInfo.sign);
			}else{
				signView.setText(R.string.no_sign);
			}
			if(CommonUtils.isNotEmpty(contactInfo.email) && !"null".equals(contactInfo.email)) {
				emailView.setText(contactInfo.email);
			}else{
				emailView.setText("");
			}
			
			// The icon is reset first so a rebind never keeps an older image; a remote avatar is
			// loaded only when relationType is above 1 and headpic is not empty, with corners
			// rounded by 5.
			userIconView.setImageResource(R.drawable.empty_pic);
			
			if(contactInfo.relationType > 1 && CommonUtils.isNotEmpty(contactInfo.headpic)) {
				DisplayImageOptions options = ImageOptions.createOptionsFull(R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5), true);
				imageLoader.displayImage(contactInfo.headpic, userIconView, options, ImageOptions.getImageLoader());
			}
			
			// Relation 3 enables every action row, shows both relation marks and hides the invite
			// button. The message row is set only in the last branch, so for relation 2 or 3 it
			// keeps whatever state it already had.
			if(contactInfo.relationType == 3) {
				phoneIconView.setImageResource(R.drawable.contact_info_mobile_small_icon);
				presenterChargeLayout.setClickable(true);
				
				phoneImg.setImageResource(R.drawable.contact_info_phone_small_icon);
				phoneLayout.setClickable(true);
				
				manyCallImg.setImageResource(R.drawable.contact_info_many_call_small_icon);
				manyCallLayout.setClickable(true);
				
				tranImg.setImageResource(R.drawable.contact_info_tran_small_icon);
				tranLayout.setClickable(true);
				
				relationQuaView.setVisibility(View.VISIBLE);
				relationPhoneView.setVisibility(View.VISIBLE);
				
				inviteButton.setVisibility(View.GONE);
				
				exchangeText.setText(R.string.contact_info_presenter_mobile_charge_text);
				phoneText.setText(R.string.contact_info_phone_note_text);
				manyCallText.setText(R.string.contact_info_many_call_note_text);
				msgText.setText(R.string.contact_info_msg_note_text);
				tranText.setText(R.string.contact_info_tran_note_text);
			}else if(contactInfo.relationType == 2) {
				if(CommonUtils.isEmpty(contactInfo.mobile)) {
					phoneIconView.setImageResource(R.drawable.contact_info_mobile_small_icon_unable);
					presenterChargeLayout.setClickable(false);
					phoneImg.setImageResource(R.drawable.contact_info_phone_small_icon_unable);
					phoneLayout.setClickable(false);
					manyCallImg.setImageResource(R.drawable.contact_info_many_call_small_icon_unable);
					manyCallLayout.setClickable(false);
					tranImg.setImageResource(R.drawable.contact_info_tran_small_icon_unable);
					tranLayout.setClickable(false);
					
					phoneText.setText(R.string.contact_info_phone_note_text_no_num);
					msgText.setText(R.string.contact_info_msg_note_text_no_num);
					tranText.setText(R.string.contact_info_tran_note_text_no_num);
					manyCallText.setText(R.string.contact_info_many_call_note_text_no_num);
					
					inviteImg.setImageResource(R.drawable.exchang_num_img);
					inviteText.setText(R.string.exchange_mobile_num);
					inviteButton.setVisibility(View.VISIBLE);
				}else{
					phoneIconView.setImageResource(R.drawable.contact_info_mobile_small_icon_unable);
					presenterChargeLayout.setClickable(false);
					
					phoneImg.setImageResource(R.drawable.contact_info_phone_small_icon);
					phoneLayout.setClickable(true);
					
					manyCallImg.setImageResource(R.drawable.contact_info_many_call_small_icon);
					manyCallLayout.setClickable(true);
					
					tranImg.setImageResource(R.drawable.contact_info_tran_small_icon);
					tranLayout.setClickable(true);
					
					phoneText.setText(R.string.contact_info_phone_note_text);
					msgText.setText(R.string.contact_info_msg_note_text);
					tranText.setText(R.string.contact_info_tran_note_text);
					manyCallText.setText(R.string.contact_info_many_call_note_text);
					
					inviteButton.setVisibility(View.GONE);
				}
				
				relationQuaView.setVisibility(View.VISIBLE);
				relationPhoneView.setVisibility(View.GONE);
				
				exchangeText.setText(R.string.contact_info_presenter_charge_text_no_num);
				
			}else{
				if(CommonUtils.isEmpty(contactInfo.mobile)) {
					phoneIconView.setImageResource(R.drawable.contact_info_mobile_small_icon_unable);
					presenterChargeLayout.setClickable(false);
					
					phoneImg.setImageResource(R.drawable.contact_info_phone_small_icon_unable);
					phoneLayout.setClickable(false);
					
					manyCallImg.setImageResource(R.drawable.contact_info_many_call_small_icon_unable);
					manyCallLayout.setClickable(false);
					
					tranImg.setImageResource(R.drawable.contact_info_tran_small_icon_unable);
					tranLayout.setClickable(false);
					
					msgImg.setImageResource(R.drawable.contact_info_msg_small_icon_unable);
					msgLayout.setClickable(false);
					
					exchangeText.setText(R.string.contact_info_presenter_charge_text_no_num);
					phoneText.setText(R.string.contact_info_phone_note_text_no_num);
					manyCallText.setText(R.string.contact_info_many_call_note_text_no_num);
					msgText.setText(R.string.contact_info_msg_note_text_no_num);
					
					tranText.setText(R.string.contact_info_tran_note_text_no_num);
				}else{
					phoneIconView.setImageResource(R.drawable.contact_info_mobile_small_icon_unable);
					presenterChargeLayout.setClickable(false);
					
					phoneImg.setImageResource(R.drawable.contact_info_phone_small_icon);
					phoneLayout.setClickable(true);
					
					manyCallImg.setImageResource(R.drawable.contact_info_many_call_small_icon);
					manyCallLayout.setClickable(true);
					
					msgImg.setImageResource(R.drawable.contact_info_msg_small_icon);
					msgLayout.setClickable(true);
					
					tranImg.setImageResource(R.drawable.contact_info_tran_small_icon_unable);
					tranLayout.setClickable(false);
					
					exchangeText.setText(R.string.contact_info_presenter_charge_text_no_quaid);
					phoneText.setText(R.string.contact_info_phone_note_text);
					manyCallText.setText(R.string.contact_info_many_call_note_text);
					msgText.setText(R.string.contact_info_msg_note_text_no_quaid);
					tranText.setText(R.string.contact_info_tran_note_text_no_quaid);
				}
				
				relationQuaView.setVisibility(View.GONE);
				relationPhoneView.setVisibility(View.VISIBLE);
				
				inviteImg.setImageResource(R.drawable.add_friend_icon);
				inviteText.setText(R.string.add_qua_friend);
				inviteButton.setVisibility(View.VISIBLE);
			}
			
			// The function button is hidden when this contact's quaId, compared as text, equals
			// the configured custserviceuid.
			String customerQuaId = ConfigReader.getProperty("custserviceuid");
			if(customerQuaId.equals("" + contactInfo.quaId)) {
				findViewById(R.id.fun_btn).setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Copies only name and email from contact1 into contact2, keeping contact2's relationType and
	 * other fields, so a rebind after a result stays in the same relation branch.
	 */
	private void copyRelation(contactinfo contact1, contactinfo contact2) {
		contact2.name = contact1.name;
		contact2.email = contact1.email;
	}

	public void showRemoveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.submit_remove_contact);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit,
				new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancel,
				new CancelListener(this));
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 1 and RESULT_OK re-reads the contact by id and merges its
		// name and email into the object already shown before rebinding.
		if((requestCode == 1) && (resultCode == RESULT_OK)) {
			switch(contactType) {
			case 0:
				contactinfo newContact = userManager.contactManager.getContact(contactInfo.id);
				copyRelation(newContact, contactInfo);
				bindContactInfo();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info_new);
		inflater = (LayoutInflater) getSystemService("layout_inflater");
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		// A missing or non-positive id leaves contactInfo null: no notification is updated, and
		// the screen binds nothing beyond the layout defaults.
		int contactId = getIntent().getIntExtra("contact_id", 0);
		if(contactId > 0) {
			contactInfo = userManager.contactManager.getContact(contactId);
		}
		if(contactInfo != null) {
			DaoManager.getNotificationDao().updateStatus(100, contactInfo.quaId);
			this.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
		// bindViews must come before initType, because binding writes into the views it looks up.
		bindViews();
		initType();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.ui.contact.relation.action");
		// Registered once per onCreate and unregistered in onDestroy, so the two calls stay
		// paired.
		registerReceiver(relationReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(relationReceiver);
	}
	
}
