/*
 * Shows a swipeable intro of four full-screen images and records the installed version code in
 * preferences named after this class. onCreate builds the image pages, attaches the pager adapter
 * and listeners, then writes the version code. The back key is consumed, so the screen stays until
 * the pager listeners move on.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本引导页登录界面
 * 
 */
public class NewVersionsIntroductionActivity extends BaseActivity
{

	ViewPager viewPager;
	PagerAdapter pagerAdapter;

	/**
	 * Raw list of ImageView pages. initPages fills it before the pager and adapter are created in
	 * onCreate.
	 */
	List pages = new ArrayList();

	private void initPages()
	{
		int[] picArray = getIntroImages();
		for (int i = 0; i < picArray.length; i++)
		{
			ImageView page = new ImageView(this);
			page.setBackgroundColor(Color.WHITE);
			page.setImageResource(picArray[i]);
			// FIT_XY stretches each image to the page size and ignores its aspect ratio; the white
			// background fills any transparent areas.
			page.setScaleType(ScaleType.FIT_XY);
			pages.add(page);
		}
	}

	/**
	 * Always returns four drawable ids. Build.MANUFACTURER is compared case-sensitively, so only
	 * exactly "Xiaomi" gets the xiaomi variants on pages 2 and 4. Pages 1 and 3 are the same for
	 * every device.
	 */
	private int[] getIntroImages()
	{
		int[] picArray = new int[4];
		if (Build.MANUFACTURER.equals("Xiaomi"))
		{
			picArray[0] = R.drawable.introduction_1;
			picArray[1] = R.drawable.introduction_xiaomi_2;
			picArray[2] = R.drawable.introduction_3;
			picArray[3] = R.drawable.introduction_xiaomi_4;
		} else
		{
			picArray[0] = R.drawable.introduction_1;
			picArray[1] = R.drawable.introduction_2;
			picArray[2] = R.drawable.introduction_3;
			picArray[3] = R.drawable.introduction_4;
		}
		return picArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent _intent = getIntent();
		// goToLogin is true when the "go_to_login" extra is absent.
		goToLogin = _intent.getBooleanExtra("go_to_login", true);
		setContentView(R.layout.new_versions_introduction_activity);
		initPages();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new IntroPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
		viewPager.setOnTouchListener(new IntroSwipeListener(this));
		PackageInfo info;
		try
		{
			// The current versionCode is stored under "newversioncode" in preferences named by the
			// class's simple name; commit writes synchronously. If the package lookup fails,
			// nothing is stored and the intro still shows.
			info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			int versionCode = info.versionCode;
			SharedPreferences sharepreferences = getSharedPreferences(
					NewVersionsIntroductionActivity.class.getSimpleName(), 0);
			Editor editor = sharepreferences.edit();
			editor.putInt("newversioncode", versionCode).commit();
		} catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private boolean goToLogin;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so back never leaves this screen; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
