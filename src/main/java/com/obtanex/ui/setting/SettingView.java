/*
 * Builds the settings screen from R.layout.setting and fills the profile fields from UserManager
 * settings. Each row's click is sent to another activity, a dialog or an action. A PC-control
 * broadcast receiver and poller are kept running while their toggle is on. updateViews and reload
 * refill the fields from stored settings, and the logout branch of onClick and save hand edits to
 * SettingSaveThread. pcControlRegistered records whether pcControlReceiver is registered;
 * onCheckedChanged sets it, onAttachedToWindow reads it, and onDetachedFromWindow reads and clears
 * it.
 */
package com.obtanex.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obtanex.bll.connector.PCControlPoller;
import com.obtanex.bll.connector.PCControlReceiver;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.widget.LayoutTouchInListener;
import com.obtanex.common.widget.LayoutTouchOutListener;
import com.obtanex.common.widget.TouchInOutRelativeLayout;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.MarkerInterface;
import com.obtanex.ui.contact.ContactDialogOperation;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.MenuDialog;
import com.obtanex.util.PhoneUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MarkerInterface {
	
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	
	// 连接点以及注册电脑控制广播
	private final PCControlReceiver pcControlReceiver = new PCControlReceiver();
	private final PCControlPoller pcConnector = new PCControlPoller();
	/**
	 * True only between registering pcControlReceiver in onCheckedChanged and the matching
	 * unregister. Android throws when an unregistered receiver is unregistered, so every
	 * unregister checks this flag first.
	 */
	private boolean pcControlRegistered = false;
	
	/**
	 * Read once in the constructor; updateViews compares its versionCode with the newest version
	 * stored in settings.
	 */
	private PackageInfo packageInfo = null;
	final UserManager userManager;
	final Context context;
	private final LayoutInflater inflater;
	
	private ImageView avatarView;
	private TextView accountIdView;
	private TextView mobileView;
	EditText nameEdit;
	EditText signEdit;
	private ToggleButton pcControlToggle;
	private TextView newVersionIcon;
	
	/**
	 * Local file path of an avatar that was picked but not yet saved. Null means no pending
	 * change, which the logout branch of onClick checks.
	 */
	String avatarPath;
	ProgressDialog progressDialog;
	
	public SettingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
		this.imageOptions = ImageOptions.createOptionsWithListener(R.drawable.set_default_avatar, ImageOptions.createMemoryCache(context, 5));
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be an Activity whose application is a LingxiApplication, because both
		// casts here depend on it.
		this.userManager = ((LingxiApplication) ((Activity) context).getApplication()).getUserManager();
		
		final PackageManager pm = context.getPackageManager();
		// If the package lookup fails, packageInfo stays null and the exception is only printed.
		try {
			this.packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// initViews runs last. Java runs every field initializer before the rest of the
		// constructor body, wherever it is written, so touchListener, touchCallback and handler
		// already exist when the rows are wired.
		initViews();
	}
	
	private final LayoutTouchInListener touchListener = new SettingPressListener(this);
	private final LayoutTouchOutListener touchCallback = new SettingReleaseListener(this);
	final Handler handler = new SettingMessageHandler(this);
	
	/**
	 * Copies a contact into the dialog value object. A null contact gives null, the mobile number
	 * goes into nickname, flag and status are fixed at 0, and role carries the caller's own user
	 * id passed as myId.
	 */
	private static DialogUserVo toDialogUser(final int myId, final contactinfo contact) {
		if (contact == null)
			return null;
		
		final DialogUserVo userVo = new DialogUserVo();
		userVo.id = contact.sid;
		userVo.flag = 0;
		userVo.name = contact.name;
		userVo.avatar = contact.headpic;
		userVo.nickname = contact.mobile;
		userVo.sign = contact.sign;
		userVo.status = 0;
		userVo.role = myId;
		return userVo;
	}
	
	/*--------------------获取在线客服联系-----------------*/
	void callCustomerService() {
		// Picks one of three channels in order: dial the number from ad code 109 during service
		// hours, open a chat with the service contact, or open the web page from ad code 108. A
		// null ad 109 stops everything with a toast, before any fallback is tried.
		final Time time = new Time();
		time.setToNow();
		// Both bounds are strict, so service hours are hour 9 through 17. At 08:59 the hour is 8
		// and at 18:00 it is 18, so both fall outside.
		final int hour = time.hour;
	    boolean serviceTime = false;
	    //当前时间为客服电话服务时间 ，可以直接拨打
	    if(hour > 8 && hour < 18) {
	    	serviceTime = true;
	    } 
	    //根据广告位获取客服电话，非客服时间可直接官网反馈
		final String[] serviceAd = this.userManager.getAdByCode(109);
		if (serviceAd == null) {
			Toast.makeText(this.context, "客服数据获取失败，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Element 1 of the ad entry is taken as the phone number. A null or empty number, or any
		// time outside service hours, sends control to the contact and website fallbacks.
		final String telephone = serviceAd[1];
		if (null != telephone && !"".equals(telephone) && serviceTime) {
			callPhone(telephone);

		} else {

			final contactinfo contact = this.userManager.getServiceContact();
			if (contact == null) {
				String url_contextwebsite;
				final String[] contextwebsite = this.userManager.getAdByCode(108);
				if (contextwebsite != null) {
					// Element 0 of ad 108 is used as the URI and opened with ACTION_VIEW. If ad
					// 108 is also null, only a toast is shown.
					url_contextwebsite = contextwebsite[0];
					final Uri uri = Uri.parse(url_contextwebsite);
					final Intent it = new Intent(Intent.ACTION_VIEW, uri);
					this.context.startActivity(it);
				}
				else{
					Toast.makeText(this.context, "客服数据获取失败，请重新登录或一刻多方通话官网反馈问题", Toast.LENGTH_SHORT).show();
				}
				
			}
			else{
				// The operation is passed as a class name string, and the peer is built by
				// toDialogUser with the current user id as its role.
				final Intent intent = new Intent(this.context, NewDialogActivity.class);
				intent.putExtra("style", 0);
				intent.putExtra("dialog_user_vo", toDialogUser(this.userManager.getUserId(), contact));
				intent.putExtra("operation_class_name", ContactDialogOperation.class.getName());
				intent.putExtra("topic_type", 0);
				this.context.startActivity(intent);
			}
			
		}

	}

	/**
	 * Logs the number and hands it to PhoneUtils.dialNumber; callCustomerService checks that it is
	 * non-empty before calling.
	 */
	void callPhone(final String telephone) {
		Log.i ("info", "--->telephone:" + telephone);
		PhoneUtils.dialNumber(this.context, telephone);

	}

	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so each attach
	 * must be paired with a detach. It listens for the same action as pcControlReceiver.
	 */
	private final BroadcastReceiver netReceiver = new SettingUploadReceiver(this);
	
	TextView avatarPrompt;
	TextView passwordPrompt;
	TextView billPrompt;
	TextView aboutPrompt;
	TextView checkVersionPrompt;
	TextView helpPrompt;
	TextView scanPrompt;
	TextView customerServicePrompt;
	TouchInOutRelativeLayout avatarLayout;
	TouchInOutRelativeLayout editPasswordLayout;
	TouchInOutRelativeLayout billLayout;
	TouchInOutRelativeLayout aboutLayout;
	TouchInOutRelativeLayout checkVersionLayout;
	TouchInOutRelativeLayout helpLayout;
	TouchInOutRelativeLayout scanLoginLayout;
	TouchInOutRelativeLayout customerServiceLayout;
	
	private final DisplayImageOptions imageOptions;
	
	
	/**
	 * 在对话框上直接显示充值提示
	 * 
	 * @param context
	 */
	private static void showRechargeNotice(final Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("企业充值提示");
		// The address comes from the compyrechargeurl config property and follows a newline. The
		// dialog's only button is the negative one, handled by EmptyDialogClickListener.
		builder.setMessage("如果你需要通过企业方式充值，请 登录企业自服务后台，网址：\n" + ConfigReader.getProperty("compyrechargeurl"));
		builder.setNegativeButton("确定", new EmptyDialogClickListener());
		builder.create().show();
	}
	
	private void initViews() {
		
		// Inflating with this as root attaches the layout's views as children of this
		// RelativeLayout, so every findViewById below depends on this running first.
		this.inflater.inflate(R.layout.setting, this);
		
		this.avatarView = (ImageView) findViewById(R.id.user_icon);
		this.accountIdView = (TextView) findViewById(R.id.quaid_content);
		this.mobileView = (TextView) findViewById(R.id.mobile_content);
		this.nameEdit = (EditText) findViewById(R.id.name_content);
		this.signEdit = (EditText) findViewById(R.id.sign_content);
		this.pcControlToggle = (ToggleButton) findViewById(R.id.control_web_btn);
		// With this listener set, any setChecked call that changes the state, including the one in
		// updateViews, registers or unregisters the PC-control receiver and saves the setting.
		this.pcControlToggle.setOnCheckedChangeListener(this);
		
		avatarLayout = (TouchInOutRelativeLayout)findViewById(R.id.user_icon_layout);
		editPasswordLayout = (TouchInOutRelativeLayout)findViewById(R.id.edit_psw_layout);
		billLayout = (TouchInOutRelativeLayout)findViewById(R.id.set_phone_meet_bill_parent);
		aboutLayout = (TouchInOutRelativeLayout)findViewById(R.id.about_layout);
		checkVersionLayout = (TouchInOutRelativeLayout)findViewById(R.id.check_version_layout);
		helpLayout = (TouchInOutRelativeLayout)findViewById(R.id.help_layout);
		
		
		// 360 channel builds show the 360 market entry
		final TouchInOutRelativeLayout urlLayout = (TouchInOutRelativeLayout)findViewById(R.id.url_360_layout);
	

		final String CHANNEL = ConfigReader.getChannel();
		// The row is shown only when the channel equals APK_360_A exactly; any other channel,
		// including null, hides it.
		if ("APK_360_A".equals(CHANNEL)){
			urlLayout.setVisibility(View.VISIBLE);
		}
		else{
			urlLayout.setVisibility(View.GONE);
		}
		
		scanLoginLayout = (TouchInOutRelativeLayout)findViewById(R.id.scan_login_layout);
		customerServiceLayout = (TouchInOutRelativeLayout)findViewById(R.id.customer_service_layout);
		
		
		// Every row gets the shared press and release listeners plus this view as click handler;
		// onClick tells the rows apart by view id.
		avatarLayout.setListeners(touchListener, touchCallback);
		editPasswordLayout.setListeners(touchListener, touchCallback);
		billLayout.setListeners(touchListener, touchCallback);
		aboutLayout.setListeners(touchListener, touchCallback);
		checkVersionLayout.setListeners(touchListener, touchCallback);
		helpLayout.setListeners(touchListener, touchCallback);
		urlLayout.setListeners(touchListener, touchCallback);
		scanLoginLayout.setListeners(touchListener, touchCallback);
		customerServiceLayout.setListeners(touchListener, touchCallback);
		
		avatarLayout.setOnClickListener(this);
		editPasswordLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		urlLayout.setOnClickListener(this);
		scanLoginLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		
		// These three targets get no press listeners, only click handling.
		this.findViewById(R.id.increment_layout).setOnClickListener(this);
		this.findViewById(R.id.comply_increment).setOnClickListener(this);
		this.newVersionIcon = (TextView) findViewById(R.id.ver_new_icon);
		this.findViewById(R.id.logout_btn).setOnClickListener(this);
		
		this.avatarPrompt = (TextView) findViewById(R.id.set_avatar_prompt);
		this.passwordPrompt = (TextView) findViewById(R.id.set_password_prompt);
		this.billPrompt = (TextView) findViewById(R.id.set_phone_meet_bill_prompt);
		this.aboutPrompt = (TextView) findViewById(R.id.set_about_prompt);
		this.checkVersionPrompt = (TextView) findViewById(R.id.set_check_version_prompt);
		this.helpPrompt = (TextView) findViewById(R.id.set_help_prompt);
		this.scanPrompt = (TextView) findViewById(R.id.scan_prompt);
		this.customerServicePrompt = (TextView) findViewById(R.id.customer_service_prompt);
	}
	
	/**
	 * Refills every profile field from stored settings, so it must run after initViews has looked
	 * up the views.
	 */
	final void updateViews() {
		if (CommonUtils.isEmpty(this.userManager.getSetting("avatarurl")))
			this.avatarView.setImageResource(R.drawable.default_user_icon);
		else
			imageLoader.displayImage(this.userManager.getSetting("avatarurl"), this.avatarView, imageOptions);
		
		this.accountIdView.setText("" + this.userManager.getUserId());
		this.mobileView.setText(this.userManager.getSetting("phone"));
		this.nameEdit.setText(this.userManager.getSetting("username"));
		
		// The sign field is written only when a sign is stored, so an empty stored sign leaves
		// whatever text the field already holds.
		if (!CommonUtils.isEmpty(this.userManager.getSetting("sign")))
			this.signEdit.setText(this.userManager.getSetting("sign"));
		
		// Clearing avatarPath drops any avatar that was picked but not saved, so a later logout
		// treats the avatar as unchanged.
		this.avatarPath = null;
		
		// Only the exact string 1 turns the toggle on. setChecked fires onCheckedChanged only when
		// the state actually changes.
		if ("1".equals(this.userManager.getSetting("pccontolpower")))
			this.pcControlToggle.setChecked(true);
		else
			this.pcControlToggle.setChecked(false);
		
		this.newVersionIcon.setVisibility(View.GONE);
		final String newestVersion_str = this.userManager.getSetting("new_version_code");
		// A missing or non-integer value leaves the badge hidden. For example, installed version
		// code 12 with stored 13 shows it, while 13 with 13 does not.
		if (CommonUtils.isInteger(newestVersion_str)) {
			final int newestVersion = Integer.parseInt(newestVersion_str);
			if (this.packageInfo.versionCode < newestVersion) {
				this.newVersionIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showAvatarChoice() {
		// The menu items come from R.array.send_img_item, and the choice is handled by
		// AvatarSourceListener.
		MenuDialog.showMenu(this.context, this.context.getString(R.string.set_edit_avatar_prompt), this.context.getResources().getStringArray(R.array.send_img_item), null, new AvatarSourceListener(this));
	}
	
	
	/**
	 * Returns true for request codes 1025 (avatar image path) and 1026 (scan result) whenever a
	 * data intent came back, even when nothing was done with it. A null data intent returns false
	 * for any code.
	 */
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (data == null)
			return false;
		
		switch (requestCode) {
			case 1025:
				final String path = data.getStringExtra("image_path");
				if (CommonUtils.isNotEmpty(path)) {
					this.avatarPath = path;
					imageLoader.displayImage("file://" + path, this.avatarView, imageOptions);
					this.avatarView.postInvalidate();
					if (this.context instanceof SettingTextCallback) {
						((SettingTextCallback) this.context).onResult(this.avatarPath);
					}
					return true;
				}
				return true;
			case 1026:
				// Only RESULT_OK with a non-empty SCAN_RESULT opens ScanCodeLoginActivity. An
				// empty result gets its own toast, and any other result code falls through to the
				// failure toast.
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						final String url = data.getStringExtra("SCAN_RESULT");
						if (CommonUtils.isEmpty(url)) {
							Toast.makeText(this.context, "扫描失败，请重试！", Toast.LENGTH_SHORT).show();
							return true;
						}
						
						final Intent intent = new Intent(this.context, ScanCodeLoginActivity.class);
						intent.putExtra("url", url);
						this.context.startActivity(intent);
						return true;
					}
				}
				
				Toast.makeText(this.context, "获取扫描结果失败，请重试！", Toast.LENGTH_SHORT).show();
				return true;
			default:
				break;
		}
		return false;
	}
	
	public void reload() {
		updateViews();
	}
	
	@Override
	protected void onAttachedToWindow() {
		// netReceiver is registered on every attach, which matches the unconditional unregister in
		// onDetachedFromWindow.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
		this.context.registerReceiver(this.netReceiver, filter);
		// After a detach unregistered the receiver, the toggle can still be checked. Calling
		// onCheckedChanged directly restarts the receiver and poller, because setChecked would not
		// fire with the state unchanged.
		if (this.pcControlToggle.isChecked() && !this.pcControlRegistered) {
			onCheckedChanged(this.pcControlToggle, true);
		}
		super.onAttachedToWindow();
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			// A higher priority makes this receiver get ordered broadcasts of this action ahead of
			// receivers with a lower priority.
			filter.setPriority(10000);
			this.context.registerReceiver(this.pcControlReceiver, filter);
			this.pcControlRegistered = true;
			this.pcConnector.start();
			// The stored 1 is what updateViews reads back to restore the toggle.
			this.userManager.saveSetting("pccontolpower", "1");
		} else {
			// The receiver is unregistered only while it is registered.
			if (this.pcControlRegistered) {
				this.context.unregisterReceiver(this.pcControlReceiver);
				this.pcControlRegistered = false;
			}
			// The poller is stopped and 0 is saved even when the receiver was not registered.
			this.pcConnector.stop();
			this.userManager.saveSetting("pccontolpower", "0");
		}
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = null;
		
		switch (v.getId()) {
			case R.id.user_icon_layout:
				showAvatarChoice();
				break;
			case R.id.set_phone_meet_bill_parent:
				intent = new Intent(this.context, BillQueryActivity.class);
				this.context.startActivity(intent);
				break;
			case R.id.increment_layout:
				intent = new Intent(this.context, CallIncrementActivity.class);
				intent.putExtra("intent_last_activity", MainActivity.class.getSimpleName());
				this.context.startActivity(intent);
				break;
			case R.id.comply_increment:
				//企业账号充值
				showRechargeNotice(this.context);
				break;
			case R.id.edit_psw_layout:
				intent = new Intent(SettingView.this.context, EditPasswordActivity.class);
				this.context.startActivity(intent);
				break;
			case R.id.customer_service_layout:
				callCustomerService();
				break;
			case R.id.scan_login_layout:
				// Scanning needs an Activity context for startActivityForResult. Its result comes
				// back under request code 1026 to handleActivityResult.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					intent = new Intent("com.obtanex.quameeting.android.SCAN");
					// Integer division runs first, so the scan box is two thirds of
					// MeetingConfig.state rounded down. For example, 720 gives 240 times 2, which
					// is 480, and 100 gives 33 times 2, which is 66.
					intent.putExtra("SCAN_WIDTH", MeetingConfig.state / 3 * 2);
					intent.putExtra("SCAN_HEIGHT", MeetingConfig.state / 3 * 2);
					
					((Activity) this.context).startActivityForResult(intent, 1026);
				} else {
					Toast.makeText(this.context, "当前系统版本过低，不支持扫描二维码！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.about_layout:
				intent = new Intent(this.context, AboutActivity.class);
				this.context.startActivity(intent);
				break;
			case R.id.check_version_layout:
				intent = new Intent(this.context, AppVersionActivity.class);
				this.context.startActivity(intent);
				break;
			case R.id.help_layout:
				intent = new Intent(this.context, HelpActivity.class);
				this.context.startActivity(intent);
				break;
			case R.id.url_360_layout:
				String url_360;
				url_360 = "http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box";
				final Uri uri_360 = Uri.parse(url_360);
				final Intent it_360 = new Intent(Intent.ACTION_VIEW, uri_360);
				this.context.startActivity(it_360);
				break;
			case R.id.logout_btn:
				final String name = this.nameEdit.getText().toString();
				final String sign = this.signEdit.getText().toString();
				
				// Logout goes straight through only when name and sign equal their stored values
				// and no avatar is pending; otherwise save runs with isFromLogout true. A null
				// stored value never equals the field text, so it also leads to save. A host that
				// is not a MainActivity makes the direct branch do nothing.
				if (name.equals(this.userManager.getSetting("username")) && sign.equals(this.userManager.getSetting("sign")) && !CommonUtils.isNotEmpty(this.avatarPath)) {
					if (this.context instanceof MainActivity)
						((MainActivity) this.context).logout(false);
				} else {
					save(true);
				}
				break;
			default:
				break;
		
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The PC-control receiver and poller are stopped only while registered. The saved
		// pccontolpower value is left as it was, so the next attach restarts them.
		this.context.unregisterReceiver(this.netReceiver);
		if (this.pcControlRegistered) {
			this.context.unregisterReceiver(this.pcControlReceiver);
			this.pcControlRegistered = false;
			this.pcConnector.stop();
		}
		super.onDetachedFromWindow();
	}
	
	public void refresh() {
		// Only the name field is reloaded; the other fields and any pending avatar are left as
		// they are.
		this.nameEdit.setText(this.userManager.getSetting("username"));
	}
	
	public void save(final boolean isFromLogout) {
		// run() is called directly, so SettingSaveThread's work executes on the caller's thread,
		// which from onClick is the UI thread.
		new SettingSaveThread(this, isFromLogout).run();
	}
	
}
