/*
 * Displays the participants of the meeting held by the host AirMeetingDetailActivity and the
 * host's controls for them. onAttach must run first: it stores the host and its UserManager,
 * registers the relation and call broadcast receivers, and registers a content observer on the
 * meeting's provider row. onActivityCreated then binds the views, builds the CalloutAdapter and
 * loads members through updateMembers, which splits them into filtered lists; switchTab picks the
 * list the adapter shows. Clicks run MeetingCallTask or AddMembersTask, or open other activities.
 * The helper receivers, observer and callbacks in this package read and write the fragment's
 * package-visible fields, and onDetach removes the registrations.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.callout.CalloutAdapter;
import com.obtanex.ui.contact.InviteTask;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AirMeetingTimeUsersFragment extends StatsFragment implements View.OnClickListener{
    /**
     * Selects the list that switchTab shows: 0 shows allMembers, 1 callingMembers and 2
     * notMuteMembers.
     */
    int tabMode = 0;
    /**
     * Every member from the latest non-empty updateMembers call; the three lists below are rebuilt
     * from it in the same pass.
     */
    public ArrayList allMembers = new ArrayList();
    /**
     * Members whose inviteStatus is not 2.
     */
    public ArrayList notMuteMembers = new ArrayList();
    /**
     * Members whose status is not 2. A member is in exactly one of this list and muteMembers.
     */
    public ArrayList callingMembers = new ArrayList();
    /**
     * Members whose status is 2. switchTab has no tab for this list.
     */
    public ArrayList muteMembers = new ArrayList();
    /**
     * The entry whose userId equals the logged-in user id, or a MeetingUser built from stored
     * settings when the list has no such entry.
     */
    public MeetingUser selfMember;
    /**
     * The list the adapter is showing. loadMembers also points it at the raw result from the
     * meeting service.
     */
    public List currentMembers;
    
    CalloutAdapter memberAdapter;
    AirMeetingDetailActivity activity;
    UserManager userManager;
    
    ListView memberList;
    View layoutRe;
    
    View funBarLayout;
    ImageView opMeetIcon;

    View addUserButton;
    View allMuteSetButton;
    View allMuteRemoveButton;
    View removeUserButton;
    View allInviteButton;
    View callingAllUserButton;
    View createMeetButton;
    
    /**
     * Set only at the end of refreshButtons: 1 when getMeetingState returns 2, otherwise 0.
     */
    int meetingState = 0;

    /**
     * These flags let onAttach register each receiver once and let onDetach unregister only what
     * was registered.
     */
    private boolean relationRegistered = false;
    private boolean callRegistered = false;
    
    /**
     * Set by markCompPending before the views exist. onActivityCreated opens the "comp" contact
     * picker and then clears it.
     */
    boolean pendingCompShare = false;
    
    Handler handler = new MeetingHandler(this);
    
    BroadcastReceiver relationReceiver = new RelationChangeReceiver(this);
    /**
     * Written by MeetingContentObserver so that status 1 triggers the header and button refresh
     * only once until a status -1 clears it.
     */
    public boolean isLive = false;
    /**
     * The observer gets a Handler on the thread that builds the fragment, and its onChange runs on
     * that thread.
     */
    private ContentObserver meetingObserver = new MeetingContentObserver(this, new Handler());
    ResultCallback refreshCallback = new RefreshCallback(this);
    
    /**
     * The mode becomes the first tab shown once members load.
     */
    public AirMeetingTimeUsersFragment(int mode){
        tabMode = mode;
    }

    /**
     * A null or empty list changes nothing, so the previous lists and tab stay on screen.
     * Otherwise each member's relation comes from the local contact with the same phone, the lists
     * are rebuilt, and switchTab rebinds the adapter. Example: a member with inviteStatus 1 and
     * status 2 goes into allMembers, notMuteMembers and muteMembers, but not callingMembers.
     */
    void updateMembers(List members){
        if(members != null && members .size() >0){

            if(members != null){
                // The relation is written into the passed objects, which are the same objects that
                // end up in allMembers.
                for(MeetingUser m : (List<MeetingUser>) members){
                    if(CommonUtils.isNotEmpty(m.phone)){
                        contactinfo ci = userManager.findContact(m.phone);
                        if(ci != null) {
                            m.relation = ci.relation;
                        }
                    }
                }
            }
            // Clearing first keeps repeated calls from duplicating entries.
            allMembers.clear();
            notMuteMembers.clear();
            callingMembers.clear();
            muteMembers.clear();
            selfMember = null;

            int selfId = userManager.getUserId();
            if(members != null)
                allMembers.addAll(members);
            Iterator iter = allMembers.iterator();

            while(iter.hasNext()){
                MeetingUser m = (MeetingUser)iter.next();
                if(m.inviteStatus != 2){
                    notMuteMembers.add(m);
                }
                if(m.status != 2){
                    callingMembers.add(m);
                }
                else{
                    muteMembers.add(m);
                }
                if(m.userId == selfId){
                    selfMember = m;
                }
            }

            // With this fallback, selfMember is not null after a non-empty update.
            if(selfMember == null)
                selfMember = new MeetingUser(userManager.getUserId(), userManager.getSetting("username"), userManager.getSetting("avatarurl"), userManager.getSetting("phone"));

            switchTab(tabMode);
            
        }
    }
    
    /**
     * 获取会场中的联系人
     */
    private void loadMembers(boolean isLoadMore){
        // The local copy is shown first when it has rows, and a LoadParticipantsTask is started
        // with false only when isLoadMore is set. With no local rows, the task is started with
        // true.
        currentMembers = userManager.meetingService.listMembers(activity.meeting.meetingId);
        if(currentMembers != null && currentMembers.size() >0){
            updateMembers(currentMembers);
            if(isLoadMore){
                new LoadParticipantsTask(this, false).execute(activity.meeting.meetingId);
            }
        }else{
            new LoadParticipantsTask(this, true).execute(activity.meeting.meetingId);
        }
    }
     
    /**
     * The meeting counts as live when the current time lies strictly between startTime and
     * endTime, or when status is 1. Example: start 10:00, end 11:00 and now 10:30 give a gray list
     * background and adapter mode 1. This local isLive hides the field and does not change it.
     */
    final void refreshHeader(){
        if(activity.meeting != null){
            boolean isLive = false;
            
            long time = System.currentTimeMillis();
            if(activity.meeting.startTime != null && activity.meeting.endTime != null
                    && activity.meeting.startTime.getTime() < time && activity.meeting.endTime.getTime() > time){
                isLive = true;
            }
            else if(activity.meeting.status == 1){
                isLive = true;
            }

            if(isLive){
                memberList.setBackgroundColor(activity.getResources().getColor(R.color.gray1));
            }
            else{
                memberList.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
            
            memberAdapter.setMode(isLive ? 1 : 0);
            memberAdapter.notifyDataSetChanged();
        }
    }
    
    public void markCompPending(){
        pendingCompShare = true;
    }
    
    /**
     * An id other than 0, 1 or 2 keeps the previous currentMembers. The buttons are refreshed
     * before the adapter gets the list.
     */
    public void switchTab(int tabId){
        tabMode = tabId;
        switch(tabMode){
        case 0:
            currentMembers = allMembers;
            break;
        case 2:
            currentMembers = notMuteMembers;
            break;
        case 1:
            currentMembers = callingMembers;
            break;
        }
        refreshButtons();
        
        memberAdapter.setItems(currentMembers);
        memberAdapter.notifyDataSetChanged();
    }
    
    /**
     * The clicked view's tag must hold the row's MeetingUser. The add-friend view is disabled
     * until EnableViewCallback gets the InviteTask result. The other four buttons each start a
     * MeetingCallTask with its own operation code and that member, and their callbacks refresh the
     * row.
     */
    public void onMemberButtonClick(View source){
        MeetingUser u = (MeetingUser)source.getTag();
        switch(source.getId()){
        case R.id.meet_add_friend:
            source.setEnabled(false);
            new InviteTask(this.getActivity(), userManager)
            .setCallback(new EnableViewCallback(this, source))
            .execute(u.phone);    
            break;
        case R.id.meet_setmute:
            new MeetingCallTask(activity, userManager, 4, activity.meeting).setParticipant(u)
            .setCallback(new MemberMuteCallback(this, u)).execute();

            break;
        case R.id.meet_remute:
            new MeetingCallTask(activity, userManager, 5, activity.meeting).setParticipant(u)
            .setCallback(new SendStatusCallback(this, u)).execute();
            break;
        case R.id.meet_dial:
            new MeetingCallTask(activity, userManager, 2, activity.meeting).setParticipant(u)
            .setCallback(new MemberDialCallback(this, u)).execute();
            break;
        case R.id.meet_hangup:
            new MeetingCallTask(activity, userManager, 1, activity.meeting).setParticipant(u)
            .setCallback(new MemberHangupCallback(this, u)).execute();
            break;
        }
        
    }
    
    /**
     * Built by showAddPopup and then reused; popupState is only ever set to 0 here.
     */
    PopupWindow popupWindow;
    int popupState = 0;
    
    /**
     * The callback is stored in contactCallback. While it is non-null, the popup's contact options
     * pass their mode string to it instead of opening AddContactActivity. The popup is built when
     * none exists, its share option shows only for placeType 0, and opening it dims the screen
     * through pwBackground, which PopupDismissListener hides again.
     */
    public void showAddPopup(ResultCallback callback){
        contactCallback = callback;
        if(popupWindow == null || popupState != 0){
            LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.meeting_add_user_pw, null, false);
            
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog); 
            popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.v66000000)));
            
            view.findViewById(R.id.phone_contact_btn).setOnClickListener(this);
            view.findViewById(R.id.firend_contact_btn).setOnClickListener(this);
            view.findViewById(R.id.input_contact_btn).setOnClickListener(this);
            
            view.findViewById(R.id.wx_share_btn).setOnClickListener(this);
            
            if(activity.meeting != null && activity.meeting.placeType == 0){
                view.findViewById(R.id.wx_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.wx_share_btn).setVisibility(View.VISIBLE);
            }
            
            View btn = view.findViewById(R.id.comp_contact_btn);
            btn.setOnClickListener(this);
            if(true){
                btn.setVisibility(View.VISIBLE);
            }
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
            popupState = 0;
        }
        // getLocationOnScreen fills x then y. Only y is used, so the popup's top lines up with the
        // top of mainLayout.
        int[] result = new int[2];
        activity.mainLayout.getLocationOnScreen(result);
        popupWindow.showAtLocation(activity.mainLayout, Gravity.NO_GRAVITY,0, result[1]);
        
        activity.pwBackground.setBackgroundResource(R.color.v66000000);
        activity.pwBackground.setVisibility(View.VISIBLE);
        activity.pwBackground.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
    }
    
    /**
     * Opens AddContactActivity with the current phones as a filter. Request code 10 ties the reply
     * to onActivityResult. Share extras are added only for placeType 0 after WxConfigCallback has
     * set wxShareUrl. The "name", "time" and "theme" placeholders in the templates are replaced
     * with the creator name, the formatted start time and the title. Example: uid 42 and meeting
     * id 7 give wxShareUrl + "?uid=42&meetplaceID=7".
     */
    public void startAddContact(String mode){
        Intent intent = new Intent(activity, AddContactActivity.class);
        intent.putExtra("type_key", mode);
        intent.putExtra("filter_num_key", getMemberPhones());
        
        if(activity.meeting != null && activity.meeting.placeType == 0 &&  wxShareUrl != null){
            intent.putExtra("share_wx", true);
            // Pattern fields: month, day, weekday, then hour and minute, in the device's default
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日E HH:mm");
            String title = wxTitle.replace("name", activity.meeting.createUname);
            String timeStr = wxTime.replace("time", format.format(activity.meeting.startTime));
            
            String describe = timeStr + "\n" + wxTheme.replace("theme", activity.meeting.title);
            String imageUrl = wxLogoUrl;
            String shareUrl = wxShareUrl + "?uid=" + userManager.getUserId() + "&meetplaceID=" + activity.meeting.id;
            
            intent.putExtra("wx_share_name", title);
            intent.putExtra("wx_share_desc", describe);
            intent.putExtra("wx_share_pic", imageUrl);
            intent.putExtra("wx_share_content", shareUrl);
        }
        
        startActivityForResult(intent, 10);
    }
    
    ResultCallback contactCallback;
    
    /**
     * Finds the row of the member with this phone in the list of the current tab and asks the
     * adapter to redraw only that row. A later match overwrites an earlier one, and when nothing
     * matches, index stays 0, so the first row is redrawn.
     */
    public void refreshMember(String phone, int reason, int state, int mode){
        int index = 0;
        Log.i("info", "--->"+phone);
        switch(tabMode){
        case 0:
            Iterator iter0 = allMembers.iterator();
            while(iter0.hasNext()){
                MeetingUser m = (MeetingUser)iter0.next();
                // Members with a null phone never match, since equals is called on phone.
                if(phone != null && phone.equals(m.phone)){
                    index = allMembers.indexOf(m);
                }
            }
            
            break;
        case 1:
            Iterator iter1 = callingMembers.iterator();
            while(iter1.hasNext()){
                MeetingUser m = (MeetingUser)iter1.next();
                if(phone != null && phone.equals(m.phone)){
                    index = callingMembers.indexOf(m);
                }
            }
            break;
        case 2:
            Iterator iter2 = notMuteMembers.iterator();
            while(iter2.hasNext()){
                MeetingUser m = (MeetingUser)iter2.next();
                if(phone != null && phone.equals(m.phone)){
                    index = notMuteMembers.indexOf(m);
                }
            }
            break;
        }

        memberAdapter.refreshItem(index, memberList, reason, state, mode);
    }
    
    /**
     * 会场动画
     */
    public void toggleOpMeetAnimation(boolean state) {
        if(state){//true
            Animation alphascaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.airmeet_scale_show);
            opMeetIcon.setImageResource(R.drawable.airmeet_opmeet_launch);
            funBarLayout.setAnimation(alphascaleAnimation);

            //状态监听
            alphascaleAnimation.setAnimationListener(new AnimationEndListener(this));
        } else {//false
            Animation shrinkAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.airmeet_scale_shrink);
            opMeetIcon.setImageResource(R.drawable.airmeet_opmeet_shrink);
            funBarLayout.setAnimation(shrinkAnim);

            //状态监听
            shrinkAnim.setAnimationListener(new AnimationEndListener(this));
        }
    }
    
    /**
     * Reads activity.meeting.status directly, so the meeting must be non-null. Every button except
     * add-user is hidden, then the tab and getMeetingState decide which ones reappear. Example:
     * status 0, tab 1, state 1 and three calling members show only add-user and call-all. For
     * status 1, tab 0 shows remove-all plus set-mute when dialogCount is 0, or remove-mute
     * otherwise.
     */
    public void refreshButtons(){
        int meetingMode = activity.meeting.status == 1 ? 1 : 0;
        int state = getMeetingState();
        
        if(meetingMode == 0){
            addUserButton.setVisibility(View.VISIBLE);
            allMuteSetButton.setVisibility(View.GONE);
            allMuteRemoveButton.setVisibility(View.GONE);
            removeUserButton.setVisibility(View.GONE);
            allInviteButton.setVisibility(View.GONE);
            callingAllUserButton.setVisibility(View.GONE);
            createMeetButton.setVisibility(View.GONE);
            switch(tabMode){
            case 0:
                if(state == 3 ){
                    createMeetButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(state == 1 ){
                    if(callingMembers.size() > 0){
                        callingAllUserButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                if(state == 0 ){
                    if(notMuteMembers.size() > 0){
                        allInviteButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        else if(meetingMode == 1){
            addUserButton.setVisibility(View.VISIBLE);
            allMuteSetButton.setVisibility(View.GONE);
            allMuteRemoveButton.setVisibility(View.GONE);
            removeUserButton.setVisibility(View.GONE);
            allInviteButton.setVisibility(View.GONE);
            callingAllUserButton.setVisibility(View.GONE);
            createMeetButton.setVisibility(View.GONE);
            switch(tabMode){
            case 0:
                removeUserButton.setVisibility(View.VISIBLE);
                if(dialogCount == 0){
                    allMuteSetButton.setVisibility(View.VISIBLE);                        
                }
                else{
                    allMuteRemoveButton.setVisibility(View.VISIBLE);                        
                }
                break;
            case 1:
                if(callingMembers.size() > 0){
                    callingAllUserButton.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                
                break;
            }
        }
        
        // Any other state value leaves meetingState unchanged.
        switch(state){
        case 0:
        case 1:
        case 3:
            meetingState = 0;
            break;
        case 2:
            meetingState = 1;
            break;
        }
    }

    /**
     * Only type 0 meetings get a non-zero state, and status 1 always gives 2. Example with start
     * 10:00 and end 11:00: 9:00 gives 0, 10:30 gives 1, 11:30 gives 3. Exactly 10:00 also gives 3.
     * A missing start or end gives 0.
     */
    public int getMeetingState(){
        int state = 0;
        if(activity.meeting != null && activity.meeting.placeType == 0){
            long time = new Date().getTime();
            
            if(activity.meeting.status != 1){
                if(activity.meeting.startTime != null && activity.meeting.endTime != null
                        && activity.meeting.startTime.getTime() <= time){
                    if(activity.meeting.startTime.getTime() < time
                            && activity.meeting.endTime.getTime() > time){
                        if(activity.meeting.status != 1){
                            state = 1;
                        }
                        else{
                            state = 2;
                        }
                    }
                    else{
                        state = 3;
                    }
                }
            }
            else{
                state = 2;
            }
        }
        return state;
    }
    
    public void onEmpty(){
    }
    
    /**
     * Redraws the rows without rebuilding the lists. RefreshCallback calls it.
     */
    public void notifyMembersChanged(){
        Log.i("info", "--->notifyDataSetChanged");
        memberAdapter.notifyDataSetChanged();
    }
    
    /**
     * Collects the phones of allMembers in list order, including null phones. This is the filter
     * passed to AddContactActivity.
     */
    public ArrayList getMemberPhones(){
        ArrayList phones = new ArrayList();
        Iterator iter = allMembers.iterator();
        while(iter.hasNext()){
            MeetingUser m = (MeetingUser)iter.next();
            phones.add(m.phone);
        }
        return phones;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        funBarLayout = getActivity().findViewById(R.id.fun_bar_call_layout);
        opMeetIcon = (ImageView)getActivity().findViewById(R.id.airmeet_opmeet);
        opMeetIcon.setOnClickListener(this);
    
        layoutRe = getView().findViewById(R.id.layout_re);
        addUserButton = getView().findViewById(R.id.airmeet_add_user);
        allMuteSetButton = getView().findViewById(R.id.airmeet_allmute_setmute);
        allMuteRemoveButton = getView().findViewById(R.id.airmeet_allmute_remove);
        removeUserButton = getView().findViewById(R.id.airmeet_remove_user);
        allInviteButton = getView().findViewById(R.id.airmeet_all_invite);
        callingAllUserButton = getView().findViewById(R.id.airmeet_calling_alluser);
        createMeetButton = getView().findViewById(R.id.airmeet_create_meet);
        
        addUserButton.setOnClickListener(this);
        allMuteSetButton.setOnClickListener(this);
        allMuteRemoveButton.setOnClickListener(this);
        removeUserButton.setOnClickListener(this);
        allInviteButton.setOnClickListener(this);
        callingAllUserButton.setOnClickListener(this);
        createMeetButton.setOnClickListener(this);
        
        memberList = (ListView)getView().findViewById(R.id.list);
        LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = mInflater.inflate(R.layout.meeting_callout_listview_footer, null, true);
        
        memberAdapter = new CalloutAdapter(activity, activity.meeting);
        refreshButtons();
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView after an adapter is set.
        memberList.addFooterView(footer);
        memberList.setFooterDividersEnabled(false);
        memberList.setAdapter(memberAdapter);
        memberAdapter.setOnButtonClickListener(this);
        
        loadMembers(false);
        
        // Handles a comp share requested through markCompPending before the views existed.
        if(pendingCompShare){
            startAddContact("comp");
            pendingCompShare = false;
        }
        
        refreshHeader();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10 && resultCode == Activity.RESULT_OK && data != null){
            ArrayList checkedMembers = (ArrayList)data.getSerializableExtra("checked_contact_key");
            if(checkedMembers != null){
                Iterator iter = checkedMembers.iterator();
                while(iter.hasNext()){
                    MeetingUser m = (MeetingUser)iter.next();
                    if(CommonUtils.isNotEmpty(m.phone)){
                        contactinfo ci = userManager.findContact(m.phone);
                        if(ci != null) {
                            m.relation = ci.relation;
                        }
                    }
                }
            
                new AddMembersTask(activity, userManager, activity.meeting, checkedMembers, new NoRegUserCallback(this, checkedMembers))
                    .execute();
            }
        }
    }
    
    @Override
    public void onAttach(Activity a) {
        activity = (AirMeetingDetailActivity)a;
        userManager = activity.userManager;
        
        super.onAttach(a);
        
        if(!relationRegistered){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obtanex.quameeting.ui.contact.relation.action");
            getActivity().registerReceiver(relationReceiver, filter);
            relationRegistered = true;
        }
        if(!callRegistered){
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.obtanex.quameeting.ui.meeting.call.action");
            getActivity().registerReceiver(callReceiver, filter2);
            callRegistered = true;
        }
        
        a.getContentResolver().registerContentObserver(Uri.withAppendedPath(lingxiprovider.meetingUri, "" + activity.meeting.id), true, meetingObserver);
    }
    
    @Override
    public synchronized void onClick(View source) {
        ArrayList phones;
        switch(source.getId()){
        case R.id.airmeet_add_user:
            showAddPopup(null);
            break;
        case R.id.airmeet_create_meet:
            Intent intent0 = new Intent(activity, MeetingDetailActivity.class);
            intent0.putExtra("is_create", true);
            // Passes the host activity's member list, not this fragment's allMembers.
            intent0.putExtra("meetactors", activity.allMembers);
            
            startActivity(intent0);
            break;
        case R.id.airmeet_allmute_setmute:
            new MeetingCallTask(activity, userManager, 10, activity.meeting)
            .setCallback(new SetStatusOnCallback(this)).execute();
            break;
        case R.id.airmeet_allmute_remove:
            new MeetingCallTask(activity, userManager, 11, activity.meeting)
            .setCallback(new SetStatusOffCallback(this)).execute();
            break;
        case R.id.airmeet_remove_user:
            activity.showConfirmDialog(R.string.qm_confirm_close_all_user, new ReloadMeetingCallback(this));
            break;
        case R.id.airmeet_all_invite:
            // Builds the phone list from notMuteMembers, which matches the tab 2 that shows the
            // invite-all button.
            if(notMuteMembers != null){
                phones = new ArrayList();
                Iterator iterator = notMuteMembers.iterator();
                while(iterator.hasNext()){
                    MeetingUser m = (MeetingUser)iterator.next();
                    phones.add(m.phone);
                }
            }
            else{
                phones = null;
            }
            startActivity(new Intent(getActivity(), MeetingCreatedSendActivity.class)
                    .putExtra("start_type", 1)
                    .putExtra("show_user_ids", phones)
                    .putExtra("meetingid_key", activity.meeting.meetingId));
            break;
        case R.id.airmeet_calling_alluser:
            new MeetingCallTask(activity, userManager, 13, activity.meeting)
            .setParticipants(callingMembers).setCallback(new EmptyCallback(this)).execute();
            break;
        case R.id.airmeet_opmeet:
            // dialogShown is static and starts true, so the first click sets it to false and plays
            // the shrink animation.
            dialogShown = !dialogShown;
            toggleOpMeetAnimation(dialogShown);
            break;
        // Each popup option gives its mode to contactCallback when one is set, otherwise it opens
        // the picker, and then it closes the popup.
        case R.id.comp_contact_btn:
            if(contactCallback != null){
                contactCallback.onResult("comp");
            }
            else{
                startAddContact("comp");
            }
            popupWindow.dismiss();
        break;
        case R.id.phone_contact_btn:
            if(contactCallback != null){
                contactCallback.onResult("sys");
            }
            else{
                startAddContact("sys");
            }
            popupWindow.dismiss();
        break;
        case R.id.firend_contact_btn:
            if(contactCallback != null){
                contactCallback.onResult("firend");
            }
            else{
                startAddContact("firend");
            }
            popupWindow.dismiss();
        break;
        case R.id.input_contact_btn:
            if(contactCallback != null){
                contactCallback.onResult("input");
            }
            else{
                startAddContact("input");
            }
            popupWindow.dismiss();
        break;
        case R.id.wx_share_btn:
            // LoginTask fetches the share configuration, and WxConfigCallback stores it and then
            // continues with the "input" picker.
            new LoginTask(activity).setCallback(wxShareCallback).execute();
        break;
        case R.id.meet_add_friend:
        case R.id.meet_setmute:
        case R.id.meet_remute:
        case R.id.meet_dial:
        case R.id.meet_hangup:
            onMemberButtonClick(source);
            break;
        }
    }
    
    ResultCallback wxShareCallback = new WxConfigCallback(this);
    public String wxTitle;
    public String wxTime;
    public String wxTheme;
    public String wxLogoUrl;
    public String wxShareUrl;
    /**
     * These two are static, so every instance of the fragment shares them. refreshButtons reads
     * dialogCount to choose between the set-mute and remove-mute buttons.
     */
    static boolean dialogShown = true;
    static int dialogCount = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout parameters of the root element in the XML.
        return inflater.inflate(R.layout.airmeeting_detail_time_users_fragment, null);
    }
    
    @Override
    public void onDetach() {
        if(relationRegistered){
            getActivity().unregisterReceiver(relationReceiver);
            relationRegistered = false;
        }
        if(callRegistered){
            getActivity().unregisterReceiver(callReceiver);
            callRegistered = false;
        }
        
        activity.getContentResolver().unregisterContentObserver(meetingObserver);
        super.onDetach();
    }
    
    /**
     * Registered in onAttach for the meeting call action, and this fragment is passed to it.
     */
    BroadcastReceiver callReceiver = new MeetingCallReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
    }


}
