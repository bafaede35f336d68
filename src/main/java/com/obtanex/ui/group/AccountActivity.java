/*
 * Lists one company's entries in three sections: public accounts, role accounts and ad groups.
 * They are loaded in onCreate from the comp_id extra and shown through an AccountListAdapter. The
 * lists and their cached sizes live on the activity, and getItem maps a flat position onto them,
 * so updateCounts must follow any change to the lists. A row click opens a chat, topic view, web
 * page, member list or group depending on the entry type, while the icon, phone and message views
 * act on the entry stored in their tag. A broadcast receiver is registered on creation and removed
 * on destroy.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.WebViewActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PhoneUtils;

import java.util.List;

public class AccountActivity extends BaseListViewActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Taken from the application object in onCreate.
     */
    UserManager userManager;

    LayoutInflater layoutInflater;

    /**
     * Read from the comp_id extra; it is 0 when the extra is missing.
     */
    int compId;
    private CompanyInfo company;

    /**
     * contacts holds PublicAccount entries, accounts holds UserInfo entries and groups holds
     * AdGroup entries. Any of them may be null.
     */
    List contacts, accounts, groups;

    AccountListAdapter adapter;

    /**
     * Cached by updateCounts; getItem uses these values to split positions between the three
     * lists.
     */
    int contactCount = 0, accountCount = 0, groupCount = 0;

    BroadcastReceiver receiver = new AccountChangeReceiver(this);

    /**
     * Maps a public account onto a dialog user: contactId becomes the dialog id, flag is 3 and
     * role is the signed-in user's id.
     */
    private DialogUserVo buildUserVo(PublicAccount contactRecord2) {
        DialogUserVo dvo = new DialogUserVo();
        dvo.id = contactRecord2.contactId;
        dvo.nickname = contactRecord2.nickname;
        dvo.name = contactRecord2.name;
        dvo.flag = 3;
        dvo.link = contactRecord2.link;
        dvo.createTime = contactRecord2.createTime;
        dvo.role = this.userManager.getUserId();
        return dvo;
    }

    /**
     * members must hold at least one RoleAccountUser, whose description becomes the link; nickname
     * takes the id.
     */
    private DialogUserVo buildGroupUserVo(UserInfo userInfo) {
        // Only the first member is read; the callers check that the list is not empty before
        // calling.
        RoleAccountUser member = (RoleAccountUser) userInfo.users.get(0);
        DialogUserVo dvo = new DialogUserVo();
        dvo.id = userInfo.id;
        dvo.nickname = "" + userInfo.id;
        dvo.name = userInfo.name;
        dvo.flag = 3;
        dvo.link = member.description;
        dvo.createTime = member.createTime;
        dvo.role = this.userManager.getUserId();
        return dvo;
    }

    private void initViews() {
        TextView titleView = (TextView) this.findViewById(R.id.title);
        // An unknown company id gives a null company, and the title then keeps the layout's text.
        if (this.company != null) {
            titleView.setText(this.company.compName);
        }
        this.findViewById(R.id.back).setOnClickListener(this);
        // group_contact's send bar and 呼叫 serve the member screens; nothing here handles them
        this.findViewById(R.id.send_bar).setVisibility(View.GONE);
        this.findViewById(R.id.fun_bar_call_layout).setVisibility(View.GONE);
        this.listView = (ListView) this.findViewById(R.id.listview);
        // Created after onCreate has loaded the lists and counts, so the adapter sees them from
        // the start.
        this.adapter = new AccountListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    // positions run through contacts, then accounts, then groups
    public Object getItem(int position) {
        Object returnObject = null;
        // For example, with 3 contacts, 2 accounts and 4 groups, position 6 gives groups[1],
        // position 4 gives accounts[1] and position 2 gives contacts[2].
        if (this.groupCount > 0 && position >= contactCount + accountCount) {
            int index = position - (contactCount + accountCount);
            returnObject = this.groups.get(index);
        } else if (this.accountCount > 0 && position >= contactCount) {
            int index = position - contactCount;
            returnObject = this.accounts.get(index);
        } else {
            returnObject = this.contacts.get(position);
        }
        return returnObject;

    }

    public void updateCounts() {
        // A null list keeps its previous count, which starts at 0.
        if (this.contacts != null) {
            this.contactCount = this.contacts.size();
        }
        if (this.accounts != null) {
            this.accountCount = this.accounts.size();
        }
        if (this.groups != null) {
            this.groupCount = this.groups.size();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.user_icon:
            case R.id.contact:
                // Only public accounts of type 101 open the info screen; other types do nothing.
                if (view.getTag() instanceof PublicAccount) {
                    PublicAccount contact = (PublicAccount) view.getTag();
                    if (contact.type == 101) {
                        OrgExtraInfo userInfo = new OrgExtraInfo();
                        userInfo.createTime = String.valueOf(contact.createTime);
                        userInfo.description = contact.link;
                        userInfo.name = contact.name;
                        userInfo.type = 3;
                        userInfo.ownerName = contact.ownerName;
                        userInfo.id = contact.contactId;
                        Intent intent = new Intent(this, AccountUserInfoActivity.class);
                        intent.putExtra("data_key", userInfo);
                        intent.putExtra("dialog_user_key", this.buildUserVo(contact));
                        intent.putExtra("dialog_user_type_key", 1);
                        this.startActivity(intent);
                    }
                } else if (view.getTag() instanceof UserInfo) {
                    UserInfo accountUserInfo = (UserInfo) view.getTag();
                    // Only role account entries of type 2 or 4 with at least one member open the
                    // info screen. dialog_user_type_key is 1 for public accounts and 2 here.
                    if (accountUserInfo.type == 2 || accountUserInfo.type == 4) {
                        if (accountUserInfo.users != null && accountUserInfo.users.size() > 0) {
                            OrgExtraInfo userInfo = new OrgExtraInfo();
                            userInfo.createTime = String.valueOf(((RoleAccountUser) accountUserInfo.users.get(0)).createTime);
                            userInfo.description = ((RoleAccountUser) accountUserInfo.users.get(0)).description;
                            userInfo.name = accountUserInfo.name;
                            userInfo.type = 3;
                            userInfo.ownerName = ((RoleAccountUser) accountUserInfo.users.get(0)).ownerName;
                            userInfo.id = accountUserInfo.id;
                            Intent intent = new Intent(this, AccountUserInfoActivity.class);
                            intent.putExtra("data_key", userInfo);
                            intent.putExtra("dialog_user_key", this.buildGroupUserVo(accountUserInfo));
                            intent.putExtra("dialog_user_type_key", 2);
                            this.startActivity(intent);
                        }
                    }
                }

                break;
            case R.id.phone:
                // The phone view's tag carries the number as a String; a missing or empty number
                // shows a toast instead of dialling.
                if (view.getTag() != null && CommonUtils.isNotEmpty((String) view.getTag())) {
                    PhoneUtils.dialNumber(this, (String) view.getTag());
                } else {
                    Toast.makeText(this, R.string.INFO_MOBILE_EMPTY, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.msg: {
                Intent intent = new Intent(this, NewDialogActivity.class);
                intent.putExtra("style", 0);
                // Public accounts open with UserDeleteCallback, topic type 2 and request code 2;
                // role accounts open with ContactResetCallback, topic type 3 and request code 1.
                if (view.getTag() instanceof PublicAccount) {
                    intent.putExtra("operation_class_name", UserDeleteCallback.class.getName());
                    intent.putExtra("topic_type", 2);
                    PublicAccount contact = (PublicAccount) view.getTag();
                    if (contact != null) {
                        intent.putExtra("dialog_user_vo", this.buildUserVo(contact));
                        this.startActivityForResult(intent, 2);
                        // The unread counter is cleared on the entry itself once the chat has been
                        // launched.
                        contact.newMsg = 0;
                    }

                } else if (view.getTag() instanceof UserInfo) {
                    intent.putExtra("operation_class_name", ContactResetCallback.class.getName());
                    intent.putExtra("topic_type", 3);
                    UserInfo userInfo = (UserInfo) view.getTag();
                    if (userInfo.users != null && userInfo.users.size() > 0) {
                        ((RoleAccountUser) userInfo.users.get(0)).newMsg = 0;
                        intent.putExtra("dialog_user_vo", this.buildGroupUserVo(userInfo));
                        this.startActivityForResult(intent, 1);
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // 设置布局参数
        this.setContentView(R.layout.group_contact);
        this.userManager = ((LingxiApplication) this.getApplication()).getUserManager();
        // Fetched through the system service name "layout_inflater".
        this.layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");

        this.compId = this.getIntent().getIntExtra("comp_id", 0);
        this.company = this.userManager.companyManager.getCompany(this.compId);
        // All three lists and their counts are loaded before initViews, so the adapter's first
        // pass already has the data.
        this.contacts = this.userManager.dataManager.getPublicAccounts(this.compId);
        this.accounts = this.userManager.dataManager.getAccounts(this.compId);
        this.groups = DaoManager.getGroupDao().listAdGroupsByComp(this.compId);
        this.updateCounts();
        this.initViews();
        IntentFilter filter = new IntentFilter();
        // These four actions cover role account topics, role accounts, groups and public account
        // topics; the receiver handles each of them.
        filter.addAction("com.obtanex.quameeting.ui.group.roleaccount.topic.action");
        filter.addAction("com.obtanex.quameeting.ui.group.roleaccount.action");
        filter.addAction("com.obtanex.quameeting.ui.group.action");
        filter.addAction("com.obtanex.quameeting.ui.publicaccount.topic.action");
        this.registerReceiver(this.receiver, filter);
        // the groups come back as 61481 and are announced to the receiver
        this.userManager.groupManager.requestEntries(this.compId);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. A resourceManager, if one was set, is released
        // before the base class tears down.
        this.unregisterReceiver(this.receiver);
        if (resourceManager != null) {
            resourceManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Uses the same flat position order as getItem: contacts first, then accounts, then
        // groups.
        Object obj = this.getItem(position);
        if (obj != null) {
            if (obj instanceof PublicAccount) {
                PublicAccount contact = (PublicAccount) obj;
                // Type 101 opens a chat like the msg button, but without asking for a result. Type
                // 102 opens the topic view, with link as the org id. Type 103 opens link as a web
                // page. Any other type does nothing.
                switch (contact.type) {
                    case 101: {
                        Intent intent = new Intent(this, NewDialogActivity.class);
                        intent.putExtra("style", 0);
                        intent.putExtra("operation_class_name", UserDeleteCallback.class.getName());
                        intent.putExtra("topic_type", 2);
                        if (contact != null) {
                            DialogUserVo dvo = new DialogUserVo();
                            dvo.id = contact.contactId;
                            dvo.nickname = contact.nickname;
                            dvo.name = contact.name;
                            dvo.flag = 3;
                            dvo.link = contact.link;
                            dvo.createTime = contact.createTime;
                            dvo.role = this.userManager.getUserId();
                            intent.putExtra("dialog_user_vo", dvo);
                            this.startActivity(intent);
                            contact.newMsg = 0;
                        }
                        break;
                    }
                    case 102: {
                        Intent intent = new Intent(this, OrgTopicViewActivity.class);
                        intent.putExtra("org_id", contact.link);
                        intent.putExtra("public_account_id", contact.contactId);
                        intent.putExtra("title", contact.name);
                        this.startActivity(intent);
                        break;
                    }
                    case 103: {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        String url = contact.link;
                        // The user id is appended as a query parameter. For example, a link
                        // "p?a=1" with user 9 gives "p?a=1&uid=9", and "p" gives "p?uid=9".
                        if (url.contains("?")) {
                            url = url + "&uid=" + this.userManager.getUserId();
                        } else {
                            url = contact.link + "?uid=" + this.userManager.getUserId();
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("title", contact.name);
                        startActivity(intent);
                        break;
                    }
                }
            } else if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) obj;
                // Types 1 and 3 open the member list by licenseId. Types 2 and 4 open a chat,
                // which here is allowed with no members, in which case link and createTime keep
                // their defaults. Other types do nothing.
                switch (userInfo.type) {
                    case 1:
                    case 3: {
                        Intent intent = new Intent(this, AccountUsersActivity.class);
                        intent.putExtra("license_id", userInfo.licenseId);
                        this.startActivity(intent);
                        break;
                    }
                    case 2:
                    case 4: {
                        Intent intent = new Intent(this, NewDialogActivity.class);
                        intent.putExtra("style", 0);
                        intent.putExtra("operation_class_name", ContactResetCallback.class.getName());
                        intent.putExtra("topic_type", 3);
                        if (userInfo != null) {
                            DialogUserVo dvo = new DialogUserVo();
                            dvo.id = userInfo.id;
                            dvo.nickname = "" + userInfo.id;
                            dvo.name = userInfo.name;
                            dvo.flag = 3;
                            if (userInfo.users != null && userInfo.users.size() > 0) {
                                dvo.link = ((RoleAccountUser) userInfo.users.get(0)).description;
                                dvo.createTime = ((RoleAccountUser) userInfo.users.get(0)).createTime;
                            }

                            dvo.role = this.userManager.getUserId();
                            intent.putExtra("dialog_user_vo", dvo);
                            this.startActivity(intent);
                        }
                        break;
                    }
                }
            } else if (obj instanceof AdGroup) {
                AdGroup group = (AdGroup) obj;
                // Groups open their member screen by groupId.
                Intent intent = new Intent(this, GroupUserActivity.class);
                intent.putExtra("group_id", group.groupId);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
