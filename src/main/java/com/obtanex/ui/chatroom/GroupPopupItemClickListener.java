/*
 * Switches the contact chooser's list to the group picked in the dropdown. Position 0 shows the
 * list cached under key 0 and makes the letter index visible. Any other group is served from
 * sectionContactMap or, on its first pick, built from two DAO queries and cached under its
 * groupId. In every case the adapter gets the new list plus the shared selectedContactMap, and the
 * title changes. The popup then closes and shownGroupId is updated.
 */
package com.obtanex.ui.chatroom;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class GroupPopupItemClickListener implements
		AdapterView.OnItemClickListener {
	final ThemeDiscussChooseClickListener owner;

	GroupPopupItemClickListener(ThemeDiscussChooseClickListener owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		CompanyInfo item = (CompanyInfo) parent.getItemAtPosition(position);
		// shownGroupId holds the id of the group shown now, so picking the same group again only
		// closes the popup.
		if (item.groupId == owner.activity.shownGroupId) {
			owner.dropdownWindow.dismiss();
		} else {
			// The list under key 0 is passed on without a null check, so it has to be in
			// sectionContactMap before this row is picked.
			if (position == 0) {
				owner.activity.letterSearchView.setVisibility(View.VISIBLE);
				owner.activity.contactAdapter.setContacts(
						(List) owner.activity.sectionContactMap.get(0),
						owner.activity.selectedContactMap);
				owner.activity.contactAdapter.notifyDataSetChanged();
				owner.activity.titleView.setText("通讯录成员");
			} else {
				owner.activity.letterSearchView.setVisibility(View.GONE);
				List<contactinfo> contacts = (List<contactinfo>) owner.activity.sectionContactMap
						.get(item.groupId);

				if (owner.activity.sectionContactMap.get(item.groupId) == null) {
					contacts = new ArrayList<contactinfo>();
					// 读取集团通讯录
					List<RoleAccountUser> records = DaoManager
							.getRoleAccountDao().listMembersByLicense(item.groupId);
					// Every uid from the first query is appended, including members filtered out
					// below, and all of them are passed to the second query as the exclusion list;
					// for example, uids 5 and 9 give "5,9".
					StringBuffer sb = new StringBuffer();
					for (RoleAccountUser contact : records) {

						sb.append(contact.uid).append(",");

						contactinfo info = new contactinfo();
						info.sid = contact.uid;
						info.headpic = contact.headPic;
						info.name = contact.name;
						info.mobile = contact.mobile;
						info.status = contact.status;
						// A non-empty mobile gives relationType 3 and otherwise 2, which
						// ContactAdapter uses to enable or lock the send-method toggle.
						if (CommonUtils.isNotEmpty(contact.mobile))
							info.relationType = 3; // 通讯录联系人
						else
							info.relationType = 2; // 集团联系人

						// Skips members already in selectedUids, negative sids, and any status
						// other than 1.
						if (owner.activity.selectedUids != null
								&& owner.activity.selectedUids.size() > 0
								&& owner.activity.selectedUids
										.contains(info.sid))
							continue;
						if (info.sid < 0)
							continue;
						if (info.status != 1)
							continue;
						contacts.add(info);
					}
					// 根据groupID和已读取的uid读取成员
					String uids;
					// The trailing comma is cut off; when the first query returned nobody, the
					// string "0" is passed instead.
					if (sb.length() > 0) {
						uids = sb.substring(0, sb.length() - 1);
					} else {
						uids = "0";
					}
					List<AdGroupUser> groupUsers = DaoManager.getGroupDao()
							.listMembersExcludingUids(item.groupId, uids);
					for (AdGroupUser contact : groupUsers) {

						contactinfo info = new contactinfo();
						info.sid = contact.uid;
						info.headpic = contact.headpic;
						info.name = contact.name;
						info.mobile = contact.mobile;
						info.status = contact.status;
						if (CommonUtils.isNotEmpty(contact.mobile))
							info.relationType = 3; // 通讯录联系人
						else
							info.relationType = 2; // 集团联系人

						if (owner.activity.selectedUids != null
								&& owner.activity.selectedUids.size() > 0
								&& owner.activity.selectedUids
										.contains(info.sid))
							continue;
						if (info.sid < 0)
							continue;
						if (info.status != 1)
							continue;
						contacts.add(info);
					}
					// Later picks of this group reuse this cached list, so the selectedUids filter
					// is applied only when the list is first built.
					owner.activity.sectionContactMap.put(item.groupId, contacts);
					owner.activity.contactAdapter.setContacts(contacts,
							owner.activity.selectedContactMap);
					owner.activity.contactAdapter.notifyDataSetChanged();
					owner.activity.titleView.setText(item.groupName + "成员");
				} else {
					contacts = (List<contactinfo>) owner.activity.sectionContactMap
							.get(item.groupId);
					// 有这个集团联系人
					owner.activity.contactAdapter.setContacts(contacts,
							owner.activity.selectedContactMap);
					owner.activity.contactAdapter.notifyDataSetChanged();
					owner.activity.titleView.setText(item.groupName + "成员");
				}
			}
			// Runs on both the fresh and the cached path; shownGroupId changes only after the
			// list has been switched.
			owner.dropdownWindow.dismiss();
			owner.activity.shownGroupId = item.groupId;
		}
	}
}
