/*
 * Drives the app's side menu: navigation rows with unread badges, a button that opens call setup,
 * and a drag-sortable notification list that can be tapped, swiped away or cleared in two steps.
 * Unread numbers from three sources are kept in three slots whose sum goes to the static
 * unreadCount, a title-bar broadcast and an optional PageIndexListener. Lifecycle order matters:
 * onAttach stores the activity, user manager and package info before onCreate uses them,
 * onActivityCreated binds views and loads notifications, and onDestroy unregisters the receivers.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.common.count.StatAgent;
import com.obtanex.common.widget.ButtonTouchInListener;
import com.obtanex.common.widget.ButtonTouchOutListener;
import com.obtanex.common.widget.MenuNavigationBarRelativeLayout;
import com.obtanex.common.widget.TouchInOutButton;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.setting.CallIncrementActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mobeta.android.dslv.DragSortListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends android.support.v4.app.ListFragment implements View.OnClickListener {

    final String tagName = MenuFragment.class.getSimpleName();
    public EmptyMarkerInterface switchListener;
    /**
     * Slot 0 holds the type 1 count, slot 1 the type 2 count and slot 2 the type 3 count.
     */
    public int[] unreadCounts = new int[3];
    public final int typeContact = 1;
    public final int typeMeeting = 2;
    public final int typeSummary = 3;

    /**
     * Static, so the total is shared across instances and readable without a fragment reference.
     */
    public static int unreadCount = 0;

    DragSortListView notificationList;
    /**
     * Replaced wholesale by loadContacts and emptied in place by the clear button.
     */
    List notifications = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    TouchInOutButton meetCallButton;
    MainActivity mainActivity;
    View meetCallView;
    public ImageButton clearNotification;
    public View clearNotificationButton;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    DisplayImageOptions avatarOptions;
    DisplayImageOptions logoOptions;
    UserManager userManager;
    SimpleDateFormat dateFormat;
    private MenuNavigationBarRelativeLayout addressBookItem;
    private MenuNavigationBarRelativeLayout meetingOnCallingItem;
    private MenuNavigationBarRelativeLayout recordsItem;
    private MenuNavigationBarRelativeLayout businessGroupItem;
    private MenuNavigationBarRelativeLayout settingItem;
    private PackageInfo packageInfo = null;
    private PageIndexListener countListener;

    /**
     * Both receivers are created with the fragment but registered only in onCreate.
     */
    BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    public BroadcastReceiver newNotificationReceiver = new NotificationReceiver(this);

    /**
     * Builds a dialog view model from the stored contact with the given sid, returning null when
     * no such contact exists. The mobile number goes into nickname and role holds the signed-in
     * user's id.
     */
    final DialogUserVo buildUserVo(NotificationInfo notificationInfo, int userId, int type) {
        DialogUserVo vo = new DialogUserVo();
        contactinfo contactInfo = DaoManager.getContactDao().getContactBySid(userId);

        if (contactInfo == null) {
            return null;
        }

        vo.id = userId;
        vo.flag = type;

        vo.avatar = contactInfo.headpic;
        vo.nickname = contactInfo.mobile;
        vo.name = contactInfo.name;
        vo.sign = contactInfo.sign;
        vo.company = contactInfo.company;
        vo.status = 0;
        vo.role = userManager.getUserId();

        return vo;
    }

    /**
     * Stores count in the slot for type 1, 2 or 3, then recomputes the total and announces it. Any
     * other type leaves the slots unchanged but still broadcasts the current total. Example: slots
     * {3, 1, 4} give unreadCount 8.
     */
    final void updateUnreadCount(int type, int count) {
        switch (type) {
            case 1:
                unreadCounts[0] = count;
                break;
            case 2:
                unreadCounts[1] = count;
                break;
            case 3:
                unreadCounts[2] = count;
                break;
        }

        unreadCount = unreadCounts[0] + unreadCounts[1] + unreadCounts[2];
        // Every call sends the title-bar broadcast, even when the total did not change.
        mainActivity.sendBroadcast(new Intent("broadcast_receiver_title_bar_new_msg_prompt"));
        if (countListener != null) {
            countListener.onPageIndexChanged(unreadCount);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new NotificationItemClickListener(this);
    private DragSortListView.RemoveListener removeListener = new NotificationRemoveListener(this);

    /**
     * Clears the new flag of the contact with the given sid, persisting it and broadcasting a
     * contact-list flush only when the flag was set. It then resets that user's entry in company 1
     * if that company is stored.
     */
    static void clearContactUnread(UserManager userManager, int phone) {
        contactinfo accountInfo = DaoManager.getContactDao().getContactBySid(phone);

        if (accountInfo != null && accountInfo.newFlag > 0) {
            accountInfo.newFlag = 0;
            userManager.setContactFlag(accountInfo.id, 0);
            AppContext.getInstance().getContext().sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
        }

        int companyId = 1;
        CompanyInfo info = DaoManager.getCompanyGroupDao().getCompany(companyId);

        if (info != null) {
            userManager.companyManager.updateCompanyUser(info.compId, phone, 0);
        }
    }

    /**
     * Handed to meetCallButton.setListeners as its touch-in and touch-out listeners.
     */
    private ButtonTouchInListener callStartListener = new PressedBackgroundListener(this);
    private ButtonTouchOutListener callEndListener = new ReleasedBackgroundListener(this);

    /**
     * Reloads every stored notification into the list, builds a new adapter for it and puts the
     * stored unread notification count into slot 2.
     */
    private void loadContacts() {
        notifications = DaoManager.getNotificationDao().getAll();
        notificationAdapter = new NotificationAdapter(this);

        notificationList.setAdapter(notificationAdapter);

        updateUnreadCount(typeSummary, DaoManager.getNotificationDao().getUnreadCount());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() returns the inflated layout only after
        // onCreateView.
        addressBookItem = (MenuNavigationBarRelativeLayout) getView().findViewById(R.id.address_book);
        meetingOnCallingItem = (MenuNavigationBarRelativeLayout) getView().findViewById(R.id.meeting_oncalling);
        recordsItem = (MenuNavigationBarRelativeLayout) getView().findViewById(R.id.meeting_summary);
        businessGroupItem = (MenuNavigationBarRelativeLayout) getView().findViewById(R.id.business_group);
        settingItem = (MenuNavigationBarRelativeLayout) getView().findViewById(R.id.set);

        clearNotification = (ImageButton) getView().findViewById(R.id.clear_notification);
        clearNotificationButton = getView().findViewById(R.id.clear_notification_btn);

        notificationList = (DragSortListView) getListView();
        meetCallButton = (TouchInOutButton) getView().findViewById(R.id.meet_call);
        meetCallView = getView().findViewById(R.id.meet_call_view);

        meetingOnCallingItem.setOnClickListener(this);
        recordsItem.setOnClickListener(this);
        addressBookItem.setOnClickListener(this);
        meetCallButton.setOnClickListener(this);
        businessGroupItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        getView().findViewById(R.id.theme_discuss).setOnClickListener(this);
        clearNotification.setOnClickListener(this);
        clearNotificationButton.setOnClickListener(this);

        meetCallButton.setListeners(callStartListener, callEndListener);
        loadContacts();

        notificationList.setOnItemClickListener(itemClickListener);
        notificationList.setRemoveListener(removeListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement EmptyMarkerInterface or attaching fails with a RuntimeException;
        // it is then also cast to MainActivity.
        if (activity instanceof EmptyMarkerInterface) {
            this.switchListener = (EmptyMarkerInterface) activity;
        } else {
            throw new RuntimeException("parent activity not implements SwitchFragment!");
        }
        this.mainActivity = (MainActivity) activity;

        LingxiApplication app = (LingxiApplication) activity.getApplication();
        userManager = app.getUserManager();

        PackageManager packageManager=this.mainActivity.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set:
                StatAgent.trackEvent("set", "设置");
                mainActivity.showSetting();
                break;

            case R.id.meeting_oncalling:
                mainActivity.showCallOut();
                break;
            case R.id.business_group:
                mainActivity.showCompanyDetail(null);
                break;
            case R.id.theme_discuss:
                mainActivity.showThemeDiscuss();
                break;
            case R.id.meeting_summary:
                mainActivity.showCallMeeting();
                break;
            case R.id.address_book:
                StatAgent.trackEvent("address_book", "通讯录");
                mainActivity.showContact();
                break;
            // First step of clearing: the icon is swapped for a confirm button that slides in from
            // one pixel left over 100 ms; nothing is deleted yet.
            case R.id.clear_notification:
                clearNotification.setVisibility(View.GONE);
                clearNotificationButton.setVisibility(View.VISIBLE);

                TranslateAnimation anim = new TranslateAnimation(-1, 0, 0, 0);
                anim.setDuration(100);
                clearNotificationButton.startAnimation(anim);
                break;
            // Second step: deletes every stored notification, zeroes slot 2, empties the in-memory
            // list the adapter shows and restores the icon.
            case R.id.clear_notification_btn:
                DaoManager.getNotificationDao().deleteAll();
                updateUnreadCount(typeSummary, 0);

                notifications.clear();

                notificationAdapter.notifyDataSetChanged();

                clearNotificationButton.setVisibility(View.GONE);
                clearNotification.setVisibility(View.VISIBLE);
                break;
            // Opens CallIncrementActivity, passing MainActivity's simple name as the previous
            // screen.
            case R.id.meet_call:
                mainActivity.startActivity(new Intent(mainActivity,
                        CallIncrementActivity.class).putExtra(
                        "intent_last_activity",
                        MainActivity.class.getSimpleName()));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mainActivity is already set here because onAttach runs before onCreate.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        avatarOptions = ImageOptions.createOptionsWithListener(R.drawable.set_default_avatar, ImageOptions.createMemoryCache(mainActivity, 5));
        logoOptions = ImageOptions.createOptionsWithListener(R.drawable.complay_defualt_logo, ImageOptions.createMemoryCache(mainActivity, 2));

        dateFormat = new SimpleDateFormat("MM-dd HH:mm");

        IntentFilter filter = new IntentFilter("broadcast_receiver_new_notification");
        // Highest priority makes this receiver run first when this action is sent as an ordered
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        mainActivity.registerReceiver(newNotificationReceiver, filter);

        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
        refreshFilter.addAction("broadcast_receiver_delete_theme_discuss");
        mainActivity.registerReceiver(refreshReceiver, refreshFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu1, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each field is nulled after unregistering so a repeat call cannot unregister twice, which
        // would throw.
        if (newNotificationReceiver != null) {
            mainActivity.unregisterReceiver(newNotificationReceiver);
            newNotificationReceiver = null;
        }

        if (refreshReceiver != null) {
            mainActivity.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    public void setCountListener(PageIndexListener listener) {
        countListener = listener;
    }


    /**
     * Reads the contact, company and topic unread counts, shows each on its own menu row and
     * stores their sum in slot 0. Example: 2 contacts, 1 company and 0 topics set the rows to 2, 1
     * and 0 and slot 0 to 3.
     */
    public void refreshNewMessageCount() {
        int phoneNumber = userManager.contactManager.getUnreadCount();
        int setting = userManager.companyManager.getUnreadCount();
        int records = userManager.topicService.getUnreadCount();

        // Rows are null until onActivityCreated, so an earlier call only updates the counts.
        if (addressBookItem != null) {
            addressBookItem.setNewMessageNumber(phoneNumber);
        }

        if (businessGroupItem != null) {
            businessGroupItem.setNewMessageNumber(setting);
        }

        if (recordsItem != null) {
            recordsItem.setNewMessageNumber(records);
        }

        updateUnreadCount(typeContact, setting + phoneNumber + records);

        final Intent refreshIntent = new Intent("com.obtanex.quameeting.group.push");
        mainActivity.sendBroadcast(refreshIntent);
    }

    /**
     * Compares the stored new_version_code setting with the installed version code; a missing or
     * non-integer setting changes nothing. Example: installed 12 and stored 14 put -1 on the
     * settings row and 1 in slot 1, while stored 12 gives 0 and 0.
     */
    public void updateVersionPrompt() {
        String code = userManager.getSetting("new_version_code");

        if (CommonUtils.isInteger(code)) {
            int versionCode = Integer.parseInt(code);

            if (packageInfo.versionCode < versionCode) {
                settingItem.setNewMessageNumber(-1);
            } else {
                settingItem.setNewMessageNumber(0);
            }
            updateUnreadCount(typeMeeting, packageInfo.versionCode < versionCode ? 1 : 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-run on every resume so the settings badge follows the stored version code.
        updateVersionPrompt();
    }
}
