/*
 * Lets the user pick meeting participants across tabbed contact pages and returns them to the
 * calling activity. List taps (onItemClick) and numbers arriving through addContact and
 * removeContact all land in checkedContacts, keyed by mobile number, each with an avatar in
 * checkedLayout tagged by that number, and each change restyles the submit button. The search box
 * filters the stored list of the current page, and submit turns the selections into MeetingUser
 * objects sent back as the activity result.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectContactFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ContactSelectListener {
	
	ContactListFragment listFragment;
	
	/**
	 * Mobile number to contactinfo. The same number tags the avatar in checkedLayout, so an entry
	 * and its avatar must be added and removed together.
	 */
	public Map checkedContacts = new HashMap();
	private LinearLayout checkedLayout;
	ViewPager viewPager;
	ContactPagerAdapter pagerAdapter;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	Button submitButton;
	UserManager service;
	com.nostra13.universalimageloader.core.DisplayImageOptions defaultImage = ImageOptions.createOptions(R.drawable.qm_logo);
	EditText searchView;
	RadioButton sysRadio;
	RadioButton compRadio;
	RadioButton friendRadio;
	RadioButton inputRadio;
	RadioGroup typeGroup;
	/**
	 * Order matters: onActivityCreated puts the radio button for key i at index i of tabViews. The
	 * keys, firend spelling included, are also the values read from the type_key extra.
	 */
	String[] tabKeys = {
		"comp",
		"sys",
		"firend",
		"input"
	};
	
	List tabViews = new ArrayList();
	private CharSequence lastQuery;
	private CharSequence currentText;

	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	/**
	 * Full lists for pages 0 to 2, filled by the setters below and searched by filterContacts;
	 * other page indexes have no list.
	 */
	List tab2Contacts = new ArrayList();
	List tab1Contacts = new ArrayList();
	List tab0Contacts = new ArrayList();

	/**
	 * Builds a 45 dp square avatar tagged with the mobile number, which is how onItemClick and
	 * removeContact find it again; the logo stays unless headpic is non-empty, in which case the
	 * image loader is asked to show it.
	 */
	private View createContactView(contactinfo contactinfo) {
		ImageView view = new ImageView(getActivity());
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getActivity(), 45), DensityUtil.dip2px(getActivity(), 45));
		view.setLayoutParams(params);
		// This margin is in raw pixels, while the size above is converted from dp.
		params.leftMargin = 8;
		view.setBackgroundResource(R.drawable.qm_grid_item_bg);
		view.setTag(contactinfo.mobile);
		view.setImageResource(R.drawable.qm_logo);
		if (CommonUtils.isNotEmpty(contactinfo.headpic))
			imageLoader.displayImage(contactinfo.headpic, view, defaultImage,
					ImageOptions.getImageLoader());
		return view;
	}

	// Filters the contacts of the current tab by number or phone
	void filterContacts(CharSequence query) {
		currentText = searchView.getText();

		// TextUtils.equals compares content, so a text change that yields the same query does no
		// work.
		if (!TextUtils.equals(query, lastQuery)) {
			
			// The page fragment is cached until an empty query clears it, so the next search after
			// that resolves the page then visible.
			if (listFragment == null) {
				listFragment = (ContactListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
			}
			// An empty query restores the page's full list through loadContacts.
			if (TextUtils.isEmpty(query)) {
				listFragment.loadContacts();
				listFragment = null;
			} else {
				// A non-empty query keeps contacts of the current page whose mobile contains it:
				// 800 matches 13800001111 but not 13900001111. Any other page gets an empty list.
				ArrayList listcontactinfo = new ArrayList();
				switch (viewPager.getCurrentItem()) {
					case 0:
						if (tab0Contacts != null && tab0Contacts.size() > 0) {
							for (int i = 0; i < tab0Contacts.size(); i++) {
								contactinfo contact = (contactinfo) tab0Contacts.get(i);
								String phone = contact.mobile;
								if (contact.mobile.contains(query.toString())
										|| phone.contains(query.toString())) {
									listcontactinfo.add(contact);
								}
							}
						}
						break;
					case 1:
						if (tab1Contacts != null && tab1Contacts.size() > 0) {
							for (int i = 0; i < tab1Contacts.size(); i++) {
								contactinfo contact = (contactinfo) tab1Contacts.get(i);
								String phone = contact.mobile;
								if (contact.mobile.contains(query.toString())
										|| phone.contains(query.toString())) {
									listcontactinfo.add(contact);
								}
							}
						}
						break;
					case 2:
						if (tab2Contacts != null && tab2Contacts.size() > 0) {
							for (int i = 0; i < tab2Contacts.size(); i++) {
								contactinfo contact = (contactinfo) tab2Contacts.get(i);
								String phone = contact.mobile;
								if (contact.mobile.contains(query.toString())
										|| phone.contains(query.toString())) {
									listcontactinfo.add(contact);
								}
							}
						}
						break;
					default:
						break;
				}
				// Only the displayed list changes; tab0Contacts to tab2Contacts keep every contact
				// for the next search.
				listFragment.setContacts(listcontactinfo);
			}
		}
		lastQuery = query.toString();
	}
	
	/**
	 * White text on blue when at least one contact is checked, grey on the plain background when
	 * none; each change this class makes to checkedContacts is followed by a call here.
	 */
	public void updateSubmitButton() {
		if (checkedContacts.size() > 0) {
			submitButton.setTextColor(Color.WHITE);
			submitButton.setBackgroundResource(R.drawable.qm_meeting_item_blue);
		} else {
			submitButton.setTextColor(getResources().getColor(R.color.vd5f5f5f));
			submitButton.setBackgroundResource(R.drawable.qm_meeting_bottom_btn);
		}
	}

	/**
	 * Each setter replaces its list's contents with the given elements; null leaves the list
	 * empty.
	 */
	public void setTab0Contacts(List contacts) {
		tab0Contacts.clear();
		if (contacts != null)
			tab0Contacts.addAll(contacts);
	}

	public void setTab1Contacts(List contacts) {
		tab1Contacts.clear();
		if (contacts != null)
			tab1Contacts.addAll(contacts);
	}

	public void setTab2Contacts(List contacts) {
		tab2Contacts.clear();
		if (contacts != null)
			tab2Contacts.addAll(contacts);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_select_contact_fragment,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		service = ((LingxiApplication) getActivity().getApplication())
				.getUserManager();

		checkedLayout = (LinearLayout) getView().findViewById(
				R.id.checked_table_layout);
		
		getView().findViewById(R.id.back).setOnClickListener(this);
		submitButton = (Button) getView().findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		
		typeGroup = (RadioGroup)getView().findViewById(R.id.radio_group);
		sysRadio = (RadioButton) getView().findViewById(R.id.radio_phone);
		compRadio = (RadioButton) getView().findViewById(R.id.radio_comp);
		friendRadio = (RadioButton) getView().findViewById(R.id.radio_firend);
		inputRadio = (RadioButton) getView().findViewById(R.id.radio_input);
		
		if (getActivity().getIntent().getBooleanExtra("share_wx", false)) {
			inputRadio.setText("微信/输入");
		} else {
			inputRadio.setText("手工输入");
		}
		// tabViews.add(i, ...) needs i items already present, so each key must match one of these
		// branches or a later add throws IndexOutOfBoundsException.
		for(int i=0;i<tabKeys.length;i++){
			if(tabKeys[i].equals("firend")){
				tabViews.add(i, friendRadio);
				friendRadio.setVisibility(View.VISIBLE);
			}else if(tabKeys[i].equals("sys")){
				tabViews.add(i, sysRadio);
				sysRadio.setVisibility(View.VISIBLE);
			}else if(tabKeys[i].equals("input")){
				tabViews.add(i, inputRadio);
				inputRadio.setVisibility(View.VISIBLE);
			}else if(tabKeys[i].equals("comp")){
				tabViews.add(i, compRadio);
				compRadio.setVisibility(View.VISIBLE);
			}
		}
		searchView = (EditText) getView().findViewById(R.id.search_view);
		searchView.addTextChangedListener(searchWatcher);
		
		typeGroup.setOnCheckedChangeListener(new ContactTabCheckedListener(this));
		
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager1);
		viewPager.setOnPageChangeListener(new PagePageChangeListener(this));
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager1);
		pagerAdapter = new ContactPagerAdapter(this, getFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);
		// type_key is required, since equals is called on it directly; used or an unrecognised
		// value leaves the radio selection as laid out.
		String type = getActivity().getIntent()
				.getStringExtra("type_key");
		if (!type.equals("used")) {
			if (type.equals("sys")) {
				sysRadio.setChecked(true);
			} else if (type.equals("comp")) {
				compRadio.setChecked(true);
			} else if (type.equals("firend")) {
				friendRadio.setChecked(true);
			}else if (type.equals("input")) {
				inputRadio.setChecked(true);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			getActivity().finish();
		} else if (v.getId() == R.id.submit_btn) {
			try {
				// If the current page is an AddContactFragment its submitContact runs before the
				// result is built; any exception is printed and submission continues.
				if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof AddContactFragment) {
					((AddContactFragment)pagerAdapter.getItem(viewPager.getCurrentItem())).submitContact();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// With nothing checked the extra holds null rather than an empty list, so the receiver
			// must handle null.
			ArrayList list = null;
			if (checkedContacts != null && checkedContacts.size() > 0) {
				list = new ArrayList();
				Iterator iterator = checkedContacts
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Each selection becomes a MeetingUser from sid, name, headpic and mobile;
					// HashMap iteration means the order is not the order of selection.
					list.add(new MeetingUser(((contactinfo)entry.getValue()).sid, ((contactinfo)entry.getValue()).name, ((contactinfo)entry.getValue()).headpic, ((contactinfo)entry.getValue()).mobile));
				}
			}
			// ArrayList is Serializable, so the list travels as a Serializable extra and
			// MeetingUser must be serializable too.
			Intent intent = new Intent().putExtra("checked_contact_key", list);
			
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		contactinfo contactInfo = (contactinfo) parent.getItemAtPosition(position);
		// Tapping toggles by mobile number: an unchecked number is added with its avatar and
		// selected set true, a checked one is removed with its avatar and selected set false.
		if (!checkedContacts.containsKey(contactInfo.mobile)) {
			checkedContacts.put(contactInfo.mobile, contactInfo);
			checkedLayout.addView(createContactView(contactInfo));
			contactInfo.selected = true;
			updateSubmitButton();
		} else {
			checkedContacts.remove(contactInfo.mobile);
			
			View contactImageView = checkedLayout.findViewWithTag(contactInfo.mobile);
			checkedLayout.removeView(contactImageView);
			contactInfo.selected = false;
			updateSubmitButton();
		}
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
		
		if (checkBox != null) {
			checkBox.setChecked(contactInfo.selected);
		}
	}

	@Override
	public boolean addContact(String phone) {
		boolean result;
		
		// A number already checked is refused with a toast and false.
		if (checkedContacts.containsKey(phone)) {
			result = false;
			Toast.makeText(getActivity(), R.string.qm_input_contact_exist, Toast.LENGTH_SHORT)
				.show();
		} else {
			// A number findContact does not know becomes a bare contact whose name is the number
			// itself, e.g. 13800001111 as both mobile and name.
			contactinfo contactInfo = service.findContact(phone);
			if (contactInfo == null) {
				contactInfo = new contactinfo();
				contactInfo.mobile = phone;
				contactInfo.name = phone;
			}
			checkedContacts.put(phone, contactInfo);
			checkedLayout.addView(createContactView(contactInfo));
			updateSubmitButton();
			result = true;
		}
		return result;
	}

	@Override
	public boolean removeContact(String id) {
		// Uses the same number key as addContact; an absent key or avatar is tolerated, and true
		// is returned every time.
		checkedContacts.remove(id);
		
		View contactView = checkedLayout.findViewWithTag(id);
		
		if (contactView != null) {
			checkedLayout.removeView(contactView);
		}
		
		updateSubmitButton();
		return true;
	}
}
