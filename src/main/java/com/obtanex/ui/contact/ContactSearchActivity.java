/*
 * Lets the user filter contacts by name, check several of them and start a call with the checked
 * ones. onResume reloads the list from the contact manager, clears checks, rebuilds the letter
 * index and applies again any keyword left in the search box. Each edit then reaches
 * filterContacts, which switches the adapter between the full sectioned list and an unsectioned
 * list of name matches. The letter bar jumps through letterIndex, and check changes from the
 * adapter show or hide the FunBar, whose call action sends the checked contacts to CallActivity.
 */
package com.obtanex.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.FunBar;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.MenuBarClickListener;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactSearchActivity extends BaseListViewActivity implements
		View.OnClickListener, QueryCallback, MenuBarClickListener, CheckedChangeCallback {

	List contacts;
	SectionedContactListAdapter adapter;
	UserManager userManager;

	/**
	 * Maps each section letter to the adapter position of its first contact; buildLetterIndex
	 * fills it and onQueryChanged reads it.
	 */
	HashMap letterIndex;
	private String[] letters;
	LetterSearchView letterSearchView;
	/**
	 * Holds the last text seen by filterContacts, so an unchanged text does not rebuild the list.
	 */
	private CharSequence lastKeyword;
	private CharSequence currentText;
	TextView emptyView;
	FunBar funBar;
	EditText searchEdit;
	ImageButton clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_search);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		funBar = (FunBar) findViewById(R.id.fun_bar);
		funBar.setOnMenuBarClickListener(this);
		listView = (ListView) this.findViewById(android.R.id.list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_view);
		searchEdit.addTextChangedListener(watcher);
		letterSearchView = (LetterSearchView) this
				.findViewById(R.id.letter_search);
		letterSearchView.setOnLetterChangedListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		funBar.hide();
		letterSearchView.setVisibility(View.GONE);

		adapter = new SectionedContactListAdapter(this);
		adapter.setCheckListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		if (letterSearchView != null) {
			letterSearchView.removeOverlay();
		}
		super.onDestroy();
		adapter = null;
		contacts = null;
		letterIndex = null;
		letters = null;
		System.gc();
	}

	@Override
	public void onMenuBarClick(View view) {
		// Keys whose checked state is true are matched against contactinfo.id below.
		List checkedKeys = new ArrayList();
		if (adapter.getCheckedStates() != null) {
			for (Map.Entry entry : (Set<Map.Entry>) adapter.getCheckedStates()
					.entrySet()) {
				if ((Boolean) entry.getValue())
					checkedKeys.add(entry.getKey());
			}
		}

		switch (view.getId()) {
		case R.id.fun_bar_call_layout:
			Intent intent = new Intent();
			ArrayList<ConferenceCallUserInfo> checkedContacts = null;
			// When nothing is checked, or contacts is null, checkedContacts stays null and
			// CallActivity gets a null checked_user_key extra.
			if (checkedKeys.size() > 0 && contacts != null) {
				checkedContacts = new ArrayList<ConferenceCallUserInfo>();
				for (int index = 0; index < contacts.size(); ++index) {
					contactinfo user = (contactinfo) contacts.get(index);
					if (checkedKeys.contains(user.id)) {
						ConferenceCallUserInfo userVo = new ConferenceCallUserInfo(
								user.name, user.headpic, user.mobile, user.state);
						checkedContacts.add(userVo);
					}
				}
			}
			intent.setClass(ContactSearchActivity.this, CallActivity.class);
			intent.putExtra("checked_user_key", checkedContacts);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume; a null result becomes an empty list, so the loops below need no
		// null check.
		contacts = userManager.contactManager.getAllContacts();
		if (contacts == null) {
			contacts = new ArrayList<contactinfo>();
		}
		adapter.clearChecked();
		adapter.setData(contacts, null);
		// Must run after setData with the full list and before any keyword filter, because it
		// records adapter positions of the unfiltered rows.
		buildLetterIndex();

		// A keyword still in the box is applied again as a case-sensitive substring test: "an"
		// matches "Zhang" but not "An". lastKeyword is not updated here.
		String keyword = searchEdit.getText().toString();
		if (!CommonUtils.isEmpty(keyword)) {
			List<contactinfo> filterContacts = new ArrayList<contactinfo>();
			for (int index = 0; index < contacts.size(); ++index) {
				contactinfo user = (contactinfo) contacts.get(index);
				String name = user.name;
				if (name.contains(keyword)) {
					filterContacts.add(user);
				}
			}
			adapter.disableSections();
			adapter.setData(filterContacts, null);
			adapter.notifyDataSetChanged();
			if (!clearButton.isShown()) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter.clearChecked();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only onTextChanged acts; every edit, including the clear from search_clear, goes to
	 * filterContacts.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			filterContacts(s);
		}
	};

	/**
	 * For rows whose letters are A, A, B at positions 0, 1, 2, the index keeps A→0 and B→2, and
	 * the sorted keys {A, B} are handed to the letter bar.
	 */
	private void buildLetterIndex() {
		letterIndex = new HashMap();
		for (int index = 0; index < adapter.getCount(); ++index) {
			contactinfo contact = adapter.getContact(index);
			String letter = adapter.sectionLetter(contact.pinyin);
			if (!letterIndex.containsKey(letter))
				letterIndex.put(letter, index);
		}
		Set keysSet = letterIndex.keySet();
		ArrayList<String> keyList = new ArrayList<String>(keysSet);
		Collections.sort(keyList);
		letters = new String[keyList.size()];
		keyList.toArray(letters);
		if (letterSearchView != null) {
			letterSearchView.setLetterStrs(letters);
			letterSearchView.postInvalidate();
		}
	}

	private void filterContacts(CharSequence string) {
		if (!TextUtils.isEmpty(currentText = searchEdit.getText())) {
		}

		// The list is rebuilt only when the text differs from lastKeyword; the visibility changes
		// and check reset below run on every call.
		if (contacts != null && !TextUtils.equals(string, lastKeyword)) {
			if (TextUtils.isEmpty(string)) {
				adapter.enableSections();
				adapter.setData(contacts, null);
				adapter.notifyDataSetChanged();
				clearButton.setVisibility(View.GONE);
			} else {
				List<contactinfo> filterContacts = new ArrayList<contactinfo>();
				for (int index = 0; index < contacts.size(); ++index) {
					contactinfo user = (contactinfo) contacts.get(index);
					String name = user.name;
					if (name.contains(string.toString())) {
						filterContacts.add(user);
					}
				}
				adapter.disableSections();
				adapter.setData(filterContacts, null);
				adapter.notifyDataSetChanged();
				if (!clearButton.isShown()) {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		}
		// A String snapshot is stored because the text passed in may be the live Editable, which
		// TextUtils.equals would find equal to itself on the next edit.
		lastKeyword = string.toString();

		// Any edit, including clearing the box, shows the list and FunBar, and it clears all
		// checks because the visible rows may have changed.
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		funBar.show();
		adapter.clearChecked();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn:
			finish();
			break;
		case R.id.empty_view:
			finish();
			break;
		case R.id.search_clear:
			// Setting null text fires onTextChanged with empty text, which brings back the full
			// sectioned list.
			searchEdit.setText(null);
			break;
		}
	}

	@Override
	public void onQueryChanged(final String query) {
		if (letterIndex != null && letterIndex.containsKey(query)) {
			listView.setSelection((Integer) letterIndex.get(query));
			listView.postInvalidate();
		}
	}

	@Override
	public void onCheckedChange(CompoundButton button, boolean isChecked) {
		// The calling style depends on whether userManager.conferenceCallService.getLatestMeeting() returns null.
		if (isChecked && !funBar.isShown()) {
			if (userManager.conferenceCallService.getLatestMeeting() != null)
				funBar.setCallingStyle(true);
			else
				funBar.setCallingStyle(false);
			funBar.setVisibility(View.VISIBLE);
		} else {
			// The bar hides only when no checked state in the adapter is true, so unchecking one
			// of several rows keeps it shown.
			if (!adapter.getCheckedStates().values().contains(true)
					&& funBar.isShown())
				funBar.setVisibility(View.GONE);
		}
	}
}
