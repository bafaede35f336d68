/*
 * Lets the user view and change the member list of an existing topic discussion. onCreate binds
 * the views, and then loadMembers reads the topic's other members, drops the current user and
 * fills the adapter with rows whose relation is worked out from phone contacts, group members or
 * role accounts. Members picked in the chooser screen are merged in onActivityResult into four
 * collections that must stay in step. Going back after changes collects the members' avatars and
 * starts a group image build, handing the topic to the listener that receives the result.
 */
package com.obtanex.ui.chatroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThemeDiscussManagerContactActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageButton backButton;
	private Button confirmButton;
	private RelativeLayout addContactLayout;
	private ListView listView;

	UserManager userManager;
	TextView titleView;
	ProgressDialog progressDialog;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;


	ManagerContactAdapter contactAdapter;
	/**
	 * Rows given to the adapter in loadMembers; onActivityResult appends to this list and then
	 * notifies the adapter.
	 */
	List contactItems = new ArrayList();

	/**
	 * Set once members are added, so that back starts the save path instead of just finishing.
	 */
	boolean changed;
	/**
	 * Edit mode flag that follows the confirm button's selected state; it is cleared again when
	 * new members are added.
	 */
	boolean editing;
	/**
	 * Member records from the topic DAO, minus the current user; new picks are appended, and on
	 * save each record gets topicId and the current user is appended.
	 */
	List topicUsers;

	int topicId;
	/**
	 * Request code for the contact chooser; onActivityResult merges only results that carry this
	 * code and RESULT_OK.
	 */
	public final int requestChooseContact = 0;
	/**
	 * Uids already in the discussion, sent to the chooser under intent_selected_uids.
	 */
	ArrayList selectedUids = new ArrayList();
	/**
	 * Maps a uid to its member record, for both loaded and newly added members.
	 */
	Map itemsByUid = new HashMap();
	View.OnClickListener clickListener = new ContactClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedListener = new ContactCheckedListener(this);

	/**
	 * Builds a row from a chosen contact and carries the contact's type over as the relation.
	 */
	private ContactItem toContactItem(contactinfo info) {
		ContactItem contactItem = new ContactItem(this);
		contactItem.id = info.sid;
		contactItem.name = info.name;
		contactItem.avatar = info.headpic;
		contactItem.role = info.role;
		contactItem.relation = info.contactType;
		return contactItem;
	}

	/**
	 * Builds a row from a topic member and leaves relation for loadMembers to fill in.
	 */
	private ContactItem toContactItem(topicusercomminfo info) {
		ContactItem contactItem = new ContactItem(this);
		contactItem.id = info.uid;
		contactItem.name = info.uname;
		contactItem.avatar = info.avatarUrl;
		contactItem.role = info.role;
		return contactItem;
	}
	/**
	 * Loads the topic named by the ltid extra; the DAO query excludes send_uid. Relation is then
	 * set per member: phone contacts supply their contactType, and members missing from the phone
	 * contacts fall back to a group member or role account, getting 3 when a mobile exists and 2
	 * otherwise.
	 */
	private void loadMembers() {
		contactAdapter = new ManagerContactAdapter(this);
		listView.setAdapter(contactAdapter);

		topicId = getIntent().getIntExtra("ltid", 0);
		int sendUid = getIntent().getIntExtra("send_uid", 0);
		topicUsers = DaoManager.getTopicDao().listOtherTopicUserComms(topicId, sendUid);
		// Stops at the first match, so at most one entry for the current user is removed.
		for(int i = 0; i < topicUsers.size(); i++) {
			if(((topicusercomminfo)topicUsers.get(i)).uid == userManager.getUserId()) {
				topicUsers.remove(i);
				break;
			}
		}

		// Index from uid to row, used to patch relation onto rows after they are built.
		Map uid2Item = new HashMap();

		// With no other members, the title keeps its layout text and the adapter gets no contacts.
		if(topicUsers != null && topicUsers.size() > 0){

			// The count excludes the current user; for example, six loaded records including the
			// user give a title count of 5.
			titleView.setText(getString(R.string.theme_manager_title_text, topicUsers.size()));

			List uidList = new ArrayList();
			topicusercomminfo info;
			ContactItem item;
			for(Iterator iter = topicUsers.iterator(); iter.hasNext();) {
				info = (topicusercomminfo)iter.next();
				uidList.add(info.uid);
				item = toContactItem(info);
				uid2Item.put(info.uid, item);
				contactItems.add(item);
				// Loaded members count as selected, so the chooser receives their uids.
				selectedUids.add(info.uid);
				itemsByUid.put(info.uid, info);
			}

			List phoneContacts = userManager.contactManager.getAllContacts();
			if(phoneContacts == null) phoneContacts = new ArrayList();
			List phoneUidList = new ArrayList();
			contactinfo phoneContact;
			for(Iterator iter = phoneContacts.iterator(); iter.hasNext();) {
				phoneContact = (contactinfo)iter.next();
				phoneUidList.add(phoneContact.sid);
				item = (ContactItem)uid2Item.get(phoneContact.sid);
				if(item != null) {
					item.relation = phoneContact.contactType;
				}
			}

			// Runs only when some member uid is not among the phone contacts, and removeAll then
			// leaves exactly those uids; for example, members 1, 2 and 3 with phone contacts 2 and
			// 5 leave 1 and 3 to look up.
			if(!phoneUidList.containsAll(uidList)) {
				uidList.removeAll(phoneUidList);
				if(!uidList.isEmpty()) {
					for(Iterator iter = uidList.iterator(); iter.hasNext();) {
						int uid = ((Integer)iter.next()).intValue();
						// Group members are tried first, and role accounts only when no group
						// member has that uid.
						AdGroupUser adGroupUser = DaoManager.getGroupDao().getMemberByUid(uid);
						if(adGroupUser != null) {
							item = (ContactItem)uid2Item.get(adGroupUser.uid);
							if(item != null) {
								if(CommonUtils.isNotEmpty(adGroupUser.mobile)) {
									item.relation = 3;
								} else {
									item.relation = 2;
								}
							}
						} else {
							RoleAccountUser contactRecord3 = DaoManager.getRoleAccountDao().findMemberByUid(uid);
							// A role account whose uid equals the push id is skipped, so that row
							// keeps its relation unchanged.
							if(contactRecord3 != null && contactRecord3.uid != AppContext.getInstance().getPushId()) {
								item = (ContactItem)uid2Item.get(contactRecord3.uid);
								if(item != null) {
									if(CommonUtils.isNotEmpty(contactRecord3.mobile)) {
										item.relation = 3;
									}else {
										item.relation = 2;
									}
								}
							}
						}

					}
				}
			}

			contactAdapter.setContacts(contactItems);
			contactAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Turns a chosen contact into a member record that includes its mobile as phone; topicId is
	 * filled in later, at save time.
	 */
	private topicusercomminfo toTopicUser(contactinfo info) {
		topicusercomminfo topicuser = new topicusercomminfo();
		topicuser.uid = info.sid;
		topicuser.uname = info.name;
		topicuser.avatarUrl = info.headpic;
		topicuser.role = info.role;
		topicuser.phone = info.mobile;
		return topicuser;
	}
	/**
	 * Merges the chooser's contacts into contactItems, selectedUids, topicUsers and itemsByUid,
	 * and marks the list as changed. Adding members also leaves edit mode by clearing the confirm
	 * button's selected state, resetting editing and restoring its label before the adapter
	 * redraws.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestChooseContact && resultCode == RESULT_OK) {
			// The chooser must return its picks under request_choose_contacts; the loop expects
			// both the intent and the list to be present.
			ArrayList infos = data.getParcelableArrayListExtra("request_choose_contacts");
			for(Iterator iter = infos.iterator(); iter.hasNext();) {
				contactinfo info = (contactinfo)iter.next();
				ContactItem item = toContactItem(info);
				contactItems.add(item);
				// The count here uses contactItems.size(), which grows with each added contact.
				titleView.setText(getString(R.string.theme_manager_title_text, contactItems.size()));
				selectedUids.add(info.sid);
				topicusercomminfo topicuser = toTopicUser(info);

				topicUsers.add(topicuser);
				itemsByUid.put(info.sid, topicuser);

				changed = true;
			}
			if(confirmButton.isSelected()) {
				confirmButton.setSelected(false);
				editing = false;
				// Restores the same non-editing label that onClick sets when editing is turned
				// off.
				confirmButton.setText("\u7f16\u8f91");
			}
			contactAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Back saves only when something changed, add opens the chooser, and confirm toggles edit
	 * mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// With no changes, back just finishes; with changes but no members left, a toast warns
			// and the screen closes without saving.
			if(changed) {
				if(topicUsers == null || topicUsers.size() < 1) {
					Toast.makeText(this, R.string.INFO_SEND_CONTACT_LESS, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Every member record gets the topic id before the list is passed on.
					for(Iterator iter = topicUsers.iterator(); iter.hasNext();) {
						topicusercomminfo item = (topicusercomminfo)iter.next();
						item.topicId = topicId;
					}
					// Avatars are collected before the current user is appended, so the group
					// image uses only the other members.
					final List avatarUrls = new ArrayList();
					for(Iterator iter = topicUsers.iterator(); iter.hasNext();) {
						topicusercomminfo item = (topicusercomminfo)iter.next();
						avatarUrls.add(item.avatarUrl);
					}
					// The current user is added with role 0 only if the topic is found; a null
					// topic is still passed to the listener.
					topicinfo topic = userManager.topicService.getTopic(topicId);
					if(topic != null) {
						topicusercomminfo  topicuser = new topicusercomminfo();
						topicuser.uid = userManager.getUserId();
						topicuser.uname = userManager.getSetting("username");
						topicuser.avatarUrl = userManager.getSetting("avatarurl");
						topicuser.role = 0;
						topicuser.topicId = topicId;
						topicuser.phone = userManager.getSetting("phone");
						topicUsers.add(topicuser);
					}
					// The progress dialog is created once and reused on later saves.
					if (progressDialog == null) {
						progressDialog = DialogUtils.createProgressDialog(
								this, getString(R.string.INFO_LOGINING));
					}
					progressDialog.show();
					// Builds a 69 dp group image from the collected avatars; the listener holds
					// the topic for the step that follows.
					new GroupImageLoader(this, DensityUtil.dip2px(this, 69.0F), 2,  R.drawable.empty_pic, new SendBarWhiteTouchListener(ThemeDiscussManagerContactActivity.this, topic)).generateGroupImage(0, avatarUrls);
				}
			}else {
				finish();
			}
			break;
		case R.id.add_contact:
			Intent intent = new Intent(this, ThemeDiscussChooseContactActivityNew.class);
			// Results come back in onActivityResult under requestChooseContact.
			intent.putIntegerArrayListExtra("intent_selected_uids", selectedUids);
			startActivityForResult(intent, requestChooseContact);
			break;
		case R.id.confirm:
			// The button's selected state drives both editing and the label, and the adapter
			// redraws to show the mode.
			confirmButton.setSelected(!confirmButton.isSelected());
			if(confirmButton.isSelected()) {
				editing = true;
				confirmButton.setText("\u5b8c\u6210");
			} else {
				editing = false;
				confirmButton.setText("\u7f16\u8f91");
			}
			contactAdapter.notifyDataSetChanged();
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_manager_contact_activity);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptions.createOptionsWithListener(R.drawable.empty_pic, ImageOptions.createMemoryCache(this, 5));
		backButton = (ImageButton)findViewById(R.id.back);
		titleView = (TextView)findViewById(R.id.title);
		confirmButton = (Button)findViewById(R.id.confirm);
		listView = (ListView)findViewById(R.id.list_view);
		// Image loading pauses during flings but not during ordinary scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		addContactLayout = (RelativeLayout)findViewById(R.id.add_contact);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		addContactLayout.setOnClickListener(this);
		// Must run after the views and userManager are set, since loadMembers uses titleView,
		// listView and userManager.
		loadMembers();
	}
}
