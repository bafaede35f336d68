/*
 * Shows two lists of groups in one pull-to-refresh list, switching with the title bar's left and
 * right buttons between groups the user created and groups the user joined. Created groups are
 * read from the user session's group manager each time refreshList runs. Joined groups are loaded
 * by LoadPegroupsTask, started only while the list is null and the static dataLoading flag is
 * false. Row taps reach onClick with the row's data object as the view tag, and the handlers pick
 * a target screen by the tag's type. Every PegroupCreate screen is started with request code 11,
 * and a RESULT_OK from it posts message 1 to the handler.
 */
package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.CallMember;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.group.GroupUserActivity;
import com.obtanex.ui.setting.CallRecordDetailActivity;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 创建和加入的群fragment
 */
public class PegroupCreateAndJoinFragment extends StatsFragment implements View.OnClickListener {
    /**
     * Static, so one flag covers every instance of this fragment; both refreshList and the switch
     * to the joined tab skip starting LoadPegroupsTask while it is true.
     */
    public static boolean dataLoading = false;
    Activity activity;
    private TitleBarRelativeLayout titleBar;
    PullToRefreshListView refreshListView;
    ListView listView;
    UserManager userSession;
    /**
     * Starts on the created tab; onClick compares against it, so pressing the button of the tab
     * already shown does nothing.
     */
    AccountBalanceTask currentTab = AccountBalanceTask.MY_CRETE;
    List joinedGroups;
    List createdGroups;
    PegroupListAdapter groupAdapter;
    List extraGroups;
    private View bottomLayout;
    View textLayout;
    private View emptyView;
    private int currentUserId;
    GroupImageLoader avatarLoader;

    DisplayImageOptions emptyPicOptions;

    ImageLoader imageLoader;
    private ImageView centerButton;
    private Button rightButton;
    private boolean receiverRegistered;
    int pageIndex;
    int pendingCount;
    boolean resultChanged;

    /**
     * Builds a comma-separated list of quoted group numbers, e.g. groups numbered 101 and 102 give
     * "'101','102'"; a null or empty list gives an empty string.
     */
    String joinQuotedIds(List lst) {
        StringBuilder result = new StringBuilder();
        if (lst != null) {
            for (Iterator n = lst.iterator(); n.hasNext(); ) {
                TopicGroupInfo g = (TopicGroupInfo) n.next();
                result.append("'" + g.groupNumber + "',");
            }
        }
        // Every entry adds a trailing comma, so the last character is cut off; the length check
        // keeps substring from running on an empty builder.
        return (result.length() > 0 ? result.substring(0, result.length() - 1) : "");
    }

    /**
     * Replaces the adapter with a new one on each call, then fills it for the current tab and sets
     * the pull mode; onActivityCreated calls it only after titleBar and refreshListView are
     * assigned, since both are used here.
     */
    private void refreshList() {
        groupAdapter = new PegroupListAdapter(this);
        if (currentTab == AccountBalanceTask.MY_JOIN) {
            titleBar.setTitle(R.string.pegroup_my_join_group_title);
            // Starts the joined-group load only when nothing has been loaded and no load is
            // running; until it finishes, the adapter receives the null list.
            if (joinedGroups == null && !this.dataLoading) {
                new LoadPegroupsTask(this).execute();
            }
            groupAdapter.setJoinList(this.joinedGroups);
            refreshListView.setAdapter(groupAdapter);
            refreshListView.setMode(PullMode.DISABLED);
        } else {
            // Created groups are read again from the group manager on every call; the tab switch
            // in onClick reuses this cached list instead.
            createdGroups = userSession.groupManager.getGroups();
            joinQuotedIds(createdGroups);
            groupAdapter.setItems(createdGroups, extraGroups);
            refreshListView.setAdapter(groupAdapter);
            // Pull-to-refresh is offered only when there are no created groups and the boolean
            // preference stored under the host activity's class name followed by the user id is
            // false; in every other case pulling is disabled.
            if (createdGroups == null || createdGroups.size() == 0) {
                if (!(Boolean) DaoManager.getPreferenceStore().getPreference(Boolean.class, activity.getClass().getName() + userSession.getUserId())) {
                    refreshListView.setMode(PullMode.PULL_FROM_START);
                    refreshListView.setRefreshing(false);
                } else {
                    refreshListView.setMode(PullMode.DISABLED);
                }
            } else {
                refreshListView.setMode(PullMode.DISABLED);
            }
        }
    }

    /**
     * Receives message 1 from onActivityResult when a PegroupCreate screen returns RESULT_OK.
     */
    Handler handler = new JoinListHandler(this);

