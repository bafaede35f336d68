/*
 * Lets the user page through background images in a ViewPager, store the chosen drawable id under
 * skinId in the SkinSwitch preferences, and then close. populateViews builds one ImageView per id
 * from loadSkinIds before the adapter is attached, in skinIds order, so the pager's current index
 * picks the matching id. onCreate also records the installed version code under newversioncode in
 * preferences named after this class.
 */
package com.obtanex.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 界面：换肤主界面
 * Android 换肤功能类
 *
 */
public class SkinSwitchActivity extends BaseActivity implements View.OnClickListener{
	
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	/**
	 * Raw list of the page ImageViews, filled in the same order as skinIds.
	 */
	List skinViews = new ArrayList();
	private Button useButton;
	private Button cancelButton;
	private boolean goToLogin; /** 是否返回到登陆界面 */
	/**
	 * Holds one drawable id. loadSkinIds writes into this same array, and onClick indexes it with
	 * the pager position, so its length must match the page count.
	 */
	int[] skinIds = new int[1];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true when the extra is absent.
		goToLogin = getIntent().getBooleanExtra("go_to_login", true);
		setContentView(R.layout.skin_switch_activity);
		
		useButton = (Button) findViewById(R.id.skin_btn_use);
		cancelButton = (Button) findViewById(R.id.skin_btn_cancel);
		
		populateViews();
		
		this.viewPager = (ViewPager)this.findViewById(R.id.viewPager);
		this.pagerAdapter = new SkinPagerAdapter(this);
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setOnPageChangeListener(new SkinPageChangeListener(this));
		this.viewPager.setOnTouchListener(new SkinTouchListener(this));
		try {
			// If the package lookup fails, no version code is stored and the exception is only
			// printed.
			final int versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			this.getSharedPreferences(SkinSwitchActivity.class.getSimpleName(), MODE_PRIVATE).edit().putInt("newversioncode", versionCode).commit();
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		useButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private void populateViews() {
		final int[] skinIds = loadSkinIds();
		for (int skinId : skinIds) {
			final ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(android.graphics.Color.WHITE);
			imageView.setImageResource(skinId);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			skinViews.add(imageView);
		}
	}
	
	private int[] loadSkinIds() {
		skinIds[0] = R.drawable.home_bg;
		return skinIds;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skin_btn_use:
			// With the single page the index is 0, so home_bg's id is saved. commit writes
			// synchronously before the toast and finish.
			final int curSkinIndex = this.viewPager.getCurrentItem();
			final int curSkinId = skinIds[curSkinIndex];
			this.getSharedPreferences("SkinSwitch", MODE_PRIVATE).edit().putInt("skinId", curSkinId).commit();
			Toast.makeText(this, "您更改了主面的背景，请到主页栏目中查看", Toast.LENGTH_SHORT).show();
			finish();
			
			break;
		case R.id.skin_btn_cancel:
			finish();
			
			break;
			
		default:
			break;
		}
	}
	
}
