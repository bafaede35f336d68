/*
 * Entry activity for the company contact screen, and also the target of a home-screen shortcut.
 * onCreate sends users without a positive user id or a session key to the login activity.
 * Otherwise it shows the detail fragment of the company stored under id 1, or fetches data through
 * FetchCurrentStringTask when none is stored, and then starts the SIP client. addShortcut relies
 * on hasShortcut, which finds the launcher's favourites provider through findAuthority and queries
 * it by title.
 */
package com.obtanex.ui.company;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.SignUtil;

import java.util.List;

public class CompContactActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		UserManager sessionManager = ((LingxiApplication) getApplication()).getUserManager();
		long userId = sessionManager.getUserId();

		if (userId <= 0 || !CommonUtils.isNotEmpty(SignUtil.getSessionKey())) {
			// The login screen is resolved by action string and default category, so it is matched
			// through its manifest intent filter.
			Intent loginIntent = new Intent("com.obtanex.quameeting.ui.LoginActivity");
			loginIntent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(loginIntent);
			finish();
			// Returning here keeps the SIP client from starting for a user who is not logged in.
			return;
		}

		CompanyInfo defaultComp = sessionManager.companyManager
				.getCompanyById(1);

		if (defaultComp != null) {
			// Replacing into android.R.id.content puts the fragment straight into the root view,
			// since no layout is set here.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content,
							CompanyDetailFragment
									.newInstance(defaultComp.compId, false))
					.commit();
		} else {

			new FetchCurrentStringTask(this)
					.setCallback(new ContactInfoCallback(this, sessionManager))
					.execute();
		}

		SipClientHolder.getSipClient().start();
	}
	public static void addShortcut(Context context) {        
        // The same title is used for the lookup and for the shortcut name, so the check finds
        // shortcuts this method created.
        if (!hasShortcut(context,"\u4f01\u4e1a\u514d\u8d39\u5185\u7ebf")){
        	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	        //快捷方式名称    
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,"\u4f01\u4e1a\u514d\u8d39\u5185\u7ebf");    
	        shortcut.putExtra("duplicate", false); //不允许重复创建
	        Intent targetIntent = new Intent(context, CompContactActivity.class);    
	        // MAIN plus LAUNCHER makes the shortcut open this activity the way a launcher icon
	        // would.
	        targetIntent.setAction(Intent.ACTION_MAIN);    
	        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);    
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);    
	        //快捷方式的图标    
	        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.app_logo_comp_inline);    
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);    
	        context.sendBroadcast(shortcut);
        }
    }
	
	public static boolean hasShortcut(Context context,String name){
		boolean isInstallShortcut = false;
		final ContentResolver cr = context.getContentResolver();
		String AUTHORITY = "com.android.launcher.settings";
		// isInstallShortcut is still false at this point, so the authority always comes from
		// findAuthority.
		if(isInstallShortcut)
			AUTHORITY = "com.android.launcher2.settings";
		else
			AUTHORITY = findAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
			
		// When findAuthority returns null this URL holds "null" as its host, but the block below
		// replaces it.
		String urlStr = "content://" + AUTHORITY + "/favorites?notify=true";
		
		// fall back to the stock launcher's provider when none declares the permission
		if(AUTHORITY == null){

			int sdkVersion = Build.VERSION.SDK_INT;

			// The stock provider is chosen by SDK level, e.g. SDK 19 or higher uses launcher3,
			// while SDK 8 to 18 uses launcher2.
			if (sdkVersion < Build.VERSION_CODES.FROYO) {
				urlStr = "content://com.android.launcher.settings/favorites?notify=true";
			} else if (sdkVersion < Build.VERSION_CODES.KITKAT) {
				urlStr = "content://com.android.launcher2.settings/favorites?notify=true";
			} else {
				urlStr = "content://com.android.launcher3.settings/favorites?notify=true";
			}


		}
	
		
		final Uri CONTENT_URI = Uri.parse(urlStr);
		
		final String SELECTION = "title=?";
		final String[] SELECTION_ARGS = { name};
		// The query returns null when no provider answers; both null checks cover that case, and
		// any cursor is closed before returning.
		Cursor c = cr.query(CONTENT_URI, null, SELECTION, SELECTION_ARGS, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
		
	}
	
	/**
	 * Scans every installed package's providers in the order the package manager returns them. It
	 * returns the first authority whose read or write permission equals the given one, or null
	 * when none match or the permission is null.
	 */
	public static String findAuthority(Context context, String permission) {
		if (permission == null) {
		  return null;
		}
		List<PackageInfo> packinfos = context.getPackageManager()
		  .getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packinfos != null) {
		  for (PackageInfo info : packinfos) {
		    ProviderInfo[] providers = info.providers;
		    if (providers != null) {
		      for (ProviderInfo provider : providers) {
		        if (permission.equals(provider.readPermission)
		          || permission.equals(provider.writePermission))
		          return provider.authority;
		      }
		    }
		  }
		}
		return null;
		}
	
}
