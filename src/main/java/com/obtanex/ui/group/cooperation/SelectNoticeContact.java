/*
 * Lets the user pick contacts to notify, within the company given by the comp_id extra. onCreate
 * reads earlier selections from contact_ids, sets up a multiple-choice list backed by
 * ContactAdapter, and starts ContactLoadThread to load contacts apart from the UI thread. Results
 * reach the screen through contactsHandler, and one click listener serves the submit, cancel and
 * two list-switch buttons.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

public class SelectNoticeContact extends BaseActivity {
	UserManager userManager;
	ListView listView;
	ContactAdapter contactAdapter;
	List contactItems;
	List roleUserItems;
	/**
	 * getIntegerArrayListExtra returns null when the caller sent no ids, which happens before any
	 * first selection.
	 */
	List selectedIds;
	int compId;

	Button contactPickerButton;
	Button roleUserButton;

	Handler contactsHandler = new ContactHandler(this);
	View.OnClickListener clickListener = new ContactButtonListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_notice_contact);
		selectedIds = getIntent().getIntegerArrayListExtra("contact_ids");
		compId = getIntent().getIntExtra("comp_id", 0);
		userManager = ((LingxiApplication) this.getApplication())
				.getUserManager();
		findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
		findViewById(R.id.submit_btn).setOnClickListener(clickListener);
		roleUserButton = (Button) findViewById(R.id.roleuser_list_btn);
		roleUserButton.setOnClickListener(clickListener);
		contactPickerButton = (Button) findViewById(R.id.contact_list_btn);
		contactPickerButton.setOnClickListener(clickListener);
		listView = (ListView) findViewById(R.id.listview);
		// Multiple choice lets ContactAdapter mark several rows checked with setItemChecked.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		contactAdapter = new ContactAdapter(this);
		listView.setAdapter(contactAdapter);
		// The load starts only after the adapter is attached, so loaded items always have an
		// adapter to go into.
		new ContactLoadThread(this).start();

	}

}
