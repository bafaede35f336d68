package com.obtanex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.count.StatAgent;
import com.obtanex.quameeting.R;
import com.obtanex.ui.uploadcontact.UploadContactThread;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that fills in startup data and starts background uploads and fetches, then runs
 * splashTask after 3 seconds.
 */
public class StartActivity extends BaseActivity {
	
	TimerTask splashTask = new StartTimerTask(this);
	Handler handler = new StartHandler(this);
	UserManager userManager;
	/**
	 * 判断应用程序是否已经记录版本号
	 */
	public boolean isVersionRecorded(){
		// True when the stored "newversioncode" equals the installed versionCode. If the package
		// lookup fails, the current version stays 0, which matches a never-stored value.
		int currentVersion = 0;
		try{
			currentVersion  = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		SharedPreferences applicationPerference = this.getSharedPreferences(NewVersionsIntroductionActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		int versionCode = applicationPerference.getInt("newversioncode", 0);
		if(versionCode==currentVersion){
			return true;
		}else{
			return false;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		userManager = ((LingxiApplication) this.getApplication()).getUserManager();
		//如果本地用户账户信息中没有电话号码，则读取本机号码
		String phone = userManager.getSetting("phone");
		// The SIM line number is read only when no phone is stored. getLine1Number may give null
		// or an empty string.
		if (CommonUtils.isEmpty(phone)) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String userNumber = telephonyManager.getLine1Number();
			if (CommonUtils.isNotEmpty(userNumber)) {
				// Removes "+86" anywhere in the number, then one leading "86".
				String phoneNumber = userNumber.replace("+86", "");
				if (phoneNumber.startsWith("86"))
					phoneNumber = phoneNumber.replaceFirst("86", "");

			}
		}
		
		//360渠道显示第三方图标
		if("APK_360_A".equals(ConfigReader.getChannel()) ){ 
			ImageView imageView = (ImageView)this.findViewById(R.id.third_logo);
			if(imageView!=null){
				imageView.setVisibility(View.VISIBLE);	
			}
		}
		
		//上传通讯录
		String thread_status= userManager.getSetting("upload_contact_thread");
		// The contact upload starts on every launch until the stored status is "success", and only
		// for a user id above 0.
		if(!(thread_status!=null&&"success".equals(thread_status))){
			if(userManager.getUserId()>0){
    			UploadContactThread runnable = new UploadContactThread(this,userManager.getUserId());
    			runnable.start();
			}
		}
		ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// With no active network, all fetches and log uploads are skipped. The user-specific ones
		// also need a logged-in user.
		if (activeNetwork!= null) {
			if (userManager.getUserId() > 0) {
				userManager.meetingService.requestMessageBox();
			}
			if (userManager.getUserId() > 0) {
				userManager.fetchNationCode();
			}
			userManager.fetchAds();
			userManager.fetchConfig();
			userManager.reportAliveLog();
			userManager.meetingService.requestInviteTemplate();
			userManager.meetingService.requestAnswerNumber();
		}

		// Runs splashTask once after 3000 ms on a Timer thread, not the UI thread.
		new Timer().schedule(splashTask, 3000);
		StatAgent.getInstance().init(this, MeetingConfig.serverUrl,MeetingConfig.checksum);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatAgent.getInstance().start();
	}

    /**
     * Stats stop before super.onStop, the reverse of onStart.
     */
    @Override
	protected void onStop() {
		StatAgent.getInstance().stop();
		super.onStop();
	}

}