    /**
     * Handles taps on a row icon, with the tag deciding the target. A topic group opens
     * PegroupCreate with its group id, a created group opens PegroupCreate with its members
     * converted to a list, and a joined item opens its member list; any other tag is ignored.
     */
    private void handleItemClick(Object obj) {
        if (obj instanceof TopicGroupInfo) {
            TopicGroupInfo topicGroup = (TopicGroupInfo) obj;
            Intent intent = new Intent(activity, PegroupCreate.class);
            intent.putExtra("data_key", topicGroup.groupId);
            this.startActivityForResult(intent, 11);
        } else if(obj instanceof GroupInfo) {
            GroupInfo createdGroupInfo = (GroupInfo) obj;
            ArrayList groupChooses = new ArrayList();
            // Each call member becomes a ChatSettingInfo with phone in settingValue, name in
            // settingName and description in settingDesc, so "data_key" carries a list here but an
            // id in the topic-group branch.
            for(CallMember member : (List<CallMember>) createdGroupInfo.members) {
                ChatSettingInfo chatSettingInfo = new ChatSettingInfo();
                chatSettingInfo.settingValue = member.phone;
                chatSettingInfo.settingName = member.name;
                chatSettingInfo.settingDesc = member.memberDesc;
                groupChooses.add(chatSettingInfo);
            }
            Intent intent = new Intent(activity, PegroupCreate.class);
            intent.putExtra("data_key", groupChooses);
            this.startActivityForResult(intent, 11);
        }else if (obj instanceof JoinedGroupItem) {
            JoinedGroupItem item = (JoinedGroupItem) obj;
            AdGroup group = item.group;
            Intent intent = new Intent(activity, GroupUserActivity.class);
            intent.putExtra("group_id", group.groupId);
            startActivity(intent);
        }
    }

    /**
     * 根据创建或加入的群发起会议
     */
    private void startMeetingFromGroup(Object obj, int id){
        // Builds the participant list only for a topic group; for any other tag meetingUsers stays
        // null and the started screen receives a null "meetactors" extra.
        Intent intent = new Intent();
        ArrayList<MeetingUser> meetingUsers = null;
        if(obj instanceof TopicGroupInfo) {
            meetingUsers = new ArrayList<MeetingUser>();
            TopicGroupInfo topicGroup = (TopicGroupInfo) obj;
            // settingType is compared with the session user id, so the current user is left out;
            // e.g. members with settingType 5, 7 and 9 and user id 7 give two participants.
            if(topicGroup.groupMembers != null && topicGroup.groupMembers.size()>0) {
                for(ChatSettingInfo chatSetInfo : (ArrayList<ChatSettingInfo>) topicGroup.groupMembers) {
                    if(chatSetInfo.settingType != userSession.getUserId()){
                        MeetingUser meetingUser = new MeetingUser(chatSetInfo.settingType, chatSetInfo.settingName, chatSetInfo.settingDesc, chatSetInfo.settingValue);
                        meetingUsers.add(meetingUser);
                    }
                }
            }
        }
        // The call button opens the meeting-place screen and the callout button opens meeting
        // detail in create mode; any other id starts nothing.
        if(id == R.id.call_btn){
            intent.setClass(activity, MeetingCreatePlaceActivity.class);
            intent.putExtra("meetactors", meetingUsers);
            startActivity(intent);
        }else if(id == R.id.callout_btn){
            intent.setClass(activity, MeetingDetailActivity.class);
            intent.putExtra("is_create", true);
            intent.putExtra("meetactors", meetingUsers);
            startActivity(intent);
        }
    }

    /**
     * Handles taps on a row's content area; it differs from handleItemClick only for created
     * groups, which open the call records with the group name as "room_id".
     */
    private void handleContentClick(Object obj) {
        if (obj instanceof TopicGroupInfo) {
            TopicGroupInfo topicGroupInfo = (TopicGroupInfo) obj;
            Intent intent = new Intent(activity, PegroupCreate.class);
            intent.putExtra("data_key", topicGroupInfo.groupId);
            this.startActivityForResult(intent, 11);
        }else if(obj instanceof GroupInfo) {
            //显示通话记录
            GroupInfo createdGroupInfo = (GroupInfo) obj;
            Intent intent = new Intent(activity, CallRecordDetailActivity.class);
            intent.putExtra("room_id", createdGroupInfo.groupName);
            startActivity(intent);
        }else if (obj instanceof JoinedGroupItem) {
            JoinedGroupItem item = (JoinedGroupItem) obj;
            AdGroup group = item.group;
            Intent intent = new Intent(activity, GroupUserActivity.class);
            intent.putExtra("group_id", group.groupId);
            startActivity(intent);
        }
    }

