/*
 * Main screen built on a sliding menu. The content area shows one section fragment at a time, the
 * left menu holds MenuFragment, and the right secondary menu holds AddContactFragment. Each show
 * method creates its section fragment once and routes it through switchFragment. onKeyDown and
 * onKeyUp together turn back presses into closing menus, moving to the background, per-fragment
 * navigation or toggling the menu. On creation the activity also starts a version check, schedules
 * handler message 1, registers a close receiver and posts a device description to the server.
 */
package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.request.RequestSender;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.callmeeting.CalendarFragment;
import com.obtanex.ui.callmeeting.callout.MeetingListFragment;
import com.obtanex.ui.company.CompContactFragment;
import com.obtanex.ui.company.CompPrivilegeFragment;
import com.obtanex.ui.contact.AddContactFragment;
import com.obtanex.ui.contact.ContactListFragment;
import com.obtanex.ui.setting.SettingFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity implements EmptyMarkerInterface{

	
    /**
     * Restored from saved state under the key "mContent"; when nothing is restored it defaults to
     * the meeting list.
     */
    Fragment currentFragment;
    /**
     * Cleared by switchFragment and set again by showCurrentMenu and onResume.
     */
    boolean shouldRefresh;
    
    /**
     * Each section fragment is created at most once per activity instance, so returning to a
     * section reuses the same object.
     */
    public Fragment calloutFragment;
    public Fragment callMeetingFragment;
    private Fragment contactFragment;
    private Fragment settingFragment;
    private Fragment themeDiscussFragment;
    public Fragment companyCsFragment, companyVFragment;
    
    /**
     * Created fresh in onCreate, or looked up after recreation. dispatchTouchEvent,
     * refreshLeftMenu and onResume cast it to MenuFragment.
     */
    Fragment leftMenuFragment = null;

    UserManager userManager;
    
    InputMethodManager inputMethodManager;
    
    /**
     * Set when back is pressed with the left menu open and the task is moved to the back; onStart
     * consumes it.
     */
    private boolean sentToBackground = false;
	
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Choosing the fragment already shown only closes the menu. Otherwise the content is replaced
     * and shouldRefresh is cleared. commit is asynchronous, so the new fragment is attached after
     * this method returns.
     */
    public void switchFragment(Fragment fragment) {
        if (currentFragment == fragment) {
            getSlidingMenu().showContent();
        } else {
            currentFragment = fragment;
            shouldRefresh = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.sliding_frame_content, fragment).commit();
            getSlidingMenu().showContent();
        }

    }

    /**
     * Uses the fragment's title bar when it has one; otherwise it toggles the separate prompt
     * view, if present. A count of 3 shows the prompt, while 0 or a negative count hides it. The
     * fragment's view must already exist.
     */
    public void setUnreadCount(Fragment fragment, int count) {
        View titleView = fragment.getView().findViewById(R.id.title_layout);
        if (titleView != null && titleView instanceof TitleBarRelativeLayout) {
            TitleBarRelativeLayout titleBar = (TitleBarRelativeLayout) titleView;
            titleBar.setNewMessageVisible(count);
        } else {
            View promptView = fragment.getView().findViewById(R.id.new_message_prompt);
            if (null != promptView) {
                if (count > 0) {
                    promptView.setVisibility(View.VISIBLE);
                } else {
                    promptView.setVisibility(View.GONE);
                }
            }
        }
    }

    private BroadcastReceiver closeReceiver = new CloseMainReceiver(this);

    /**
     * Reuses one CompPrivilegeFragment and gives it the class to show before switching;
     * handleBackToFragment passes null.
     */
    public void showCompany(Class<?> obj) {
        if (companyCsFragment == null)
            companyCsFragment = new CompPrivilegeFragment();
        ((CompPrivilegeFragment) companyCsFragment).setFragmentClass(obj);
        switchFragment(companyCsFragment);
    }

    /**
     * The user id is read for LogoutTask before LingxiApplication.logout resets it to -1. The
     * login screen is then started and this activity finishes.
     */
    public synchronized void logout(boolean showConfirmDialog) {
        new LogoutTask(this, userManager.getUserId()).execute();
        LingxiApplication.getInstance().logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    // 刷新当前模块
    public void showCurrentMenu() {
        shouldRefresh = true;
        // Needs the current fragment's view to exist; the count is taken from MenuFragment's
        // static unreadCount.
        setUnreadCount(currentFragment, MenuFragment.unreadCount);
    }

    public void showCompanyDetail(Class<?> obj) {
        if (companyVFragment == null)
            companyVFragment = new CompContactFragment();
        ((CompContactFragment) companyVFragment).setFragmentClass(obj);
        switchFragment(companyVFragment);
    }

    /**
     * Skipped while no left menu fragment has been set.
     */
    public void refreshLeftMenu() {
        if (null != leftMenuFragment) {
            ((MenuFragment) leftMenuFragment).refreshNewMessageCount();
        }
    }

    public void showCallOut() {
        if (calloutFragment == null)
            calloutFragment = new MeetingListFragment();
        switchFragment(calloutFragment);
    }

    public void showThemeDiscuss() {
        if (themeDiscussFragment == null)
            themeDiscussFragment = new com.obtanex.ui.chatroom.ThemeDiscussFragment();
        switchFragment(themeDiscussFragment);
    }

    Handler handler = new MainHandler(this);

    boolean backPressed = false;
    /**
     * On a finger-down while the menu's clearNotificationButton is visible, a touch outside it
     * hides it and shows clearNotification again. Every event is still passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
   	 if (event.getAction() == MotionEvent.ACTION_DOWN) 
   	 {  
   		 if (!((MenuFragment)leftMenuFragment).clearNotificationButton.isShown())
   			 return super.dispatchTouchEvent(event);
   	      // Raw screen coordinates are used because getLocationOnScreen also reports screen
   	      // coordinates.
   	      int x = (int)event.getRawX();
   	      int y = (int)event.getRawY();
   	      int yTop;
   	      int yBottom;
   	      int xLeft;
   	      int xRight;
   	      int []floatLocation = new int[2];
   	      ((MenuFragment)leftMenuFragment).clearNotificationButton.getLocationOnScreen(floatLocation);
   	      yTop = floatLocation[1];   //控件的Top
   	      xLeft = floatLocation[0];
   	      xRight = xLeft + ((MenuFragment)leftMenuFragment).clearNotificationButton.getWidth();
   	      yBottom = yTop + ((MenuFragment)leftMenuFragment).clearNotificationButton.getHeight();
   	      // Edges count as inside. A 50x40 button at (100,200) is hidden by touches with x < 100,
   	      // x > 150, y < 200 or y > 240.
   	      if( y < yTop || y > yBottom||x<xLeft||x>xRight)
   	      {
   	      // 判断用户点击的是否是浮动控件以外的区域  
   	    	  try {
   	    		  	((MenuFragment)leftMenuFragment).clearNotificationButton.setVisibility(View.GONE);
   	    		  	((MenuFragment)leftMenuFragment).clearNotification.setVisibility(View.VISIBLE);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
   	      }  
   	 }  
   	 return super.dispatchTouchEvent(event);  
   	}  
    
    
    
    public void showCallMeeting() {
        if (callMeetingFragment == null)
        	callMeetingFragment = new CalendarFragment();
        switchFragment(callMeetingFragment);
    }
    public void showContact() {
        if (contactFragment == null)
        	contactFragment = new ContactListFragment();
        switchFragment(contactFragment);
    }
    
    public void showSetting() {
        if (settingFragment == null)
        	settingFragment = new SettingFragment();
        switchFragment(settingFragment);
    }

    /**
     * Results are forwarded only while the current fragment is a SettingFragment or a
     * ContactListFragment.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (currentFragment instanceof SettingFragment || currentFragment instanceof ContactListFragment) {
    		currentFragment.onActivityResult(requestCode, resultCode, data);
    	}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = ((LingxiApplication) getApplication()).getUserManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Recovers the fragment saved by onSaveInstanceState after the activity is recreated.
        if (savedInstanceState != null)
            currentFragment = (Fragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "mContent");
        if (currentFragment == null) {
            currentFragment = new MeetingListFragment();
        }

        setContentView(R.layout.sliding_frame_content);

        // set the Above View
        getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame_content, currentFragment).commit();

        // set the Behind View
        setBehindContentView(R.layout.sliding_frame_left);
        // On a fresh start a new MenuFragment is added. After recreation the fragment manager has
        // already restored one, so it is looked up instead to avoid a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            leftMenuFragment = new MenuFragment();
            t.replace(R.id.sliding_frame_left, leftMenuFragment);
            t.commit();
        } else {
            leftMenuFragment = (Fragment) getSupportFragmentManager()
                    .findFragmentById(R.id.sliding_frame_left);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setSecondaryMenu(R.layout.sliding_frame_right);
        // A new AddContactFragment replaces the right menu content on every creation.
        getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame_right, new AddContactFragment()).commit();
        sm.setOnOpenedListener(new MenuOpenedListener(this));

        startUpdateCheck();
        // When launched with a positive "login" extra, message 1 is delayed by 30000 ms (30 s);
        // otherwise it is sent at once.
        if (this.getIntent().getIntExtra("login", 0) > 0) {
            handler.sendEmptyMessageDelayed(1, 30000L);
        } else {
            handler.sendEmptyMessage(1);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtanex.quameeting.close.main");
        registerReceiver(closeReceiver, filter);
        
        // sys becomes one line such as "Product: <PRODUCT>, CPU_ABI: <abi>, ..." listing the build
        // fields in this order.
        JSONObject obj = new JSONObject();
          String sys = "Product: " + android.os.Build.PRODUCT;
          sys += ", CPU_ABI: " + android.os.Build.CPU_ABI;
          sys += ", TAGS: " + android.os.Build.TAGS;
          sys += ", VERSION_CODES.BASE: "
              + android.os.Build.VERSION_CODES.BASE;
          sys += ", MODEL: " + android.os.Build.MODEL;
          sys += ", SDK: " + android.os.Build.VERSION.SDK;
          sys += ", VERSION.RELEASE: "
              + android.os.Build.VERSION.RELEASE;
          sys += ", DEVICE: " + android.os.Build.DEVICE;
          sys += ", DISPLAY: " + android.os.Build.DISPLAY;
          sys += ", BRAND: " + android.os.Build.BRAND;
          sys += ", BOARD: " + android.os.Build.BOARD;
          sys += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
          sys += ", ID: " + android.os.Build.ID;
          sys += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
          sys += ", USER: " + android.os.Build.USER;
          try {
          obj.put("uid", DaoManager.getPreferenceStore().getString("userid"));
          obj.put("class", MainActivity.class.getCanonicalName());
          obj.put("sysplat", sys);
          obj.put("platform", "android");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // The body looks like "f=alivelog&p=<{"uid":...,"platform":"android"} URL-encoded>&t=json".
          String p = "f=alivelog&" + "p=" + Uri.encode(obj.toString()) + "&t=json";
          // Sent on every onCreate, including recreation after a configuration change.
          RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), p, 100, 0, 0, 0);
    }
    /**
     * The fragment is saved only when added; putFragment throws IllegalStateException for a
     * fragment the manager does not hold.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mContent", currentFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released before the activity is destroyed.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Each call starts a new VersionCheckThread; it runs from onCreate and again from onStart
     * after a return from the background.
     */
    private void startUpdateCheck() {
    	VersionCheckThread t=new VersionCheckThread(this);
    	t.start();
    }
    
    /**
     * Parses the server's version JSON from r.errorMessage. A missing key throws JSONException,
     * which is caught, so nothing is saved or shown.
     */
    void showUpdateIfNeeded(HttpResult r){  
    	String versionName=null,descript=null,update_descript=null,url=null;  
    	int versionCode=0;  
	    try {
	            // An empty or null body skips everything, including saving new_version_code.
	            if (!CommonUtils.isEmpty(r.errorMessage)) {
	                JSONObject obj = new JSONObject(r.errorMessage);
                    versionCode = obj.getInt("versionCode");
                    versionName = obj.getString("versionName");
                    descript = obj.getString("descript");
                    update_descript = obj.getString("update_descript");
                    url = obj.getString("url");
		            PackageInfo packageInfo=null;
		            PackageManager pm = getPackageManager();
		            try {
		                packageInfo = pm.getPackageInfo(getPackageName(), 0);
		            } catch (PackageManager.NameNotFoundException e) {  
		                e.printStackTrace();  
		            } 
		            // Saved before the comparison, so it records the server's code even when no
		            // update is offered.
		            userManager.saveSetting("new_version_code", "" + versionCode);
		            // With 12 installed, a server versionCode of 13 opens AppUpdateDialogActivity,
		            // while 12 or lower does nothing.
		            if (packageInfo.versionCode < versionCode)  
		            {  
		                 //版本有更新  
		                Intent intent = new Intent(MainActivity.this,AppUpdateDialogActivity.class);  
		                intent.putExtra("versionName", versionName);    
		                intent.putExtra("descript", descript);    
		                intent.putExtra("update_descript", update_descript);
		                startActivity(intent);  
		            }  
	            }  
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        }  
    }
    
    
    /**
     * Every key-down only raises the flag and returns false. onKeyUp toggles the menu only when
     * the flag is set, so a back key-up not preceded by a key-down delivered here does not toggle.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backPressed = true;
        return false;
    }

    /**
     * Maps a simple class name to a section: MeetingListFragment opens the call-out list and
     * CompPrivilegeFragment opens the company view with no class. Any other name, or null, returns
     * false.
     */
    private boolean handleBackToFragment(String simpleclassname) {
        if (simpleclassname == null)
            return false;
        else if (simpleclassname.equals(MeetingListFragment.class.getSimpleName())) {
            showCallOut();
            return true;
        } else if (simpleclassname.equals(CompPrivilegeFragment.class.getSimpleName())) {
            showCompany(null);
            return true;
        }
        return false;
    }

	/**
	 * Back is resolved in order: close the secondary menu, send the task to the back when the left
	 * menu is open, let a checked Checkable2 or a mapped TypedFragment take it, or otherwise
	 * toggle the menu. Each path clears backPressed, and non-back keys return false.
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean retVal=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	retVal=true;
            if (getSlidingMenu().isSecondaryMenuShowing()) {
                showContent();
            } else if (getSlidingMenu().isMenuShowing()) {
                // The activity stays alive in the background, and the flag makes onStart re-check
                // for updates and fetch ads when it returns.
                moveTaskToBack(true);
                this.sentToBackground = true;
            } else {
                // A Checkable2 fragment that reports itself checked swallows the back press
                // without toggling.
                if (currentFragment instanceof Checkable2) {
                	if (((Checkable2) currentFragment).isChecked()){
                		backPressed = false;
                		return retVal;
                	}
                } else if (currentFragment instanceof TypedFragment) {
                    Class<?> fragmentClass = ((TypedFragment) currentFragment).getFragmentClass();
                    if (fragmentClass != null && handleBackToFragment(fragmentClass.getSimpleName())) {
                    	backPressed = false;
                    	return retVal;
                    }
                }
                if (backPressed) {
                    toggle();
                }
            }
        }
        backPressed = false;
        return retVal;
    }

    /**
     * setIntent makes later getIntent calls see the new extras; "top" set to true switches to the
     * call-out list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent().getBooleanExtra("top", false)) {
            showCallOut();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new MainCountListener replaces the menu's count listener on every resume.
        refreshLeftMenu();
        shouldRefresh = true;
        ((MenuFragment) leftMenuFragment)
                .setCountListener(new MainCountListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only when the previous stop came from the back-key path that moved the task to the
        // background.
        if (this.sentToBackground)
        {
        	this.sentToBackground = false;
        	startUpdateCheck();
        	userManager.fetchAds();
        }
    }

}
