/*
 * Company shared-account screen with two tabs held in one fragment container: a customer service
 * tab and a list of accounts to authorize. onCreate wires the back controls and starts a LoginTask
 * for the compId extra, reporting to ShareAccountCallback. switchTab swaps the fragment shown and,
 * for the list tab, turns the title bar's text into a submit control; tapping it collects the
 * selected account ids and asks for confirmation in a dialog whose buttons go to
 * ShareAccountClickListener and ShareConfirmCancelListener.
 */
package com.obtanex.ui.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.ListItem;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompShareAccountActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Raw list of ListItem entries; the list tab receives it through setItems and submitSelection
	 * reads each item's itemState from it.
	 */
	List accounts = new ArrayList();
	ResultCallback callback = new ShareAccountCallback(this);
	CustomerServiceFragment customerServiceFragment;
	ShareAccountAuthFragment shareListFragment;
	public TitleBarRelativeLayout titleBar;
	public String servicePhone;
	public UserManager manager;
	int compId;
	Fragment currentFragment;
	int tabIndex;

	private void loadShareAccounts(Bundle savedInstanceState) {
		manager.getUserId();
		compId = getIntent().getIntExtra("compId", 0);
		new LoginTask(this).setCallback(callback).execute(new Integer[] { compId });
	}

	public void submitSelection() {
		String sends = "";

		// Joins the itemId of every item whose itemState is 1 with commas, in list order: items 5
		// and 9 selected give "5,9"; with none selected the dialog still opens with an empty
		// string.
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			ListItem item = (ListItem) iterator.next();
			if (item.itemState == 1) {
				if ((sends.equals("")) || (sends.trim().length() == 0) || (sends == null))
					sends = String.valueOf(item.itemId);
				else
					sends = sends + "," + item.itemId;
			}
		}

		showConfirmDialog(sends);
	}

	public synchronized void switchTab(int index) {
		try {
			tabIndex = index;

			FragmentManager fragmentManager = getSupportFragmentManager();

			if (index == 0) {
				if (customerServiceFragment == null) {
					customerServiceFragment = new CustomerServiceFragment();
				}

				// The phone is pushed on every switch, so servicePhone must already hold the
				// number before tab 0 is shown.
				customerServiceFragment.setPhone(servicePhone);
				currentFragment = customerServiceFragment;
				titleBar.setSetText("");
			} else if (index == 1) {
				if (shareListFragment == null) {
					shareListFragment = new ShareAccountAuthFragment();
				}

				shareListFragment.setItems(accounts);
				currentFragment = shareListFragment;
				titleBar.setSetText(getResources().getString(R.string.submit)
						.toString());
				// Routes taps on the title bar's text to onClick, where set_text calls
				// submitSelection.
				findViewById(R.id.set_text).setOnClickListener(this);
			}

			// replace drops whatever fragment was in the container, so only one tab is shown at a
			// time.
			fragmentManager.beginTransaction().replace(R.id.fragment, currentFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showConfirmDialog(String sends) {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View dialogLayout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		((TextView) dialogLayout.findViewById(R.id.text))
				.setText(R.string.cp_manage_comp_shareaccount_confim);

		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new ShareAccountClickListener(this, sends, dialog));
		dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(
				new ShareConfirmCancelListener(this, dialog));
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.set_text:
			submitSelection();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_share_account_layout);

		manager = ((LingxiApplication) getApplication()).getUserManager();
		titleBar = (TitleBarRelativeLayout) findViewById(R.id.title_layout);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back_text).setOnClickListener(this);

		loadShareAccounts(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
