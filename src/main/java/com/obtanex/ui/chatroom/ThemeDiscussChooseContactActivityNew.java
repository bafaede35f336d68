/*
 * Lets the user pick contacts for a topic discussion from a filterable, letter-indexed list, with
 * the current picks shown as chips in a horizontal strip. onCreate finds the views, binds
 * listeners and then loads data. Preselected contacts from the intent become chips, and they are
 * also entered in two maps keyed by sid: one from sid to contact and one from sid to chip. All
 * contacts from the contact manager are filtered, the uids passed in the intent are dropped, and
 * the rest go to ContactAdapter together with the selection map. A hidden focusable view lets the
 * delete key remove chips, and touches outside the anchor chip dismiss it.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThemeDiscussChooseContactActivityNew extends BaseFragmentActivity {
	public static Map cacheMap = new HashMap();
	Context context;
	UserManager userManager;
	LetterSearchView letterSearchView;// 字母搜索
	private String[] letterStrs;// 字母 有数据的字母 只有
	HashMap letterIndexMap;// 各字母对应的元素下标

	private ImageView tempEditText;
	private InputMethodManager inputMethodManager;
	/**
	 * Chip that the temporary focus view is attached beside; dispatchTouchEvent compares touches
	 * with its screen bounds and clears it when a touch lands outside.
	 */
	CheckedContactView anchorView;
	LinearLayout titleLayout;
	private ImageButton backButton;
	TextView titleView;
	private Button confirmButton;
	ImageView arrowView;
	ImageView popupBgView;

	EditText searchEdit;
	ImageButton clearSearchButton;
	HorizontalScrollView horScrollView;
	LinearLayout contactListLayout;
	private TextView choosePromptView;
	CheckBox chooseAllCheckbox;
	ListView contactListView;

	ContactAdapter contactAdapter;

	List contactList;
	int shownGroupId;
	/**
	 * sid (as Integer) to contactinfo for every chip; the adapter receives this same map, so rows
	 * must be refreshed whenever it changes.
	 */
	Map selectedContactMap = new HashMap();
	/**
	 * Index in contactListLayout of the chip the delete key removes next; it drops by one per
	 * removal, so repeated deletes move leftwards, and at -1 nothing more is removed.
	 */
	int lastChildIndex;
	/**
	 * Uids read from the intent; contacts with these sids are removed from the list before it
	 * reaches the adapter.
	 */
	ArrayList selectedUids;
	List<CompanyInfo> companies;
	/**
	 * sid to chip view, always changed together with selectedContactMap.
	 */
	Map selectedViewMap = new HashMap();
	/**
	 * Key 0 holds the list given to the adapter, or an empty list when no contacts survive
	 * filtering.
	 */
	Map sectionContactMap = new HashMap();
	private LinearLayout chooseAllLayout;

	/**
	 * Each listener object is handed this activity; bindListeners attaches them, and
	 * createContactView puts the chip listener on every chip.
	 */
	private OnClickListener headerClickListener = new ThemeDiscussChooseClickListener(this);
	private OnClickListener searchClickListener = new SearchClickListener(this);
	private OnClickListener chooseAllClickListener = new ToggleCheckClickListener(this);
	private OnItemClickListener itemClickListener = new ContactSelectListener(this);
	private QueryCallback letterChangeListener = new LetterSelectListener(this);
	private OnClickListener contactViewClickListener = new ChooseContactChipClickListener(this);

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.title);
		confirmButton = (Button) findViewById(R.id.confrom);
		arrowView = (ImageView) findViewById(R.id.arrow);
		popupBgView = (ImageView) findViewById(R.id.popuwindow_bg);

		searchEdit = (EditText) findViewById(R.id.search);
		clearSearchButton = (ImageButton) findViewById(R.id.clear_search_content);

		horScrollView = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
		contactListLayout = (LinearLayout) findViewById(R.id.contact_list);
		choosePromptView = (TextView) findViewById(R.id.choose_cantact_prompt);

		chooseAllLayout = (LinearLayout) findViewById(R.id.choose_all);
		chooseAllCheckbox = (CheckBox) findViewById(R.id.choose_all_checkbox);
		contactListView = (ListView) findViewById(R.id.list_view);
		letterSearchView = (LetterSearchView) findViewById(R.id.letter_search);
		// Multiple choice lets the list keep several rows checked at once.
		contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	private void filterContacts(List list) {
		List rejectList = new ArrayList();
		if (list == null || list.size() < 0) {
			return;
		}
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			contactinfo contact = (contactinfo) iterator.next();
			// Keeps a contact only when sid is nonzero, isReg is 1 and isDelete is not 1. All others are
			// removed in place. A null list is left alone.
			if (contact.sid != 0 && contact.isReg == 1 && contact.isDelete != 1)
				continue;
			rejectList.add(contact);
		}
		// Rejected contacts are collected first and removed after the loop, because removing
		// through the list during iteration would break the iterator.
		list.removeAll(rejectList);
	}

	private void removeContactsByUids(List contacts, ArrayList uids) {
		if (contacts == null || contacts.size() <= 0) {
			return;
		}
		if (uids != null && uids.size() > 0) {
			int count = 0;
			int size = uids.size();
			List result = new ArrayList();
			for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
				contactinfo contact = (contactinfo) iterator.next();
				// uids holds Integers, so the sid is boxed for contains to match by equals.
				if (uids.contains(Integer.valueOf(contact.sid))) {
					result.add(contact);
					count++;
					// Stops scanning once the number of matches equals the number of uids; e.g.
					// with uids [5, 9], the loop breaks right after the second matching contact.
					if (size == count)
						break;
				}
			}

			contacts.removeAll(result);
		}
	}

	/**
	 * Shows "所选联系人" when the count is zero, otherwise "共N人"; e.g. 3 chips with fromDeleted false
	 * gives "共3人", and with fromDeleted true one is taken off, giving "共2人".
	 */
	void updateCountText(boolean fromDeleted) {
		int count = contactListLayout.getChildCount();
		if (fromDeleted) {
			count -= 1;
		}

		if (count == 0) {
			choosePromptView.setText("所选联系人");
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("共");
			sb.append(count);
			sb.append("人");
			choosePromptView.setText(sb.toString());
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(headerClickListener);
		this.titleLayout.setOnClickListener(headerClickListener);
		confirmButton.setOnClickListener(headerClickListener);
		searchEdit.setOnClickListener(searchClickListener);
		clearSearchButton.setOnClickListener(searchClickListener);
		chooseAllLayout.setOnClickListener(chooseAllClickListener);
		contactListView.setOnItemClickListener(itemClickListener);
		// Universal Image Loader listener with pauseOnScroll false and pauseOnFling true, so image
		// loading pauses only while the list is flung.
		contactListView.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
		letterSearchView.setOnLetterChangedListener(letterChangeListener);
	}

	private void loadContacts() {
		contactAdapter = new ContactAdapter(this);
		ArrayList selectedContacts = this.getIntent().getParcelableArrayListExtra("request_choose_contacts");
		if (selectedContacts != null && selectedContacts.size() > 0) {
			contactinfo contact = null;
			CheckedContactView contactView = null;
			// The chip is added in the loop's update clause, after the body has filled both maps
			// for that contact.
			for (Iterator iterator = selectedContacts.iterator(); iterator.hasNext(); contactListLayout.addView(contactView)) {
				contact = (contactinfo) iterator.next();
				selectedContactMap.put(Integer.valueOf(contact.sid), contact);
				contactView = createContactView(contact.name, contact.sendMethod, contact);
				selectedViewMap.put(Integer.valueOf(contact.sid), contactView);
			}

			scrollChosenToEnd();
			updateCountText(false);
		}
		selectedUids = getIntent().getIntegerArrayListExtra("intent_selected_uids");
		List contacts = userManager.contactManager.getAllContacts();
		// Filtering runs before the emptiness check, so a list in which every contact is rejected
		// takes the else branch.
		filterContacts(contacts);
		if (contacts != null && contacts.size() > 0) {
			removeContactsByUids(contacts, selectedUids);
			sectionContactMap.put(Integer.valueOf(0), contacts);
			contactAdapter.setContacts(contacts, selectedContactMap);
			// Must follow setContacts, since the index is built from adapter positions.
			buildLetterIndex();
		} else {
			sectionContactMap.put(Integer.valueOf(0), new ArrayList());
		}
		contactListView.setAdapter(contactAdapter);
	}

	final void scrollChosenToEnd() {
		// Queues the runnable on the scroll view, so it runs after the chips just added have been
		// laid out.
		horScrollView.post(new ScrollToBottomRunnable(this));
	}

	/**
	 * Walks the adapter in order and keeps the first position of each sort letter; e.g. rows 0 and
	 * 1 under "A" and row 2 under "B" give {A:0, B:2}. The keys are sorted and passed to the
	 * sidebar, so it lists only letters that have contacts.
	 */
	private void buildLetterIndex() {
		letterIndexMap = new HashMap();
		for (int currentIndex = 0; currentIndex < contactAdapter.getCount(); currentIndex++) {
			String sortLetter = contactAdapter.getSortLetter(contactAdapter.getContact(currentIndex).pinyin);
			if (!letterIndexMap.containsKey(sortLetter)) {
				letterIndexMap.put(sortLetter, currentIndex);
			}
		}

		Set letterSet = letterIndexMap.keySet();
		ArrayList letterList = new ArrayList(letterSet);
		Collections.sort(letterList);
		letterStrs = new String[letterList.size()];
		letterList.toArray(letterStrs);
		if (letterSearchView != null) {
			letterSearchView.setLetterStrs(letterStrs);
			letterSearchView.postInvalidate();
		}
	}

	final void showSoftInputOnTemp() {
		inputMethodManager.showSoftInput(getTempEditText(), InputMethodManager.SHOW_FORCED);
	}

	private void hideSoftInput() {
		if (inputMethodManager.isActive()) {
			View focusView = getCurrentFocus();
			if (focusView != null) {
				inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Inflated once and reused; being focusable in touch mode lets it hold focus and receive the
	 * delete key.
	 */
	final ImageView getTempEditText() {
		if (tempEditText == null) {
			tempEditText = (ImageView) View.inflate(this, R.layout.wiget_edittext, null);
			tempEditText.setFocusable(true);
			tempEditText.setFocusableInTouchMode(true);
		}
		return tempEditText;
	}

	/**
	 * The contact is stored as the tag so handlers can read its sid back. Callers pass
	 * contact.sendMethod as the int argument.
	 */
	public CheckedContactView createContactView(String name, int gender, contactinfo contact) {
		CheckedContactView contactView = new CheckedContactView(this, name, gender);
		contactView.setTag(contact);
		contactView.setClickable(true);
		contactView.setFocusable(false);
		contactView.setOnClickListener(contactViewClickListener);
		return contactView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only reacts to ACTION_DOWN while the temporary view is attached and an anchor is set.
		// Bounds are inclusive: an anchor at (100,200) sized 50x40 counts x 100..150 and y
		// 200..240 as inside. The event always continues to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && tempEditText != null && anchorView != null) {
			ViewParent view = tempEditText.getParent();
			if (view != null) {
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				int position[] = new int[2];
				anchorView.getLocationOnScreen(position);
				int top = position[1];
				int left = position[0];
				int right = left + anchorView.getWidth();
				int bottom = top + anchorView.getHeight();
				if (y < top || y > bottom || x < left || x > right) {
					try {
						((ViewGroup) view).removeView(tempEditText);
						tempEditText.clearFocus();
						anchorView = null;
						hideSoftInput();
					} catch (Exception exception) {
						exception.printStackTrace();
						Logger.error("Exception", "移除EditText失败");
					}
				} else {
					showSoftInputOnTemp();
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with RESULT_OK replaces every chip and both maps with the returned list. A
		// null list keeps the old selection, but the rows and count are still refreshed.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList checkedContacts = data.getParcelableArrayListExtra("response_choose_contacts");
			if (checkedContacts != null) {
				contactListLayout.removeAllViews();
				selectedContactMap.clear();
				selectedViewMap.clear();
				contactinfo contact = null;
				CheckedContactView contactView = null;
				for (Iterator iterator = checkedContacts.iterator(); iterator.hasNext(); contactListLayout.addView(contactView)) {
					contact = (contactinfo) iterator.next();
					selectedContactMap.put(Integer.valueOf(contact.sid), contact);
					contactView = createContactView(contact.name, contact.sendMethod, contact);
					selectedViewMap.put(Integer.valueOf(contact.sid), contactView);
				}

				scrollChosenToEnd();
				updateCountText(false);
			}
			contactAdapter.notifyDataSetChanged();
			updateCountText(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_create_choose_contact);
		context = this;
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		// Views must be found before bindListeners and loadContacts use them, and userManager must
		// be set before loadContacts reads contacts.
		initViews();
		bindListeners();
		loadContacts();
	}

	@Override
	protected void onDestroy() {
		if (letterSearchView != null) {
			letterSearchView.removeOverlay();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// While the temporary view has focus, delete is always consumed, even when no chip is
		// left. It removes the chip at lastChildIndex and drops both map entries by that chip's
		// tag sid.
		if (getTempEditText().isFocused() && keyCode == KeyEvent.KEYCODE_DEL) {
			if (lastChildIndex >= 0) {
				View lastView = contactListLayout.getChildAt(lastChildIndex);
				if (lastView != null) {
					contactListLayout.removeView(lastView);
					lastChildIndex--;
					contactinfo tag = (contactinfo) lastView.getTag();
					selectedContactMap.remove(Integer.valueOf(tag.sid));
					selectedViewMap.remove(Integer.valueOf(tag.sid));
					contactAdapter.notifyDataSetChanged();
					updateCountText(true);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
