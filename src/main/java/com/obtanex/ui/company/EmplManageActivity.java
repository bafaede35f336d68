/*
 * Employee list for one company: onCreate queries the company's members as a cursor, shows them
 * through EmplCursorAdapter under a header holding the count and an invite button, and watches the
 * provider's employee URI for that company with EmplCursorObserver. Tapping a row's delete control
 * opens a confirmation dialog whose buttons go to EmplRemoveClickListener and
 * EmplDismissClickListener; the observer is unregistered in onDestroy.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.TextFormatter;

public class EmplManageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	UserManager manager;
	ListView listView;
	TextView sizeText;
	LayoutInflater inflater;
	int compId;
	Cursor cursor;
	EmplCursorAdapter adapter;
	/**
	 * The Handler is created while the activity is constructed on the main thread, so change
	 * callbacks are delivered there.
	 */
	private ContentObserver observer = new EmplCursorObserver(this,
			new Handler());

	private void registerObserver() {
		// The compId is appended as a path segment, e.g. compId 7 watches employeeUri/7; true also
		// reports changes to URIs below it.
		getContentResolver().registerContentObserver(
				Uri.withAppendedPath(lingxiprovider.employeeUri, "" + compId),
				true, observer);
	}

	private void showDeleteDialog(final CompanyMember member) {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View dialogLayout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		((TextView) dialogLayout.findViewById(R.id.text))
				.setText(TextFormatter.format(getString(R.string.cp_manage_empl_delete_user,
							"<font color=\"#f2fc12\">" + TextUtils.htmlEncode(member.uname) + "</font>"))
						);

		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new EmplRemoveClickListener(this, member, dialog));
		dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(
				new EmplDismissClickListener(this, dialog));
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	private void unregisterObserver() {
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.invite_btn:
			startActivity(new Intent(this, GetPrivilegeActivity.class));
			break;
		case R.id.delete_btn:
			// Each delete button's tag must hold the CompanyMember it belongs to.
			showDeleteDialog((CompanyMember) v.getTag());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_manage_empl);
		manager = ((LingxiApplication) getApplication()).getUserManager();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewById(R.id.title_layout).setOnClickListener(this);

		compId = getIntent().getIntExtra("compId", 0);
		listView = (ListView) findViewById(R.id.list_view);
		View header = inflater.inflate(R.layout.cp_manage_empl_header, null);
		sizeText = (TextView) header.findViewById(R.id.empl_size);
		header.findViewById(R.id.invite_btn).setOnClickListener(this);

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		cursor = manager.companyManager.queryCompanyCursor(compId);
		startManagingCursor(cursor);
		adapter = new EmplCursorAdapter(this, this, cursor);
		listView.setAdapter(adapter);

		// The count is taken once here from the cursor's row count.
		sizeText.setText(getString(R.string.cp_manage_empl_size,
				cursor.getCount()));

		this.registerObserver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterObserver();
	}

}
