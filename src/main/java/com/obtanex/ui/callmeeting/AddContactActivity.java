/*
 * Places a new SelectContactFragment in R.id.fragment and publishes the activity, its fragment
 * manager and its fragments through static fields. setContactFragment lets a ContactListFragment
 * register itself in the same static slot. onDestroy clears the AddContactFragment instance and
 * then, only if this instance is still the one stored, the static fields.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;

/**
 * Context, fragment manager and fragments are static fields. They are shared by every instance and
 * are kept until overwritten or cleared when the owning instance is destroyed.
 */
public class AddContactActivity extends BaseFragmentActivity {
	private static Context context;
	private static FragmentManager fragmentManager;
	private static ContactListFragment contactFragment;
	private static SelectContactFragment listFragment;
	public static boolean isActive;
	private UserManager userManager;
	/**
	 * Being static, the value is seen by every instance until onDestroy of the owning instance
	 * clears it.
	 */
	public void setContactFragment(ContactListFragment contactFragment) {
		AddContactActivity.contactFragment = contactFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_add_contact);
		Intent intent = getIntent();
		intent.getStringExtra("type_key");
		// The static fields are overwritten on each create, so the newest instance wins.
		fragmentManager = getSupportFragmentManager();
		AddContactActivity.context = this;
		AddContactActivity.listFragment = new SelectContactFragment();
		getSupportFragmentManager().beginTransaction()
		        .add(R.id.fragment, AddContactActivity.listFragment).commit();
		userManager = ((LingxiApplication)getApplication()).getUserManager();

	}

	@Override
	protected void onDestroy() {
		AddContactFragment.clearInstance();;
		// A newer instance may already have replaced the statics; this check keeps an older
		// instance's late destroy from wiping them.
		if (AddContactActivity.context == this) {
			AddContactActivity.context = null;
			fragmentManager = null;
			contactFragment = null;
			listFragment = null;
		}
		super.onDestroy();
	}
}
