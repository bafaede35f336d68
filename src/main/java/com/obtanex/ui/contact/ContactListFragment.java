/*
 * Shows the contact list with pinned rows on top, a letter index for jumping, a local name filter
 * and a footer for importing contacts. reloadContacts is the central refresh, and onStart,
 * ContactFlushReceiver and ContactMessageHandler all call it. It reads contacts from the DAO,
 * feeds the adapter, may start a background sync or call-log load, and rebuilds the letter index.
 * The sync thread reports through handler, whose messages toggle noteInfo and letterSearchView.
 * Contacts checked in the adapter become meeting participants when a menu bar action is clicked.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.CallLogLoader;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.MenuBarClickListener;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.common.widget.SelectionChangedListener;
import com.obtanex.common.widget.ShowMsg;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsSupportFragment;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.uploadcontact.UploadContactActivity;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactListFragment extends StatsSupportFragment implements View.OnClickListener, QueryCallback, MenuBarClickListener,
		SelectionChangedListener, CheckedChangeCallback {

	private CharSequence searchText;
	 
	UserManager userManager;
	/**
	 * Holds the displayed rows plus a map of per-contact checked states that onMenuBarClick reads.
	 */
	SectionedContactListAdapter adapter;
	LetterSearchView letterSearchView;
	EditText searchEdit;
	TextView noteInfo; // 通讯录更新状态
	ContactFooterView footerView; // 列表脚，内置导入联系人按钮
	private String[] indexLetters; // 索引字母

	/**
	 * Maps an index letter to the first adapter position of its section, with "#" for the pinned
	 * rows. Rebuilt by buildLetterIndex after each reload.
	 */
	HashMap sectionIndexMap;
	/**
	 * contactList is the unfiltered result of the last reload; filtering builds a separate list
	 * and leaves it unchanged.
	 */
	List contactList, pinnedList; // 通讯录全部显示，快速拨号在顶部显示
	/**
	 * Set in onAttach. reloadContacts and ContactMessageHandler read its launch intent for the
	 * new_reg extra.
	 */
	Activity activity;
 
	ImageButton clearButton;
	ContactSyncThread syncThread;
	
	// 与搜索相关
	private TextWatcher searchWatcher = new SearchTextWatcher(this); // 输入变化监控
	/**
	 * filterContacts skips work when the new keyword equals this; onStart clears it to force a
	 * refilter.
	 */
	private CharSequence lastSearchText; // 上次搜索文本
	
	ShowMsg showMsg;
	/**
	 * Passed to each ContactSyncThread; ContactMessageHandler turns its messages into view
	 * changes.
	 */
	Handler handler = new ContactMessageHandler(this);
	private boolean loaded = false;

	/**
	 * Guards registerReceiver so the receiver is registered once, and lets onDestroy unregister
	 * only what was registered.
	 */
	boolean receiverRegistered = false;
	BroadcastReceiver flushReceiver = new ContactFlushReceiver(this);
	
	// 按姓名在本地过滤联系人
	void filterContacts(CharSequence keyword){
		searchText = searchEdit.getText();
		// Repeating the previous keyword does no work.
		if (!TextUtils.equals(keyword, lastSearchText)) {
			// An empty keyword restores the full list with its pinned rows and shows the letter
			// index again. The index is hidden while filtering because its positions refer to the
			// full list.
			if(TextUtils.isEmpty(keyword)){
				letterSearchView.setVisibility(View.VISIBLE);
				adapter.setData(contactList, pinnedList);
				adapter.notifyDataSetChanged();
				clearButton.setVisibility(View.GONE);
			}else{
				ArrayList filter = new ArrayList();
				for (int i = 0; i < contactList.size(); i++) {
					contactinfo cm = (contactinfo) contactList.get(i);
					String name = cm.name;
					// Case-sensitive substring match on the name; e.g. keyword "ann" keeps
					// "Joanna" but not "Ann".
					if (name.contains(keyword.toString())) {
						filter.add(cm);
					}
				}

				letterSearchView.setVisibility(View.GONE);
				// Passing null drops the pinned rows from filtered results.
				adapter.setData(filter, null);
				adapter.notifyDataSetChanged();

				if (!clearButton.isShown()){ 
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		}
		lastSearchText = keyword.toString();
	}
	
	// 发送个人信息
	final void sendUserTopicInfo() {
		contactinfo me = userManager.contactManager.getCurrentContact();
		if (me != null) {
			List toAdd = new ArrayList();
			// One participant entry describing the current user is shared by both pushes below.
			topicusercomminfo toProvide = new topicusercomminfo();
			toProvide.type = 0;
			toProvide.topicId = 0L;
			toProvide.uname = userManager.getSetting("username");
			toProvide.uid = userManager.getUserId();
			toProvide.avatarUrl = userManager.getSetting("avatarurl");
			toAdd.add(toProvide);
			String username = null;
			// Ad codes 101 and 102 each supply their text in element 1. A push is made only when
			// that text is non-empty, so zero, one or two topics are sent.
			String[] Ad = userManager.getAdByCode(101);
			if (Ad != null) {
				username = Ad[1];
			}
			if (CommonUtils.isNotEmpty(username)) {
				userManager.topicService.pushAddTopic(me.sid, 0L, toAdd, "", username,
						0, 4, 0, me.sid,
						61443, 0, 0, 0, 0);
			}
			String username1 = null;
			String[] Ad1 = userManager.getAdByCode(102);
			if (Ad1 != null) {
				username1 = Ad1[1];
			}
			if (CommonUtils.isNotEmpty(username1)) {
				userManager.topicService.pushAddTopic(me.sid, 0L, toAdd, "", username1,
						0, 4, 0, me.sid,
						61443, 0, 0, 0, 0);
			}
		}
	}
	/**
	 * 重新加载通讯录信息，包括显示、重建索引
	 */
	final void reloadContacts() {	
		// Contact ids of company 1's members are joined with commas and excluded from the friend
		// list; e.g. ids 3 and 7 give "3,7". With no company or no member list the string stays
		// empty.
		String companyMemberIds = "";
		CompanyInfo company = userManager.companyManager.getCompanyById(1);
		if(company != null){
			List<CompanyMember> members = userManager.companyManager.listCompanyUsers(company.compId);
			if(members != null){
				StringBuilder sbIds = new StringBuilder();
				for(CompanyMember member : members){
					sbIds.append(member.contactId + ",");
				}
				// Drops the trailing comma left by the loop.
				if(sbIds.length() > 0){
					sbIds.deleteCharAt(sbIds.length()-1);
				}
				
				companyMemberIds = sbIds.toString();
			}
		}
		contactList = DaoManager.getContactDao().listFriendsExcluding(companyMemberIds);
		// Checks are cleared because the new data replaces the rows they referred to.
		adapter.clearChecked();
		adapter.setData(contactList, pinnedList);
		if(!userManager.isContactUpdated()){
			// running is static, so at most one sync is started from here at a time;
			// ContactMessageHandler clears it when the sync reports back.
			if(!ContactSyncThread.running){
				// 是否需要更新头像
				boolean newly = activity.getIntent().getIntExtra("new_reg", 0) > 0;
				syncThread = new ContactSyncThread(activity, handler, newly);
				syncThread.start();
				// For a new registration the call-record flag is set to true, so the check below
				// starts a CallLogLoader during this same call.
				if(newly){
					DaoManager.getPreferenceStore().putPreference(boolean.class, "load_call_records_state"+ userManager.getUserId(), true);// 通知处于读取状态
				}
			}
		} else {
			userManager.markContactUpdated();
		}
		
		// A call-log load starts only when none is running and the per-user flag is true.
		if(!CallLogLoader.loading){ // 不是读取中
			Boolean loading = (Boolean) DaoManager.getPreferenceStore().getPreference(boolean.class, "load_call_records_state"+ userManager.getUserId());
			if(loading){
				CallLogLoader loader = new CallLogLoader((LingxiApplication)activity.getApplication(), activity);
				loader.start();
			}
		}
		
		// The index is built last because it reads row positions from the adapter filled above.
		buildLetterIndex();
	}
	
	/**
	 * 重新构建索引，完成快速索引字符的查找
	 */
	private void buildLetterIndex(){
		sectionIndexMap = new HashMap();
		// Records the first position of each section letter. With pinned rows, position 0 is
		// stored under "#" and i jumps to pinnedList.size()-1, so the loop's increment resumes at
		// the first unpinned row. For example, 2 pinned rows map "#" to 0 and scanning continues
		// at position 2.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i == 0 && pinnedList != null && pinnedList.size() > 0) {
				if (!sectionIndexMap.containsKey("*")) {
					sectionIndexMap.put("#", i);
				}
				i = pinnedList.size() - 1;
			} else {
				contactinfo cm = adapter.getContact(i);
				String letter = adapter.sectionLetter(cm.pinyin);
				if (!sectionIndexMap.containsKey(letter)) {
					sectionIndexMap.put(letter, i);
				}
			}
		}
		Set sectionLetters = sectionIndexMap.keySet();
		ArrayList sectionList = new ArrayList(sectionLetters);
		// Natural string order puts "#" before the letters, so it appears first in the index.
		Collections.sort(sectionList);
		indexLetters = new String[sectionList.size()];
		sectionList.toArray(indexLetters);
		
		if(letterSearchView != null){
			letterSearchView.setLetterStrs(indexLetters);
			letterSearchView.postInvalidate();
		}
	}
	 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userManager = ((LingxiApplication) this.getActivity().getApplication()).getUserManager();
		 
		final TitleBarRelativeLayout titleTop = (TitleBarRelativeLayout)getView().findViewById(R.id.title_layout);
		
		titleTop.setOnClickBackListener(new BackClickListener(this));
		
		titleTop.setOnClickSetListener(new SetClickListener(this));
		 
		showMsg = (ShowMsg) getView().findViewById(R.id.show_msg);
		letterSearchView = (LetterSearchView) getView().findViewById(R.id.letter_search);
		letterSearchView.setOnLetterChangedListener(this);

		adapter = new SectionedContactListAdapter(getActivity()); // 初始化Adapter
		adapter.setCheckListener(this); // 设置选中监听器
		footerView = new ContactFooterView(getActivity());
		// The footer is added before setListAdapter because ListView before API level 19 rejects
		// footers added after an adapter is set.
		this.getListView().addFooterView(footerView, null, false);
		setListAdapter(adapter);

		clearButton = (ImageButton)getView().findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) getView().findViewById(R.id.search_view);
		
		searchEdit.addTextChangedListener(searchWatcher);
		
		noteInfo = (TextView) getView().findViewById(R.id.note_info);
		getView().findViewById(R.id.improt_button).setOnClickListener(this);
		getView().findViewById(R.id.search_layout).setOnClickListener(this);
		
		// Registers for the net broadcast and the flush action, both handled by
		// ContactFlushReceiver; onDestroy undoes this.
		if(!receiverRegistered){
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			intentfilter.addAction("com.obtanex.quameeting.ui.contact.flush.action");
			getActivity().registerReceiver(flushReceiver, intentfilter);
			receiverRegistered = true;
		} 

		if(activity.getIntent().getIntExtra("new_reg", 0) <= 0 && userManager.isContactUpdated()){
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 24577:
		{ 
			((MainActivity)getActivity()).getSlidingMenu().showMenu(true);
			break;
		}
		case 1002:
			if (resultCode == Activity.RESULT_OK) {
				if(data!=null && data.getBooleanExtra("tran_call_record", false)){
					
				} 
			}
			break;
		case 1001:{ // 导入联系人完毕
			if(resultCode == Activity.RESULT_OK){
				// 采用广播形式通知刷新通讯录
				getActivity().sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
				// 询问是否打开发起电话会议
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setIcon(null);
				builder.setMessage(R.string.import_contact_success_info);
				builder.setTitle(R.string.import_contact_success);
				builder.setPositiveButton(R.string.conferencecall_now, new CallConfirmListener(this));
				builder.create().show();
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout: {
			startActivity(new Intent(getActivity(), ContactSearchActivity.class));
			break;
		}
		case R.id.menu_btn:{
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getSlidingMenu().toggle();
			}
			break;
		}
		case R.id.search_clear:
			searchEdit.setText(null);
			break;
		case R.id.add_contact:{
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getSlidingMenu().showSecondaryMenu(true);
			}
			break;}
		case R.id.improt_button:
			if(getActivity() instanceof MainActivity)
				startActivityForResult(new Intent(getActivity(), UploadContactActivity.class), 1001);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout root's layout attributes are not resolved against the
		// container.
		return inflater.inflate(R.layout.contact_list, null);
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the flag check.
		if(receiverRegistered){
			getActivity().unregisterReceiver(flushReceiver);
			receiverRegistered = false;
		}
		
		if(letterSearchView != null){
			letterSearchView.removeOverlay();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onMenuBarClick(View v) {
		Intent i = new Intent();
		ArrayList checkedKeys = new ArrayList(); // 获取当前所有选中的联系人ID
		if (adapter.getCheckedStates() != null) {
			Iterator iter = adapter.getCheckedStates().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Boolean checkState = (Boolean) entry.getValue();
				// Entries whose state is false are skipped.
				if (checkState) {
					checkedKeys.add(entry.getKey());
				}
			}
		}

		List tempMembers = null;
		switch (v.getId()) {
		// 高级会议
		case R.id.fun_bar_call_layout:
			// Participants follow contactList order, not the order of checking; if contactList is
			// null the extra is null.
			if(contactList != null){
				tempMembers = new ArrayList();
				for(int j = 0; j<contactList.size();j++){
					contactinfo cm = (contactinfo) contactList.get(j);
					if(checkedKeys.contains(cm.contactId)) tempMembers.add(new MeetingUser(cm.sid, cm.name, cm.headpic, cm.mobile));
				}
			}
			i.setClass(activity, MeetingCreatePlaceActivity.class);
			i.putExtra("meetactors", (ArrayList)tempMembers);
			startActivity(i);
			break;
		// Same participant list, but the detail screen opens with is_create set.
		case R.id.fun_bar_callout_layout:
			if(contactList != null){
				tempMembers = new ArrayList();
				for(int j = 0; j<contactList.size();j++){
					contactinfo cm = (contactinfo) contactList.get(j);
					if(checkedKeys.contains(cm.contactId)) tempMembers.add(new MeetingUser(cm.sid, cm.name, cm.headpic, cm.mobile));
				}
			}
			i.setClass(activity, MeetingDetailActivity.class);
			i.putExtra("is_create", true); 
			i.putExtra("meetactors", (ArrayList)tempMembers);
			startActivity(i);
			break;
		}
	}
	
	@Override
	public void onQueryChanged(String queryStr) {
		// Letters with no section, or a call before the first index build, are ignored.
		if(sectionIndexMap != null && sectionIndexMap.containsKey(queryStr) ){
			int idx = (Integer)sectionIndexMap.get(queryStr);
			getListView().setSelection(idx); // 不要滚动——smoothScrollToPosition
			getListView().postInvalidate();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).showCurrentMenu();
	}
	
	@Override
	public void onSelectionChanged(boolean hasSelected, View childView) {
	} 
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading resets the adapter to the full list, so an active search is applied again.
		// lastSearchText is cleared first; otherwise filterContacts would see the same keyword and
		// skip.
		reloadContacts();
		if(lastSearchText != null && CommonUtils.isNotEmpty( lastSearchText.toString())){
			lastSearchText = "";
			filterContacts( searchEdit.getText().toString());
		}
		adapter.clearChecked();
		adapter.notifyDataSetChanged();
	}
}
