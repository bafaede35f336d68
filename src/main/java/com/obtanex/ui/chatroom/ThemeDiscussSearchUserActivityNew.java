/*
 * Searches all known contacts by text and returns the chosen ones to the caller. onCreate seeds
 * the selection from the request_choose_contacts extra, and then loadAllContacts builds a map from
 * a name-mobile-uid key to each registered contact, across every company and the phone contacts.
 * filterContacts shows the contacts whose key contains the query. Submit returns the selected
 * contacts under response_choose_contacts, while tapping the empty view closes without setting a
 * result.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThemeDiscussSearchUserActivityNew extends BaseActivity implements
		View.OnClickListener {

	private EditText searchInput;
	/**
	 * The last query shown; filterContacts returns early when the new text equals it.
	 */
	private CharSequence lastQuery;
	/**
	 * Chosen contacts keyed by uid and seeded from the intent; its values are what submit returns.
	 */
	Map selectedContacts = new HashMap();
	private ImageButton clearButton;
	private TextView emptyView;
	ArrayList selectedIds = new ArrayList();
	private ListView resultList;
	private UserManager userManager;
	/**
	 * Search index keyed as name-mobile-uid, so a contact with an empty mobile and uid 42 gets the
	 * key "<name>--42".
	 */
	private Map contactsByKey;
	/**
	 * Key view of contactsByKey, which filterContacts walks on every new query.
	 */
	private Set allKeys;
	ImageLoader imageLoader2 = ImageLoader.getInstance();
	DisplayImageOptions displayOptions2 = ImageOptions.createOptionsWithListener(R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
	/**
	 * Result adapter; filterContacts replaces its contacts on each new query.
	 */
	DialogPositiveListener searchAdapter;
	private TextWatcher textWatcher = new EmojiItemClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_create_search_contact);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		resultList = (ListView) findViewById(android.R.id.list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_view);
		searchInput.addTextChangedListener(textWatcher);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		emptyView.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		searchAdapter = new DialogPositiveListener(this);
		resultList.setAdapter(searchAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		// The caller must supply request_choose_contacts; each entry's uid is recorded as already
		// selected.
		ArrayList arrayList = getIntent().getParcelableArrayListExtra("request_choose_contacts");
		for(Iterator iter = arrayList.iterator(); iter.hasNext();) {
			contactinfo info = (contactinfo)iter.next();
			selectedIds.add(info.sid);
			selectedContacts.put(info.sid, info);
		}
		loadAllContacts();
	}

	/**
	 * Company members come first and their uids go into keyIds, so a phone contact with the same
	 * uid is skipped and each uid gets a single entry. Company keys treat a null mobile as empty,
	 * while phone contact keys trim name and mobile directly.
	 */
	private void loadAllContacts() {
		List contactList;
		List keyIds = new ArrayList();

		contactsByKey = new HashMap();
		List ciList = DaoManager.getCompanyGroupDao().listCompanies();
		for (Iterator iter = ciList.iterator(); iter.hasNext();) {
			CompanyInfo ci = (CompanyInfo) iter.next();
			contactList = loadContacts(ci.id);
			this.removeHiddenContacts(contactList);
			for (contactinfo contactinfo : (List<contactinfo>) contactList) {
				contactsByKey.put(contactinfo.name.trim() + '-' +  (contactinfo.mobile == null ? "" : contactinfo.mobile.trim()) + '-' + contactinfo.sid, contactinfo);
				keyIds.add(contactinfo.sid);
			}
		}

		contactList = userManager.contactManager.getAllContacts();
		// Drops phone contacts with uid 0 or not registered before indexing; a null list is left
		// as it is.
		removeHiddenContacts(contactList);

		if(contactList != null && contactList.size() > 0) {
			for(Iterator iter = contactList.iterator(); iter.hasNext();) {
				contactinfo info = (contactinfo)iter.next();
				if(keyIds.contains(info.sid)) {
					continue;
				}
				contactsByKey.put(info.name.trim() + '-' +  info.mobile.trim() + '-' +  info.sid, info);
			}
		}
		// allKeys is a view backed by the map, so filterContacts searches every key added above.
		this.allKeys = contactsByKey.keySet();
	}

	/**
	 * Matching is a case-sensitive substring search over the whole key, so part of a name, a
	 * mobile number or a uid all match; for example, "13" matches any key with 13 in any field.
	 */
	void filterContacts(CharSequence query) {
		// The same text as last time, or two nulls, returns without touching the views.
		if(TextUtils.equals(query, lastQuery)){
			return;
		}
		if (!TextUtils.isEmpty(query)) {
			clearButton.setVisibility(View.VISIBLE);
			ArrayList result = new ArrayList();
			String key;
			for (Iterator iter = allKeys.iterator(); iter.hasNext();) {
				key = (String) iter.next();
				if (key.contains(query.toString())) {
					result.add(contactsByKey.get(key));
				}
			}
			if (result.size() > 0) {
				resultList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				resultList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText("搜索内容为空," + getString(R.string.click_back));
			}
			searchAdapter.setContacts(result);
			searchAdapter.notifyDataSetChanged();

		} else {
			clearButton.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// An empty query clears the adapter instead of listing every contact.
			searchAdapter.setContacts(null);
			searchAdapter.notifyDataSetChanged();
			emptyView.setText(R.string.click_back);
		}
		// Stored as a String so that the next call compares by content.
		lastQuery = query.toString();
	}

	/**
	 * Builds one company's contacts: role-account members first, then group members whose uids are
	 * not among them. Both kinds get contactType 3 when a mobile is present and 2 otherwise, and
	 * isReg comes from the source's visible flag.
	 */
	private List loadContacts(int ciId) {
		List contactList = new ArrayList();
		List contacts = DaoManager.getRoleAccountDao().listDistinctMembers(ciId);
		StringBuffer buff = new StringBuffer();
		if (contacts != null && contacts.size() > 0) {
			for (Iterator iter2 = contacts.iterator(); iter2.hasNext();) {
				RoleAccountUser contact = (RoleAccountUser) iter2.next();
				buff.append(contact.uid).append(",");
				contactinfo item = new contactinfo();
				item.sid = contact.uid;
				item.headpic = contact.headPic;
				item.name = contact.name;
				item.mobile = contact.mobile;
				item.isReg = contact.visible;
				if (CommonUtils.isNotEmpty(contact.mobile)) {
					item.contactType = 3;
				} else {
					item.contactType = 2;
				}
				contactList.add(item);

			}
		}

		// Comma-joined role-account uids, for example "7,9" for uids 7 and 9; with none, "0" is
		// passed, so the exclusion string is never empty.
		String uids = buff.length() > 0 ? buff.substring(0, buff.length() - 1): "0";
		contacts = DaoManager.getGroupDao().listMembersExcludingUids(ciId, uids);
		if (contacts != null && contacts.size() > 0) {
			for (Iterator iter2 = contacts.iterator(); iter2.hasNext();) {
				AdGroupUser adGroupUser = (AdGroupUser) iter2.next();
				contactinfo item = new contactinfo();
				item.sid = adGroupUser.uid;
				item.headpic = adGroupUser.headpic;
				item.name = adGroupUser.name;
				item.mobile = adGroupUser.mobile;
				item.isReg = adGroupUser.visible;
				if (CommonUtils.isNotEmpty(adGroupUser.mobile)) {
					item.contactType = 3;
				} else {
					item.contactType = 2;
				}
				contactList.add(item);

			}
		}
		return contactList;
	}
	// keeps only contacts that have a uid and are registered
	private void removeHiddenContacts(List contactList) {
		// Rejects are gathered and removed after the loop, so the list is not changed while it is
		// being iterated.
		List toRemoved = new ArrayList();
		if(contactList != null && contactList.size() >= 0) {
			for(Iterator iter = contactList.iterator(); iter.hasNext();) {
				contactinfo info = (contactinfo)iter.next();
				if(info.sid != 0 && info.isReg == 1) {
					continue;
				}
				toRemoved.add(info);
			}
			contactList.removeAll(toRemoved);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			Intent intent = new Intent();
			// Every selected contact is returned, in the map's order, which is not fixed.
			ArrayList resultList = new ArrayList(selectedContacts.values());
			intent.putParcelableArrayListExtra("response_choose_contacts", resultList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.empty_view:
			finish();
			break;
		case R.id.search_clear:
			searchInput.setText(null);
			break;
		}
	}

}
