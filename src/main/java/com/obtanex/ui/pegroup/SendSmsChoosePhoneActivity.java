/*
 * Loads the phone's contacts into a list where the user picks recipients for a text message,
 * keeping only numbers that are 11-digit mobiles after normalization. Contacts already chosen
 * arrive in the "request_choose_contacts" extra and are kept in selectedByKey, keyed by mobile, a
 * map the adapter shares. Separate listener classes read and change this activity's
 * package-private fields, such as the search box and letterPositions. buildLetterIndex maps each
 * first letter to a list position and gives the sorted letters to LetterSearchView, whose letter
 * changes scroll the list.
 */
package com.obtanex.ui.pegroup;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.dal.dao.ContactLoader;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发送短信，选择手机联系人
 * 
 */
public class SendSmsChoosePhoneActivity extends BaseActivity implements DataRefreshable {
	EditText searchEdit;
	ImageButton clearSearchButton;
	ListView contactListView;
	ContactListAdapter contactAdapter;
	/**
	 * Keyed by mobile number as received in the extra, without the normalization applied to loaded
	 * contacts.
	 */
	Map selectedByKey = new HashMap();
	/**
	 * Keyed by name, mobile and category joined with hyphens, e.g. " Amy " with mobile
	 * "13800138000" and category 2 gives "Amy-13800138000-2".
	 */
	Map contactsByKey = new HashMap();// 通讯录信息

	List keyList = new ArrayList();
	/**
	 * Maps a first letter to the list position of the first contact starting with it; null until
	 * buildLetterIndex runs.
	 */
	HashMap letterPositions;
	private String[] letters;

	CharSequence searchText;
	List contacts;
	private Button submitButton;
	InputMethodManager inputMethodManager;
	private UserManager userManager;

	LetterSearchView letterSearchView;

	private boolean hasHeader = false;

	private void bindListeners() {

		// Universal Image Loader's PauseOnScrollListener keeps loading images during a slow
		// scroll, pauses them during a fling, and passes every scroll event on to
		// KeyboardHideScrollListener.
		contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
				new KeyboardHideScrollListener(this)));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		submitButton.setOnClickListener(new SubmitSelectionListener(this));
		letterSearchView.setOnLetterChangedListener(new LetterScrollListener(this));

		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
	}

	/**
	 * 加载通讯录
	 */
	private void loadContacts() {
		// The selection map is filled before the adapter is created, because the adapter is given
		// that map.
		List selectedChooseContacts = this.getIntent().getParcelableArrayListExtra(
				"request_choose_contacts");
		if (selectedChooseContacts != null) {
			for (Iterator n = selectedChooseContacts.iterator(); n.hasNext();) {
				contactinfo contact = (contactinfo) n.next();
				this.selectedByKey.put(contact.mobile, contact);
			}
		}
		this.contactAdapter = new ContactListAdapter(this, this, this.selectedByKey, true);
		ContactLoader contactLoader = new ContactLoader();
		contacts = contactLoader.getPhoneContacts(this);
		List<contactinfo> deleteList = new ArrayList<contactinfo>();
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				contactinfo contactinfo = (contactinfo) contacts.get(i);
				// The number is normalized before the 11-digit check and before the stored-contact
				// lookup, so both see the same form.
				contactinfo.mobile = CommonUtils.normalizePhone(contactinfo.mobile);
				
				//设置只显示11位手机号
				if(!CommonUtils.isMobile11(contactinfo.mobile)) deleteList.add(contactinfo);
				
				contactinfo dbInfo = (contactinfo) userManager.contactManager
						.getContactByKey(contactinfo.mobile);
				if (dbInfo != null) {
					contactinfo.category = dbInfo.category;
					contactinfo.headpic = dbInfo.headpic;
					contactinfo.extraInfo = dbInfo.extraInfo;
				}
			}
			for (Iterator n = contacts.iterator(); n.hasNext();) {
				contactinfo contactinfo = (contactinfo) n.next();
				String keyString = contactinfo.name.trim() + "-" + contactinfo.mobile.trim() + "-"
						+ contactinfo.category;
				contactsByKey.put(keyString, contactinfo);
				keyList.add(keyString);
			}
			
			// Filtered contacts are removed only after the key map and key list are built, and
			// before the list reaches the adapter.
			contacts.removeAll(deleteList);
			
			this.contactAdapter.setContacts(contacts);
		}
		// The index reads positions from the adapter, so it must run after setContacts.
		buildLetterIndex();

		contactListView.setAdapter(contactAdapter);
	}

	/**
	 * 取得通讯录姓名首字母，建立索引
	 */
	private void buildLetterIndex() {
		// 建立索引
		letterPositions = new HashMap();
		// Only the first position of each letter is kept, shifted by one when hasHeader is true.
		// Example: letters A, A, B at positions 0 to 2 give A to 0 and B to 2, and the sorted
		// array ["A","B"].
		for (int n = 0; n < this.contactAdapter.getCount(); ++n) {
			contactinfo contactinfo = this.contactAdapter.getContact(n);
			String letter = this.contactAdapter.getFirstLetter(contactinfo.pinyin);
			if (!letterPositions.containsKey(letter)) {
				int i = hasHeader ? n + 1 : n;
				letterPositions.put(letter, i);
			}
		}
		Set set = letterPositions.keySet();
		ArrayList lst = new ArrayList(set);
		// 排序
		Collections.sort(lst);
		letters = new String[lst.size()];
		lst.toArray(letters);

		if (letterSearchView != null) {
			letterSearchView.setLetterStrs(letters);
			letterSearchView.postInvalidate();
		}
	}

	/**
	 * Only notifies the adapter; the letter index is not rebuilt.
	 */
	@Override
	public void refreshAdapter() {
		contactAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pegroup_send_sms_choose_phone);
		userManager = ((LingxiApplication) SendSmsChoosePhoneActivity.this.getApplication())
				.getUserManager();
		findViewById(R.id.back).setOnClickListener(new ContactItemListener(this));
		searchEdit = (EditText) findViewById(R.id.search);
		clearSearchButton = (ImageButton) findViewById(R.id.clear_search_content);
		contactListView = (ListView) findViewById(R.id.list_view);
		letterSearchView = (LetterSearchView) findViewById(R.id.letter_search);

		submitButton = (Button) findViewById(R.id.submit);


		// The views must be found before listeners are bound, and userManager must be set before
		// loadContacts uses it.
		bindListeners();

		loadContacts();

	}

}
