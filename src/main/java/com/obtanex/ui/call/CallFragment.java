/*
 * Runs the conference-call screen. When the service reports a latest meeting, the screen acts on
 * that live call; otherwise it builds a new member list from the user's own row plus any contacts
 * passed in the launching Intent. Members are added by typing a number, from a contact picker, or
 * by a right swipe that removes or acts on a row. callSession.members backs the adapter, and
 * addedPhones blocks duplicate numbers. The inConference flag decides whether each change edits
 * the local list or goes through CreateConferenceTask or MuteTask. The broadcast receiver is
 * registered in onAttach and onActivityCreated and released in onDestroyView and onDetach.
 */
package com.obtanex.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.count.StatAgent;
import com.obtanex.common.widget.InputViewSensitiveRelativeLayout;
import com.obtanex.common.widget.KeyboardStateCallback;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.MessageInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsSupportFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks from the fragment's own buttons and from any view with the talk_layout or button1
 * id that uses this listener, touch events on the list for swipe detection, and keyboard show and
 * hide callbacks from the input-sensitive layout.
 */
public class CallFragment extends StatsSupportFragment implements
		View.OnClickListener, View.OnTouchListener, KeyboardStateCallback {

	ListView listView;
	View inputFooter;
	ConferenceCallAdapter adapter;
	/**
	 * Set only when getLatestMeeting returns a meeting. After that, most handlers send changes to
	 * the live call instead of editing the local list.
	 */
	public boolean inConference = false;
	/**
	 * Holds each phone string already in the list, including the user's own, and is checked before
	 * every add so the same number is not listed twice. Numbers typed with an extension are stored
	 * here without the "#extension" part.
	 */
	ArrayList addedPhones = new ArrayList();
	MessageInfo callSession;
	SharedPreferences rechargePrefs;
	CallRoundButtonLayout roundButtonLayout;
	UserManager userSession;
	EditText mobileEditText;
	private EditText extNumEditText;
	/**
	 * The down coordinates are saved on ACTION_DOWN and compared with the up coordinates on
	 * ACTION_UP to detect a right swipe.
	 */
	float upX, upY, downX, downY;
	/**
	 * Copied from the checkbox only at the moment the call is submitted.
	 */
	boolean sendSmsChecked = false;
	CheckBox checkBox;
	Button cancelButton;
	/**
	 * When false, the submit count leaves out one member, and the first row gets state 5 before
	 * the call is created.
	 */
	public boolean includeSelf = true;
	private View sendSmsLayout;
	private View buttonLayout;
	CallGuideFooterView guideFooter;
	/**
	 * Deduplicated phones of members whose isReg is 1.
	 */
	ArrayList talkablePhones = new ArrayList();
	boolean receiverRegistered = false;
	List nationCodes;
	Spinner nationSpinner;
	boolean balanceQueried;
	/**
	 * Stays empty unless a cached balance exists.
	 */
	String remainderText = "";
	boolean sessionReady = true;
	String ownPhone;
	/**
	 * Chooses what cancel_btn does during a call: mute all others when true, unmute them when
	 * false. Each successful press flips it.
	 */
	boolean talkEnabled = true;
	Activity activity;
	boolean busy = false;
	boolean internationalCall;
	boolean pendingRefresh;

	/**
	 * The positive button passes returnSearchResult to CallFragmentConfirmListener, and the
	 * negative button hands dismissal to its own listener.
	 */
	void showRetryDialog(String message, boolean returnSearchResult) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.retry, new CallFragmentConfirmListener(this, returnSearchResult));

		builder.setNegativeButton(R.string.cancel, new CallFragmentRetryDismissListener(this));

		builder.create().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Because the parent is null, layout_ attributes on the inflated root are not applied
		// here.
		return inflater.inflate(R.layout.call_fragment, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the re-registration at the top of onActivityCreated, so the receiver is live
		// only while a view exists.
		if (receiverRegistered) {
			activity.unregisterReceiver(callReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The receiver is released in onDestroyView, so it is registered again for a new view.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.call.action");
			activity.registerReceiver(callReceiver, filter);
			receiverRegistered = true;
		}

		LingxiApplication application = (LingxiApplication) getActivity().getApplication();
		userSession = application.getUserManager();
		// The preference file name includes the user ID, so each account keeps its own recharge
		// history.
		rechargePrefs = activity.getSharedPreferences("rechargehistory"	+ userSession.getUserId(), Context.MODE_PRIVATE);

		View viewRoot = getView();
		viewRoot.findViewById(R.id.back).setOnClickListener(this);
		cancelButton = (Button) getView().findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		cancelButton.setVisibility(View.GONE);
		// Used throughout to recognise the user's own row and to stop the user from adding their
		// own number.
		ownPhone = userSession.getSetting("phone");
		buttonLayout = getView().findViewById(R.id.button_layout);
		buttonLayout.setOnClickListener(this);

		listView = getListView();
		guideFooter = new CallGuideFooterView(activity);
		guideFooter.hideImage();
		listView.setOnTouchListener(this);

		sendSmsLayout = getView().findViewById(R.id.send_sms_layout);
		checkBox = (CheckBox) getView().findViewById(R.id.checkbox);
		checkBox.setChecked(false);

		// A non-null result means a call is already running, and the screen rebuilds itself from
		// that meeting.
		callSession = userSession.conferenceCallService.getLatestMeeting();

		if (callSession != null) {
			inConference = true;

			if (callSession.members != null) {
				// Records every member phone. If the user's own row has state 13, includeSelf is
				// turned off.
				for (ConferenceCallUserInfo user : (ArrayList<ConferenceCallUserInfo>) callSession.members) {
					addedPhones.add(user.mobile);
					if (user.mobile.equals(ownPhone)) {
						if (user.state == 13) {
							includeSelf = false;
						}
					}
				}
			}

			// The cancel button becomes the mute-all toggle only when the user is part of the
			// running call.
			if (includeSelf) {
				cancelButton.setText(R.string.call_talk_no_text);
				cancelButton.setVisibility(View.VISIBLE);
			}

		} else {

			// No running call, so a fresh local session is built and the balance is requested.
			callSession = new MessageInfo();
			callSession.members = new ArrayList();

			queryBalance();

			// The cached value defaults to -1 when missing, which leaves remainderText empty. With
			// a cached 5, remainderText is call_remainder_times formatted with 5.
			int balance = (Integer) DaoManager.getPreferenceStore().getPreference(int.class, "balance_" + userSession.getUserId(), -1);
			if (balance != -1) {
				remainderText = getString(R.string.call_remainder_times, balance);
			}

			// The own row is always added first, at index 0. The swipe handler refuses to remove
			// position 0, and submit edits members.get(0) when includeSelf is false.
			ConferenceCallUserInfo userInfo = new ConferenceCallUserInfo(
					userSession.getSetting("username"),
					userSession.getSetting("avatarurl"),
					ownPhone, 1);
			Logger.info("firstLogin", userInfo.toString());
			callSession.members.add(userInfo);
			addedPhones.add(ownPhone);

			ArrayList<ConferenceCallUserInfo> checkedUsers = null;
			// The "youban" extra selects a list of String[] entries. Otherwise a serialized list
			// of ConferenceCallUserInfo is expected under checked_user_key.
			if (getActivity().getIntent().getBooleanExtra("youban", false)) {
				checkedUsers = loadYoubanUsers();
			} else {
				checkedUsers = (ArrayList) getActivity().getIntent().getSerializableExtra("checked_user_key");
			}

			// When contacts were passed in, the guide footer is hidden and the SMS option is
			// shown.
			if (checkedUsers != null && checkedUsers.size() > 0) {
				guideFooter.setVisibility(View.GONE);
				sendSmsLayout.setVisibility(View.VISIBLE);
			} else {
				guideFooter.setVisibility(View.VISIBLE);
				sendSmsLayout.setVisibility(View.GONE);
			}
			addContacts(checkedUsers);
		}

		// The guide footer is added only while the list holds no more than the own row.
		if (callSession.members.size() <= 1) {
			listView.addFooterView(guideFooter, null, false);
		}

		// Added after the guide footer so the input row sits below it. It starts hidden.
		inputFooter = new CallInputFooterView(getActivity());
		listView.addFooterView(inputFooter, null, false);

		// 手机号码国家代码
		nationCodes = userSession.getNationCodes();
		if (nationCodes == null) {
			nationCodes = new ArrayList();
		}
		// Inserted at index 0 of the list returned by getNationCodes. The add-phone handler treats
		// spinner position 0 as domestic and prefixes "+" and the code for any other position.
		nationCodes.add(0, new String[] { "国内", "86" });// 默认国内

		nationSpinner = (Spinner) inputFooter
				.findViewById(R.id.nation_spinner);
		nationSpinner.setAdapter(new CallFragmentSpinnerAdapter(this));

		mobileEditText = (EditText) inputFooter.findViewById(R.id.mobile_content_edittext);
		extNumEditText = (EditText) inputFooter.findViewById(R.id.ext_num_edittext);

		View addPhoneBtn = inputFooter.findViewById(R.id.add_phone_btn);
		addPhoneBtn.setOnClickListener(this);
		inputFooter.setVisibility(View.GONE);

		// Collected from the members in place at this point, whichever branch built them.
		for (ConferenceCallUserInfo user : (ArrayList<ConferenceCallUserInfo>) callSession.members) {
			if (user.isReg == 1) {
				if (!talkablePhones.contains(user.mobile)) {
					talkablePhones.add(user.mobile);
				}
			}
		}

		adapter = new ConferenceCallAdapter(this, activity, callSession.members);

		listView.setAdapter(adapter);
		// The observer is attached after setAdapter, so it sees only later notifyDataSetChanged
		// calls.
		adapter.registerDataSetObserver(new CallListObserver(this));

		roundButtonLayout = (CallRoundButtonLayout) getView().findViewById(R.id.round_btn_layout);
		roundButtonLayout.setOnClickListener(roundButtonClickListener);
		// Mode 3 during a call, mode 2 when contacts are already listed, and mode 1 for the own
		// row alone.
		if (inConference) {
			roundButtonLayout.setMode(3);
		} else if (callSession.members.size() > 1) {
			roundButtonLayout.setMode(2);
		} else {
			roundButtonLayout.setMode(1);
		}
		// Must run after callSession and the button and SMS views are set, because it reads all of
		// them.
		updateCallButton();

		InputViewSensitiveRelativeLayout inputViewSensitiveRelativeLayout = (InputViewSensitiveRelativeLayout) getView()
				.findViewById(R.id.input_sensitive_layout);
		// Routes keyboard visibility to onShow and onHide.
		inputViewSensitiveRelativeLayout.setOnInputViewListener(this);
	}

	/**
	 * Copies each checked user into a new ConferenceCallUserInfo and skips phones already in
	 * addedPhones, so a repeated phone keeps only its first entry. A null list adds nothing.
	 */
	private void addContacts(ArrayList checkedUsers) {

		if (checkedUsers != null) {
			for (ConferenceCallUserInfo user : (ArrayList<ConferenceCallUserInfo>) checkedUsers) {
				if (!addedPhones.contains(user.mobile)) {
					callSession.members.add(new ConferenceCallUserInfo(
							user.name, user.headpic, user.mobile, user.isReg));
					addedPhones.add(user.mobile);
				}
			}
		}
	}

	/**
	 * Each element is a String[] holding name, avatar and phone at indices 0, 1 and 2. Every user
	 * gets isReg 0. Returns null when the extra is absent.
	 */
	private ArrayList loadYoubanUsers() {
		ArrayList<ConferenceCallUserInfo> checkedUsers;
		ArrayList checkedUser = (ArrayList) getActivity().getIntent()
				.getSerializableExtra("youban_users");
		if (checkedUser != null) {
			checkedUsers = new ArrayList<ConferenceCallUserInfo>();
			for (String[] user : (ArrayList<String[]>) checkedUser) {
				String name = user[0];
				String avatar = user[1];
				String phone = user[2];
				checkedUsers.add(new ConferenceCallUserInfo(name, avatar, phone,
						0));
			}
		} else {
			checkedUsers = null;
		}
		return checkedUsers;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the contact picker result, is handled. Other codes are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK
					&& data != null) {
				List<contactinfo> selectedList = data
						.getParcelableArrayListExtra("request_choose_contacts");
				ArrayList<ConferenceCallUserInfo> newUsers = new ArrayList<ConferenceCallUserInfo>();
				if (selectedList != null) {
					for (contactinfo c : selectedList) {
						// Falls back to the mobile number as the display name when the contact has
						// no name.
						ConferenceCallUserInfo callUser = new ConferenceCallUserInfo(
								CommonUtils.isEmpty(c.name) ? c.mobile : c.name,
								c.headpic, c.mobile, 0);
						newUsers.add(callUser);
					}
				}

				if (newUsers != null && newUsers.size() > 0) {
					List<ConferenceCallUserInfo> toBeRemove = new ArrayList<ConferenceCallUserInfo>();
					for (ConferenceCallUserInfo user : newUsers) {
						if (user.isReg == 1) {
							if (!talkablePhones.contains(user.mobile)) {
								talkablePhones.add(user.mobile);
							}
						}

						// Users are collected first and removed after the loop, because removing
						// inside the for-each would throw ConcurrentModificationException. A phone
						// picked twice is caught too: picking A, B, A keeps A and B, because the
						// first A was already recorded in addedPhones.
						if (addedPhones.contains(user.mobile)) {
							toBeRemove.add(user);
						} else {
							addedPhones.add(user.mobile);
						}
					}

					for (ConferenceCallUserInfo remove : toBeRemove) {
						newUsers.remove(remove);
					}

					// During a call, new users go to the task and are not appended to members
					// here.
					if (inConference) {
						createCallTask = new CreateConferenceTask(this,
								newUsers);
						createCallTask.execute();
					} else {
						// The guide footer is removed once a real contact joins the list.
						if (newUsers.size() > 0) {
							guideFooter.setVisibility(View.GONE);
							sendSmsLayout.setVisibility(View.VISIBLE);
							listView.removeFooterView(guideFooter);
						}

						callSession.members.addAll(newUsers);
						adapter.setItems(callSession.members);
						adapter.notifyDataSetChanged();
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Each of these listener objects is built with this fragment when the fragment is constructed.
	 */
	View.OnClickListener roundButtonClickListener = new CallButtonListener(this);

	CreateConferenceTask createCallTask;
	ProgressDialog progressDialog;

	/**
	 * Set by animateDragItem from the member's state. A value of -1 means the state matched no
	 * action.
	 */
	int dragAction = -1;

	boolean receive = false;

	Runnable refreshTask = new CallContactSyncTask(this);

	/**
	 * Only plays the remove animation. The list change is left to CallFragmentRemoveEndListener,
	 * which receives the position. A null view does nothing.
	 */
	protected void animateRemoveItem(final View itemView, final int position) {
		if (itemView != null) {

			Context context = itemView.getContext();
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.call_remove_item_anim);

			animation.setAnimationListener(new CallFragmentRemoveEndListener(this, position));

			itemView.startAnimation(animation);
		}
	}

	/**
	 * This single instance is used by every register and unregister call.
	 */
	BroadcastReceiver callReceiver = new CallStateReceiver(this);

	@Override
	public void onShow() {
		if (roundButtonLayout.isShown()) {
			roundButtonLayout.setVisibility(View.GONE);
			listView.invalidate();
		}
	}

	@Override
	public void onHide() {

		// If the buttons are already visible, nothing needs restoring.
		if (roundButtonLayout.isShown()) {
			return;
		}

		roundButtonLayout.setVisibility(View.VISIBLE);

		Animation appearAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_up_in);

		roundButtonLayout.setAnimation(appearAnim);
		// Hiding the keyboard also hides the manual number input row.
		inputFooter.setVisibility(View.GONE);
	}

	/**
	 * Yes goes to ConfirmCallListener, and no goes to ResetSelectionListener.
	 */
	public void showForeignCallWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.remind_call_foreign);
		builder.setTitle(R.string.remind);
		builder.setPositiveButton(R.string.foreign_yes, new ConfirmCallListener(this));

		builder.setNegativeButton(R.string.foreign_no, new ResetSelectionListener(this));

		builder.create().show();
	}

	/**
	 * Has only a positive button, which starts the call through StartCallListener.
	 */
	public void showRebackRemind() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.remind_call_reback);
		builder.setTitle(R.string.remind);
		builder.setPositiveButton(R.string.create_conference_call, new StartCallListener(this));
		builder.create().show();
	}

	public void showSummaryRemind() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(R.string.meeting_summary_send_msg_remind);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit, new CallFragmentCreateSummaryListener(this));

		builder.setNegativeButton(R.string.cancel, new CallFragmentSummaryDismissListener(this));

		// Not cancelable, so the user must choose one of the two buttons.
		builder.setCancelable(false);

		builder.create().show();
	}

	/**
	 * Maps the member's state to dragAction: 0 and 13 give 3; 1, 2 and 11 give 2 wait 1; 5, 6, 31,
	 * 32 and 33 give 2. For example, state 6 gives 2 and the animation starts. Any other state, or
	 * a position with no member, starts nothing.
	 */
	private void animateDragItem(final View itemView, final int position) {

		ConferenceCallUserInfo user = adapter.getMember(position);
		if (itemView != null && user != null) {
			// The reset means that states not listed below leave dragAction at -1, and no animation
			// runs.
			dragAction = -1;
			switch (user.state) {
			case 0:
			case 13:
				dragAction = 3;
				break;
			case 1:
			case 2:
			case 11:
				dragAction = 1;
				break;

			case 5:
			case 6:
			case 31:
			case 32:
			case 33:
				dragAction = 2;
				break;
			}

			if (dragAction != -1) {
				Context context = itemView.getContext();
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.call_drag_item_anim);
				animation.setAnimationListener(new CallFragmentRemoveAnimationListener(this, position));

				itemView.startAnimation(animation);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// During a call the user must confirm closing it. Otherwise the activity simply
			// finishes.
			if (inConference) {
				confirmDestroyConference();
			} else {
				activity.finish();
			}
			break;

		case R.id.submit:
		case R.id.button_layout:

			// Tapping submit during a call does nothing.
			if (!inConference) {
				int userCount = 0;
				if (callSession.members != null) {
					// For example, 3 members with includeSelf false count as 2 and pass, while 2
					// members with includeSelf false count as 1 and show INFO_MUILT_CALL_SIZE.
					userCount = includeSelf ? callSession.members.size(): callSession.members.size() - 1;
				}

				if (userCount > 1) {
					String noPhoneUser = "";
					// Joins the names of members with no phone, separated by spaces. If any exist,
					// they are shown in a toast and no call starts.
					for (ConferenceCallUserInfo u : (ArrayList<ConferenceCallUserInfo>) callSession.members) {
						if (CommonUtils.isEmpty(u.mobile)) {
							noPhoneUser = noPhoneUser + u.name + " ";
						}
					}

					if (noPhoneUser.length() > 0) {
						Toast.makeText(
								activity,
								getString(R.string._no_mobile_uncall,
										noPhoneUser), Toast.LENGTH_SHORT).show();

					} else {

						StatAgent.trackEvent("click_mulcall", "多方通话");

						sendSmsChecked = checkBox.isChecked();

						// The full list, including the own row, is still passed to the task. Only
						// the own row's state marks the exclusion.
						if (!includeSelf) {
							((ConferenceCallUserInfo) callSession.members.get(0)).state = 5;
						}
						createCallTask = new CreateConferenceTask(this,
								callSession.members);
						createCallTask.execute();
					}

				} else {
					Toast.makeText(activity, R.string.INFO_MUILT_CALL_SIZE,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.add_phone_btn: {
			String mobile = mobileEditText.getText().toString();

			if (mobile != null) {
				// Spaces are stripped before any check, so "138 0000 0000" is read as
				// "13800000000".
				mobile = mobile.replace(" ", "");
			}

			if (CommonUtils.isEmpty(mobile)) {
				Toast.makeText(activity,
						R.string.INFO_REGIST_CHECK_MOBILE_EMPTY,
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The digits-only check runs before the nation branch, so a typed "+" is rejected
			// here.
			if (!CommonUtils.isDigitsOnly(mobile)) {
				Toast.makeText(activity, R.string.INFO_REGIST_CHECK_MOBILE,
						Toast.LENGTH_SHORT).show();
				break;
			}

			String extNum = extNumEditText.getText().toString();
			String nation = null;
			// Domestic numbers must pass the mobile or phone check. An extension is allowed only
			// when the number starts with 0: "01012345678" with extension "123" passes, but a
			// number not starting with 0 plus an extension is rejected.
			if (nationSpinner.getSelectedItemPosition() == 0) {
				// 选择了默认的国内，需判断手机号码是否合法

				if (CommonUtils.isMobileNumber(mobile)
						|| CommonUtils.isPhoneNumber(mobile)) {

					if (extNum != null) {
						extNum = extNum.replace(" ", "");
						if (extNum.length() > 0) {
							if (mobile.startsWith("0")) {
								// 分机号码
							} else {
								Toast.makeText(activity,
										R.string.INFO_REGIST_CHECK_MOBILE,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}

						if (CommonUtils.isNotEmpty(extNum)) {
							if (!CommonUtils.isDigitsOnly(extNum)) {
								Toast.makeText(activity,
										R.string.INFO_CHECK_EXT_PHONE_NUM,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
				} else {
					Toast.makeText(activity, R.string.INFO_REGIST_CHECK_MOBILE,
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				// 其它国家的，号码前加 + 和国家代码
				nation = ((String[]) nationSpinner.getSelectedItem())[1];
				if (extNum != null) {
					extNum = extNum.replace(" ", "");
					if (CommonUtils.isNotEmpty(extNum)) {
						if (!CommonUtils.isDigitsOnly(extNum)) {
							Toast.makeText(activity,
									R.string.INFO_CHECK_EXT_PHONE_NUM,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
			}

			if (CommonUtils.isNotEmpty(mobile)) {

				if (nation != null) {
					mobile = "+" + nation + mobile;
				}

				// Both this comparison and the duplicate check run on the number without its
				// extension. So "01012345678" with extension "8" is stored as "01012345678#8" on
				// the member but as "01012345678" in addedPhones, and the same number with another
				// extension counts as a duplicate.
				if (mobile.trim().equals(ownPhone)) {
					Toast.makeText(activity,
							R.string.INFO_CHECK_MOBILE_EXISTS_OF_ME,
							Toast.LENGTH_SHORT).show();
					mobileEditText.setText(null);
					extNumEditText.setText(null);
					break;
				}

				if (addedPhones.contains(mobile)) {
					Toast.makeText(activity,
							R.string.INFO_CHECK_MOBILE_EXISTS,
							Toast.LENGTH_SHORT).show();
					mobileEditText.setText(null);
					extNumEditText.setText(null);
					break;
				} else {
					addedPhones.add(mobile);
				}

				// 电话号码+#+分机号
				if (CommonUtils.isNotEmpty(extNum)) {
					mobile = mobile + '#' + extNum;
				}

				// The contact lookup uses the full string, extension included. If no contact
				// matches, the number itself is used as the name, with a fixed drawable avatar and
				// type 0.
				contactinfo contact = DaoManager.getContactDao()
						.getContactByMobile(mobile);
				ConferenceCallUserInfo newUser;
				if (contact != null) {
					newUser = new ConferenceCallUserInfo(contact.name, contact.headpic, mobile, contact.userType);
				} else {
					newUser = new ConferenceCallUserInfo(mobile, "drawable://2130837858",
							mobile, 0);
				}
				// During a call, the single new user is sent to the task. Otherwise it is appended
				// locally and the adapter is refreshed.
				if (inConference) {
					ArrayList<ConferenceCallUserInfo> newUsers = new ArrayList<ConferenceCallUserInfo>();
					newUsers.add(newUser);

					createCallTask = new CreateConferenceTask(this, newUsers);
					createCallTask.execute();

				} else {
					callSession.members.add(newUser);
					adapter.notifyDataSetChanged();
				}

				// Clears both fields, moves focus back to the number field, and scrolls to the
				// last row so the new entry is visible.
				mobileEditText.setText(null);
				extNumEditText.setText(null);
				extNumEditText.clearFocus();
				mobileEditText.requestFocus();
				listView.setSelection(listView.getCount() - 1); 
			}
			break;
		}

		case R.id.talk_layout: {
			// The member is read from the view's tag. talkState 1 runs MuteTask with (1, 2),
			// talkState 2 runs it with (2, 1), and any other value does nothing.
			ConferenceCallUserInfo member = (ConferenceCallUserInfo) v
					.getTag();

			List<ConferenceCallUserInfo> users = new ArrayList<ConferenceCallUserInfo>();
			users.add(member);

			if (member.talkState == 1) {
				new MuteTask(this, users, 1, 2).execute();

			} else if (member.talkState == 2) {
				new MuteTask(this, users, 2, 1).execute();
			}

			break;
		}

		case R.id.cancel_btn: {
			if (inConference) {

				// 取消、恢复对所有人的禁言
				if (talkEnabled) {
					List<ConferenceCallUserInfo> users = new ArrayList<ConferenceCallUserInfo>();

					for (ConferenceCallUserInfo u : (ArrayList<ConferenceCallUserInfo>) callSession.members) {
						// 有电话未接通
						if (u.state != 2
								&& !u.mobile.equals(ownPhone)) {
							Toast.makeText(activity, "有未接通的用户，不能禁言",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (u.talkState == 1
								&& !u.mobile.equals(ownPhone)) {
							users.add(u);
						}
					}

					if (users.size() == 0) {
						Toast.makeText(activity, "没有可禁言的用户",
								Toast.LENGTH_SHORT).show();
						break;
					}

					// The label and flag flip before the task runs, whatever the task's outcome.
					cancelButton.setText(getString(R.string.call_talk_normol_text));
					talkEnabled = false;
					new MuteTask(this, users, 1, 2).execute();

				} else {
					// Unmute targets only other members with state 2 and talkState 2.
					List<ConferenceCallUserInfo> users = new ArrayList<ConferenceCallUserInfo>();
					for (ConferenceCallUserInfo u : (ArrayList<ConferenceCallUserInfo>) callSession.members) {
						if (u.state == 2
								&& u.talkState == 2
								&& !u.mobile.equals(ownPhone)) {
							users.add(u);
						}
					}

					if (users.size() == 0) {
						Toast.makeText(activity, "没有可解除禁言的用户",
								Toast.LENGTH_SHORT).show();
						break;
					}

					cancelButton.setText(getString(R.string.call_talk_no_text));
					talkEnabled = true;
					new MuteTask(this, users, 2, 1).execute();
				}

			} else {
				// Outside a call, this resets the screen to the own row alone. Both footers are
				// removed and re-added guide first, so their order matches onActivityCreated.
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				listView.setSelection(0);

				listView.removeFooterView(guideFooter);
				listView.removeFooterView(inputFooter);

				talkablePhones.clear();
				addedPhones.clear();

				callSession.members.clear();
				// The own phone is read from settings again into a local variable, and this value
				// seeds the new own row.
				String ownPhone = userSession
						.getSetting("phone");
				ConferenceCallUserInfo userInfo = new ConferenceCallUserInfo(
						userSession.getSetting("username"),
						userSession.getSetting("avatarurl"),
						ownPhone, 1);
				callSession.members.add(userInfo);
				addedPhones.add(ownPhone);

				adapter.setItems(callSession.members);
				guideFooter.setVisibility(View.VISIBLE);
				listView.addFooterView(guideFooter, null, false);

				inputFooter.setVisibility(View.GONE);
				listView.addFooterView(inputFooter, null, false);

				mobileEditText.setText(null);
				extNumEditText.setText(null);
				// The animated return to mode 1 matches the mode chosen for a list with only the
				// own row.
				roundButtonLayout.setModeAnimated(1, true);
				cancelButton.setVisibility(View.GONE);

				// The InputMethodManager is fetched on first use and cached in the field.
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
				}

				// The keyboard is hidden only when a view currently holds focus.
				if (inputMethodManager.isActive()) {
					View view = activity.getCurrentFocus();

					if (view != null) {
						inputMethodManager.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
					}
				}
			}
			break;
		}

		// Toggles whether the user is in the call. During a call it can only be switched on: that
		// shows the mute button and runs animateDragItem on the first list child, position 0.
		case R.id.button1: {
			TextView textView = (TextView) v.findViewById(R.id.text);
			View topView = ((View) v.getParent()).findViewById(R.id.top_view);

			if (textView != null) {
				String text = textView.getText().toString();

				String containText = getString(R.string.contain_me);
				String notContainText = getString(R.string.not_contain_me);

				if (inConference) {
					includeSelf = true;
					cancelButton.setText(R.string.call_talk_no_text);
					cancelButton.setVisibility(View.VISIBLE);
					v.setBackgroundResource(R.drawable.toggle_on);
					if (topView != null) {
						topView.setVisibility(View.GONE);
					}
					textView.setText(containText);
					animateDragItem(listView.getChildAt(0), 0);
				} else {
					if (includeSelf) {
						textView.setText(notContainText);
						v.setBackgroundResource(R.drawable.toggle_off);
						includeSelf = false;

						if (topView != null) {
							// When the user is switched off, topView is sized to the height of the
							// first visible list child and shown. This throws if the list has no
							// children.
							ViewGroup.LayoutParams params = topView
									.getLayoutParams();
							params.height = listView.getChildAt(0)
									.getHeight();
							topView.setLayoutParams(params);
							topView.setVisibility(View.VISIBLE);
						}
					} else {
						textView.setText(containText);
						v.setBackgroundResource(R.drawable.toggle_on);
						includeSelf = true;
						if (topView != null) {
							topView.setVisibility(View.GONE);
						}
					}
				}
			}

			break;
		}
		}

	}

	/**
	 * True between onAttach and onDetach.
	 */
	boolean attached;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The stored activity is used by every dialog builder and by every receiver register and
		// unregister call.
		this.activity = activity;
		attached = true;

		// The registration flag stops onAttach from registering again while the receiver is
		// already registered.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.call.action");
			this.activity.registerReceiver(callReceiver, filter);
			receiverRegistered = true;

		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Unregisters only when the flag reports a live registration.
		if (receiverRegistered) {
			activity.unregisterReceiver(callReceiver);
		}

		attached = false;
	}

	private InputMethodManager inputMethodManager;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Starts the gesture: the press point later decides which row the swipe began on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();

			ListView listView = (ListView) v;
			final int touchPosition = listView.pointToPosition((int) downX,	(int) downY);
			int upPosition = listView.pointToPosition((int) upX, (int) upY);
			// A right swipe needs the press and release to hit the same list position, with the
			// release more than 100 pixels to the right. A press at (40, 300) and release at (180,
			// 305) in the same row gives 140 and counts.
			if (touchPosition == upPosition && upX - downX > 100) {// 向右滑动
				int firstPosition = this.listView.getFirstVisiblePosition();
				// Converts the adapter position into a child index by subtracting the first
				// visible position.
				View itemView = listView.getChildAt(touchPosition	- firstPosition);
				if (itemView != null && itemView != guideFooter) {
					// 是否已经通了
					if (!inConference) {
						// Position 0 is the own row, so it cannot be swiped away before a call.
						if (touchPosition != 0) {
							animateRemoveItem(itemView, touchPosition);
						}
					} else {
						animateDragItem(itemView, touchPosition);
					}
				}
			}
		}
		// Returns false so the list still handles its own scrolling and clicks.
		return false;
	}

	/**
	 * Switches the main button between close and create. Before a call the SMS option is shown
	 * once more than one member exists, and this method never hides it in that branch.
	 */
	final void updateCallButton() {
		if (inConference) {
			((TextView) buttonLayout.findViewById(R.id.button_text)).setText(R.string.close_conference_call);
			((ImageView) buttonLayout.findViewById(R.id.button_img)).setVisibility(View.GONE);
			sendSmsLayout.setVisibility(View.GONE);
		} else {
			((TextView) buttonLayout.findViewById(R.id.button_text)).setText(R.string.create_conference_call);
			((ImageView) buttonLayout.findViewById(R.id.button_img)).setVisibility(View.VISIBLE);

			// Every part is null-checked because the method can run before members exist.
			if (callSession != null && callSession.members != null && callSession.members.size() > 1) {
				sendSmsLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The message is a fixed string. Submit goes to CallNumberListener, and cancel to
	 * CallFragmentDismissListener.
	 */
	final void showMultiCallRechargeHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage("您还未对“多方通话”进行充值，不支持二人呼叫，此呼叫为手机呼叫");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit, new CallNumberListener(this));

		builder.setNegativeButton(R.string.cancel, new CallFragmentDismissListener(this));
		builder.create().show();
	}

	/**
	 * Skips the request when balanceQueried is already set. Otherwise it sends "accountbalance"
	 * with the user ID through BalanceQueryTask.
	 */
	final void queryBalance() {
		if (!balanceQueried) {
			Map<String, String> params = new HashMap();
			params.put("userid", "" + userSession.getUserId());
			new BalanceQueryTask(this).execute("accountbalance", params);
		}
	}

	/**
	 * Yes closes the call through CloseConferenceListener, and no only dismisses the dialog.
	 */
	final void confirmDestroyConference() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.INFO_DESTORY_CONFERENCE_CALL);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.yes, new CloseConferenceListener(this));
		builder.setNegativeButton(R.string.no, new DismissListener(this));
		builder.create().show();
	}
}