    /**
     * Runs after onAttach, so activity is already set for the session lookup and view setup;
     * getView is usable because onCreateView has returned the inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userSession = ((LingxiApplication) activity.getApplication()).getUserManager();
        imageLoader = ImageLoader.getInstance();
        emptyPicOptions = ImageOptions.createOptions(R.drawable.empty_pic);

        currentUserId = userSession.getUserId();
        int px = DensityUtil.dip2px(activity, 69.0F);
        avatarLoader = new GroupImageLoader(activity, px, DensityUtil.dip2px(activity, 2.0F), R.drawable.empty_pic);

        bottomLayout = getView().findViewById(R.id.bottom_layout);
        textLayout = getView().findViewById(R.id.text_layout);
        emptyView = getView().findViewById(R.id.empty_view);
        refreshListView = (PullToRefreshListView) getView().findViewById(R.id.list);
        listView = refreshListView.getRefreshableView();
        // The list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        titleBar = (TitleBarRelativeLayout) getView().findViewById(R.id.title_layout);
        Button leftButton = (Button) getView().findViewById(R.id.left_btn);
        centerButton = (ImageView) getView().findViewById(R.id.center_btn);
        rightButton = (Button) getView().findViewById(R.id.right_btn);
        rightButton.setTextSize(15);
        centerButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        titleBar.setOnClickBackListener(new BackNavigationListener(this));

        // The flag stops a second registration if this method runs again for the same instance,
        // and onDestroy uses it to unregister only what was registered.
        if(!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("flush.pegroup.list");//刷新点对点群列表
            intentFilter.addAction("com.obtanex.quameeting.ui.group.action");
            this.activity.registerReceiver(refreshReceiver, intentFilter);
            receiverRegistered = true;
        }

        refreshListView.setOnRefreshListener(new PullRefreshListener(this));
        // Hides the text layout and shows the list before refreshList fills it.
        textLayout.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pegroup_create_and_join_fragment, container, false);
    }

    /**
     * Request code 11 is shared by every PegroupCreate launch here (center button, icon and
     * content taps), so any of them returning RESULT_OK posts message 1; other codes and results
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    handler.sendEmptyMessage(1);
                }
                break;

        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.center_btn:
                Intent intent = new Intent(activity, PegroupCreate.class);
                this.startActivityForResult(intent, 11);
                break;
            case R.id.left_btn:
                // Switching back to the created tab reuses the existing adapter and the created
                // list cached by refreshList, restores the smaller right-button text and scrolls
                // to the top.
                if (currentTab != AccountBalanceTask.MY_CRETE) {
                    currentTab = AccountBalanceTask.MY_CRETE;
                    rightButton.setTextSize(15);
                    titleBar.setTitle(R.string.pegroup_my_create_group_title);
                    groupAdapter.setItems(createdGroups, extraGroups);
                    groupAdapter
                            .notifyDataSetChanged();
                    listView.setSelection(0);
                }
                break;
            case R.id.right_btn:
                if (currentTab != AccountBalanceTask.MY_JOIN) {
                    currentTab = AccountBalanceTask.MY_JOIN;
                    // The larger text size marks the joined tab as active; the left-button branch
                    // sets it back to 15.
                    rightButton.setTextSize(18);
                    titleBar.setTitle(R.string.pegroup_my_join_group_title);
                    // Same guard as in refreshList: the load starts only while the list is null
                    // and no load runs, and the adapter may receive null until it completes.
                    if (joinedGroups == null && !dataLoading) {
                        new LoadPegroupsTask(this).execute();

                    }
                    groupAdapter.setJoinList(joinedGroups);
                    groupAdapter.notifyDataSetChanged();
                    listView.setSelection(0);
                }
                break;
            // Row views carry their data object as the tag, and each of these branches passes it
            // on unchanged.
            case R.id.content_layout:
                handleContentClick(view.getTag());
                break;
            case R.id.call_btn:
                startMeetingFromGroup(view.getTag(), R.id.call_btn);
                break;
            case R.id.callout_btn:
                startMeetingFromGroup(view.getTag(), R.id.callout_btn);
                break;
            case R.id.icon:
                handleItemClick(view.getTag());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCurrentMenu();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Created with the fragment, so it exists before onActivityCreated registers it.
     */
    BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    /**
     * Reports RESULT_OK to the host activity when resultChanged is true; otherwise the host's
     * result is left as it was.
     */
    @Override
    public void onDetach() {
        if (resultChanged) {
            activity.setResult(Activity.RESULT_OK);
        }
        super.onDetach();

    }
    /**
     * Unregistering only when the flag is set avoids the IllegalArgumentException
     * unregisterReceiver throws for a receiver that is not registered; the avatar loader's
     * temporary files are then cleared.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(receiverRegistered){
            this.activity.unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
        avatarLoader.clearTempFiles();
    }
}
