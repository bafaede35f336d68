/*
 * Backs a screen for picking phone contacts. onCreate sets the layout, looks up each view, wires
 * the listeners through bindListeners and then starts PhoneContactLoadTask. Each helper is built
 * with this activity, which leaves package-private fields such as contactList, selectedMap,
 * checkedMap and the two adapters open to it. removeMatchedContacts prunes a contact list in
 * place. buildLetterIndex turns the main adapter's rows into the letter sidebar, so it has to run
 * after that adapter holds its data. refresh redraws both the full list and the search result
 * list.
 */
package com.obtanex.ui.call;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallChoosePhoneContactActivity extends BaseActivity implements DataRefreshable {

	/**
	 * Adapter for the full contact list. buildLetterIndex reads its rows to build the sidebar
	 * index.
	 */
	ContactAdapter contactAdapter;
	/**
	 * Adapter for the filtered list shown in searchListView. refresh notifies it together with
	 * contactAdapter.
	 */
	ContactAdapter searchAdapter;
	CharSequence filterText;
	ListView searchListView;
	EditText searchEdit;
	ImageButton clearSearchButton;
	ListView listView;
	/**
	 * When true, the list has one extra row at the top, so every index stored in letterIndexMap is
	 * shifted up by one.
	 */
	boolean withHeader;
	View headerView;
	/**
	 * Maps a section letter to the list position of the first contact in that section. It is
	 * rebuilt from scratch on each buildLetterIndex call.
	 */
	HashMap letterIndexMap;
	private String[] letterStrings;
	private LetterSearchView letterSearchView;
	List contactList = new ArrayList();
	private Button submitButton;
	TextView emptyView;
	TextView notContactText;
	RelativeLayout searchLayout;
	Map selectedMap = new HashMap();
	Map checkedMap = new HashMap();
	UserManager userManager;
	InputMethodManager inputMethodManager;

	/**
	 * Removes entries from contacts in place, so the list must be mutable. Contacts with an empty
	 * phone are always dropped. When existingPhones is non-null, contacts whose phone it contains
	 * are dropped too. droppedContacts collects the entries to drop, not the ones kept.
	 */
	final void removeMatchedContacts(List contacts, List existingPhones) {
		List droppedContacts = new ArrayList();
		if (existingPhones == null) {
			for (contactinfo contact : (List<contactinfo>) contacts) {
				if (CommonUtils.isEmpty(contact.mobile)) {
					droppedContacts.add(contact);
				}
			}
		} else {
			// The existing-phone check runs first, but both branches only add to droppedContacts,
			// so the order does not change the result.
			for (contactinfo contact : (List<contactinfo>) contacts) {
				if (existingPhones.contains(contact.mobile)) {
					// Already exists, not valid
					droppedContacts.add(contact);
				} else if (CommonUtils.isEmpty(contact.mobile)) {
					// No phone number
					droppedContacts.add(contact);
				}
			}
		}

		// Remove conflicting entries
		contacts.removeAll(droppedContacts);

	}

	private void bindListeners() {
		// Image loads keep running during a normal scroll and pause only during a fling. Every
		// scroll event is also forwarded to PhoneListScrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
				new PhoneListScrollListener(this)));

		/* Filter contacts when user input text */
		searchEdit.addTextChangedListener(new PhoneSearchTextWatcher(this));

		/* Respond to "confirm" button click */
		submitButton.setOnClickListener(new SubmitClickListener(this));
		letterSearchView.setOnLetterChangedListener(new PhoneContactLetterListener(this));
		/* Clean search input when user click the "clear" button */
		clearSearchButton.setOnClickListener(new PhoneSearchClearListener(this));
		emptyView.setOnClickListener(new PhoneContactNoOpClickListener(this));
	}

	/**
	 * Walks the adapter in order, so each letter keeps the position of its first contact. For
	 * example, pinyin "an", "bo", "bi" give A→0 and B→1, or A→1 and B→2 when withHeader is set.
	 * The keys are then sorted as strings and handed to the sidebar.
	 */
	final void buildLetterIndex() {
		int letterForIndex;
		letterIndexMap = new HashMap();
		for (int i = 0; i < contactAdapter.getCount(); i++) {
			// A separate variable is used so the header offset never alters the loop counter i.
			letterForIndex = i;
			String letterKey = contactAdapter.getSectionLetter(contactAdapter
					.getContact(i).pinyin);
			if (!letterIndexMap.containsKey(letterKey)) {
				if (withHeader)
					letterForIndex++;
				letterIndexMap.put(letterKey, Integer.valueOf(letterForIndex));
			}
		}

		Set letterKeySet = letterIndexMap.keySet();
		ArrayList letterList = new ArrayList(letterKeySet);
		Collections.sort(letterList);
		letterStrings = new String[letterList.size()];
		letterList.toArray(letterStrings);
		// The sidebar is only updated when the view exists; postInvalidate asks it to redraw with
		// the new letters.
		if (letterSearchView != null) {
			letterSearchView.setLetterStrs(letterStrings);
			letterSearchView.postInvalidate();
		}
	}

	@Override
	public void refresh() {
		contactAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_choose_phone_contact_activity);
		// The UserManager is shared through the application object rather than created here.
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		TitleBarRelativeLayout titleLayout = (TitleBarRelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setOnClickBackListener(new PhoneContactFinishListener(this));
		searchEdit = (EditText) findViewById(R.id.search);
		clearSearchButton = (ImageButton) findViewById(R.id.clear_search_content);
		listView = (ListView) findViewById(R.id.list_view);
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		emptyView = (TextView) findViewById(R.id.empty_view);
		notContactText = (TextView) findViewById(R.id.not_contact_text);
		searchListView = (ListView) findViewById(R.id.search_list_view);

		letterSearchView = (LetterSearchView) findViewById(R.id.letter_search);
		submitButton = (Button) findViewById(R.id.submit);
		
		// bindListeners dereferences every view looked up above, so it must run after all the
		// findViewById calls.
		bindListeners();
		// The load task starts only once the listeners are in place.
		new PhoneContactLoadTask(this).execute(new Void[0]);
	}
}
