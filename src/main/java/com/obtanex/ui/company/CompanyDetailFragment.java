/*
 * Shows one company's member list with its logo and counts, lets the user switch between all
 * employees and the company's groups, and turns checked members into participants for meeting
 * screens. onActivityCreated reads the compId and reload arguments, loads the company and a member
 * cursor, and starts the logo, count and member fetches. It then builds the adapter and group
 * footer, registers content observers, builds the letter index and loads groups. Group buttons in
 * the popup lead to selectGroup, which swaps the cursor, clears checkedUserIds and rebuilds the
 * index. Resources are released in lifecycle order: the push callback in onDetach, observers in
 * onDestroy and the cursor in onDestroyView.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.bll.service.push.IPushCallbackStub;
import com.obtanex.bll.service.push.IPushService;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsSupportFragment;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.company.group.CreateGroupActivity;
import com.obtanex.ui.company.group.GroupAddUserActivity;
import com.obtanex.ui.company.group.GroupMemberTask;
import com.obtanex.ui.company.group.LoadGroupMembersTask;
import com.obtanex.ui.company.group.LoadGroupTask;
import com.obtanex.ui.company.group.ManageGroupActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.FileDownloadTask;
import com.obtanex.util.ResultCallback;
import com.obtanex.util.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, list item click and letter query listener; onClick dispatches on the view
 * id.
 */
public class CompanyDetailFragment extends StatsSupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, QueryCallback{
	
	/**
	 * Set in onAttach; used as the context for the meeting detail intent.
	 */
	private Activity hostActivity;
	UserManager userManager;
	CompanyInfo companyInfo;
	LetterSearchView letterSearchView;
	IPushService pushService = null;
	ProgressDialog progressDialog;
	
	/**
	 * Member last passed to startSipCall.
	 */
	CompanyMember selectedContact;
	/**
	 * Second number in the account count text; it starts as "0" and is not changed within this
	 * class.
	 */
	String memberTotal="0";
	/**
	 * Read from the compId argument; stays 0 when the fragment has no arguments.
	 */
	int companyId = 0;
	
	TextView companyNameView;
	ImageView companyAvatarView;
	TextView accountCountView;
	View funBar;
	View popupBg;
	View groupChangeLayout;
	TextView groupNameView;
	CompContactAdapter contactAdapter;
	
	/**
	 * Cursor currently shown by contactAdapter; selectGroup replaces it, and onDestroyView closes
	 * whichever one is current.
	 */
	Cursor contactCursor;
	/**
	 * Maps an index letter such as "B" or "#" to the first adapter position whose pinyin starts
	 * with it; built by rebuildLetterIndex and read by onQueryChanged.
	 */
	HashMap letterPositions;
	private String[] letters;
	View groupOptionFooter;
	/**
	 * Group last chosen in selectGroup and handed to the delete dialog; it is not cleared when
	 * switching back to all employees.
	 */
	GroupListInfo currentGroup;
	PopupWindow popupWindow;
	
	ResultCallback balanceCallback = new DetailBalanceCallback(this);
	
	
	/**
	 * Holds a group id, or the view id comp_contact_btn meaning all employees; showGroupPopup
	 * leaves out the button for whichever choice is current.
	 */
	int selectedGroupId = R.id.comp_contact_btn;
	List groups = new ArrayList();

	/**
	 * Integer uids of checked members; onItemClick toggles entries, updateFunBarVisibility reads
	 * the size and selectGroup empties it.
	 */
	List checkedUserIds = new ArrayList();
	
	/**
	 * Registered on this company's member URI; onActivityResult also calls onChange on it directly
	 * after members are added to a group.
	 */
	ContentObserver contactObserver = new BalanceObserver(this, new Handler());
	
	
	/**
	 * Registered on the company URI for this company's compId.
	 */
	private ContentObserver groupObserver = new CompanyNameObserver(this, new Handler());

    /**
     * Adds a full-width button to the popup layout with this fragment as click listener, so the id
     * the caller sets decides the branch in onClick; the top margin is 2 raw pixels, while the
     * vertical padding is 5dp converted to pixels.
     */
    private Button createGroupButton(LinearLayout layout){
    		Button button = new Button(getActivity());
    		layout.addView(button);
    		button.setOnClickListener(this);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		params.topMargin = 2;
    		button.setLayoutParams(params);
    		button.setBackgroundColor(Color.parseColor("#f0f1f2"));
    		button.setGravity(Gravity.CENTER);
    		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    		button.setPadding(0, DensityUtil.dip2px(getActivity(), 5F),0, DensityUtil.dip2px(getActivity(), 5F));
    		return button;
    }
    
    
    
    /**
     * Packs compId and reload into the arguments that onActivityCreated reads back; reload true
     * forces the member fetch in loadCompanyData.
     */
    public static CompanyDetailFragment newInstance(int compId, boolean reload){
    		CompanyDetailFragment fragment = new CompanyDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("compId", compId);
		bundle.putBoolean("reload", reload);
		fragment.setArguments(bundle);
		return fragment;
    }
    
    /**
     * Prefers the locally stored contact for the member's uid and falls back to the member's own
     * fields with flag 3 and status 0; in both cases role is the current user's id and source is
     * 0.
     */
    DialogUserVo buildDialogUser(CompanyMember member){
    		contactinfo contact = userManager.contactManager.getContactDetail(member.uid);
    		DialogUserVo vo = new DialogUserVo();
    		if(contact!=null){
        		vo.id = contact.sid;
        		vo.nickname = contact.mobile;
        		vo.avatar = contact.headpic;
        		vo.name = contact.name;
        		vo.flag = contact.isFriend;
        		vo.status = contact.status;
        		vo.source =  0;
        	}else{
        		vo.id = member.uid;
        		vo.nickname = member.phone;
        		vo.avatar = member.pic;
        		vo.name = member.uname;
        		vo.flag = 3;
        		vo.status =  0;
        		vo.source = 0;
        	}
    		vo.role = userManager.getUserId();
    		return vo;
    }
    
    /**
     * Shows the logo, starts the balance and member fetches and writes the member count; it reads
     * companyInfo and contactCursor, so both must be set first.
     */
    private void loadCompanyData(boolean reload){
    		// use the cached logo if it belongs to the current user, otherwise download it
    		if(!CommonUtils.isEmpty(companyInfo.logoPath)&&companyInfo.logoPath.substring(companyInfo.logoPath.lastIndexOf('/') + 1).startsWith(userManager.getUserId() + "_")&&StorageUtils.pathExists(companyInfo.logoPath)){
        		 // Example: with user id 42, a logoPath ending in "/42_logo.png" passes the name
        		 // check, so the file is used if it exists; a file cached under another user's id
        		 // is downloaded again.
        		 companyAvatarView.setImageDrawable(Drawable.createFromPath(companyInfo.logoPath));
        	}else{
        		// The download name is the part of compIcon after its last '/', prefixed with the
        		// user id and '_', so "x/logo.png" for user 42 becomes "42_logo.png", the form the
        		// check above accepts.
        		String imgName = companyInfo.compIcon.substring(companyInfo.compIcon.lastIndexOf('/') + 1);
        		FileDownloadTask dTask = new FileDownloadTask(getActivity());
        		imgName = userManager.getUserId() + "" + "_" + imgName;
        		dTask.setCallback(new AvatarUpdateCallback(CompanyDetailFragment.this)).execute(new String[] { companyInfo.compIcon, "/一刻会议/piccache", imgName });
        	}
        	// Runs on every call; its result goes to balanceCallback.
        	new FetchResultTask(getActivity()).setCallback(balanceCallback).execute(new Integer[] { companyId });
        	// Members are fetched when reload is requested or the local cursor is missing or has
        	// at most one row; for example a count of 1 triggers the fetch and a count of 2 does
        	// not.
        	if(reload||(contactCursor==null||contactCursor.getCount()<=1)){
        		new FetchStringByIdTask(getActivity()).setCallback(new ResultToastCallback(this, reload)).execute(new Integer[] { companyId });
        	}
        	// The text is written once here from the cursor's present count and memberTotal.
        	accountCountView.setText(getString(R.string.cp_account_de, contactCursor.getCount() + "", memberTotal + ""));
    }
    
    /**
     * Shows the locally stored groups at once; LoadGroupTask then loads them again and passes its
     * result to RefreshListCallback.
     */
    private void loadGroups(){
    	groups = userManager.companyManager.listGroups(companyId);
    	new LoadGroupTask(getActivity(), companyId).setCallback(new RefreshListCallback(this)).execute();
    }
    
    /**
     * A view tagged with a GroupListInfo selects that group; a null view or an untagged view, such
     * as the popup's all-employees button or the call from onResume, selects all employees.
     */
    void selectGroup(View view){
		if(view!=null&&view.getTag()!=null){
			GroupListInfo group = (GroupListInfo)view.getTag();
			contactCursor = userManager.companyManager.queryGroupCursor(group);
			contactAdapter.changeCursor(contactCursor);
			selectedGroupId = group.groupId;
			currentGroup = group;
			groupNameView.setText(group.groupName);
			groupOptionFooter.setVisibility(View.VISIBLE);
			// Group members are loaded through LoadGroupMembersTask when the local group cursor is
			// empty, and always for groupType 1.
			if(contactCursor.getCount()<=0||group.groupType==1){
				new LoadGroupMembersTask(getActivity(), group).setCallback(new ReloadCallback(this)).execute();
			}
		}else{
			contactCursor = userManager.companyManager.queryCompanyCursor(companyId);
			contactAdapter.changeCursor(contactCursor);
			selectedGroupId = R.id.comp_contact_btn;
			groupNameView.setText(R.string.cp_all_empl);
			groupOptionFooter.setVisibility(View.GONE);
		}
		// Any change of selection drops checked members and edit mode, and the letter index is
		// rebuilt for the new cursor.
		checkedUserIds.clear();
		contactAdapter.setEditMode(false);
		rebuildLetterIndex();
    }
    
    /**
     * Asks ModifyPhoneStateService for operation 102 with the handler class name, the SIP flag,
     * the company id and the member uid, then resets retryCount and sends message 2 to
     * mainHandler.
     */
    synchronized void startSipCall(CompanyMember member){
    		selectedContact = member;
		Intent callService = new Intent(getActivity(), ModifyPhoneStateService.class);
	    callService.putExtra("operation", 102);
	    callService.putExtra("IPhoneStateHandle", CompInlineCallController.class.getName());
		callService.putExtra("sipPhone", true);
		
		callService.putExtra("compid", companyId);
		callService.putExtra("uid", member.uid);
		
    		getActivity().startService(callService);
    		retryCount = 0;
    		mainHandler.sendEmptyMessage(2);
    }
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userManager = ((LingxiApplication)getActivity().getApplication()).getUserManager();
		boolean reload = false;
    	// Without arguments, companyId stays 0 and reload stays false.
    	if(getArguments()!=null){
    		companyId = getArguments().getInt("compId");
    		reload = getArguments().getBoolean("reload");
    	}
    	((TitleBarRelativeLayout)getActivity().findViewById(R.id.title_layout)).setOnClickListener(this);
    	companyNameView = (TextView)getActivity().findViewById(R.id.comp_name);
    	companyAvatarView = (ImageView)getActivity().findViewById(R.id.comp_avatar);
    	accountCountView = (TextView)getActivity().findViewById(R.id.comp_account);
    	funBar = getView().findViewById(R.id.fun_bar_layout);
    	getView().findViewById(R.id.fun_bar_call_layout).setOnClickListener(this);
    	getView().findViewById(R.id.fun_bar_callout_layout).setOnClickListener(this);
    	
    	getActivity().findViewById(R.id.comp_info_detail).setOnClickListener(this);
    	
    	groupChangeLayout = getView().findViewById(R.id.group_change_layout);
    	groupNameView = (TextView)getView().findViewById(R.id.comp_group_text);
    	getView().findViewById(R.id.group_change).setOnClickListener(this);
    	
    	getView().findViewById(R.id.comp_group_addUser).setOnClickListener(this);
    	getView().findViewById(R.id.comp_addUser_pic).setOnClickListener(this);
    	
    	popupBg = getView().findViewById(R.id.pw_bg);
    	popupBg.setOnClickListener(this);
    	
    	// Order matters: companyInfo and contactCursor must be set before loadCompanyData, which
    	// reads both, and before registerObservers, which uses companyInfo.compId.
    	companyInfo = userManager.companyManager.getCompany(companyId);
    	companyNameView.setText(companyInfo.compName);
    	
    	contactCursor = userManager.companyManager.queryCompanyCursor(companyId);
    	userManager.companyManager.fetchCompInfo(companyId);

    	
    	loadCompanyData(reload);
        
    	getListView().setOnItemClickListener(this);
    	// The activity manages this cursor until onDestroyView stops managing it and closes it.
    	getActivity().startManagingCursor(contactCursor);
    	
        // Footers are added before setListAdapter, which older ListView versions require; the
        // group option footer starts hidden, and selectGroup shows it when a group is chosen.
        groupOptionFooter = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comp_group_option_footer, null);
    	getListView().addFooterView(groupOptionFooter, null, false);
    	groupOptionFooter.setVisibility(View.GONE);
        groupOptionFooter.findViewById(R.id.add_user_btn).setOnClickListener(this);
    	groupOptionFooter.findViewById(R.id.remove_user_btn).setOnClickListener(this);
    	groupOptionFooter.findViewById(R.id.remove_group_btn).setOnClickListener(this);
    	// A blank 100 by 100 pixel footer ends the list below the group options.
    	View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(100, 100));
    	getListView().addFooterView(footerView, null, false);
    	
    	contactAdapter = new CompContactAdapter(this, getActivity(), contactCursor);
    	setListAdapter(contactAdapter);
    	// companyInfo is set by now, which registerObservers needs for the company URI.
    	registerObservers();
    	
    	letterSearchView = (LetterSearchView)getView().findViewById(R.id.letter_search);
        letterSearchView.setOnLetterChangedListener(this);
    	// Runs after letterSearchView is assigned, so the letters are pushed to it at once.
    	rebuildLetterIndex();
    	loadGroups();
	}
	
	final void rebuildLetterIndex(){
		// map each index letter to the first list position that starts with it
		letterPositions = new HashMap();
	    // Example: pinyins "bai", "chen", "cao", "" give B→0, C→1, #→3; only the first position of
	    // each letter is kept, so "cao" at 2 does not replace C→1.
	    for(int i = 0;i < contactAdapter.getCount(); i++){
	        String currentStr = toIndexLetter(contactAdapter.getContactAt(i).pinyin);
	        if(!letterPositions.containsKey(currentStr)){
	        	letterPositions.put(currentStr, i);
	        }
	    }
	    
	    Set letterSet = letterPositions.keySet();
		ArrayList sortedList = new ArrayList(letterSet);
		// Natural String order puts "#" before "A" to "Z", so the letters above become ["#", "B",
		// "C"].
		Collections.sort(sortedList);
		
		letters = new String[sortedList.size()];
		sortedList.toArray(letters);
		// The null check lets the index be built even when there is no letter view yet.
		if(letterSearchView!=null){
			letterSearchView.setLetterStrs(letters);
		    letterSearchView.postInvalidate();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 comes from CreateGroupActivity: on success the returned groupId (0 if
		// absent) opens ManageGroupActivity.
		if(requestCode==101){
			if(resultCode==getActivity().RESULT_OK&&data!=null){
				int groupId = data.getIntExtra("groupId", 0);
				Intent callService = new Intent(getActivity(), ManageGroupActivity.class);
				callService.putExtra("groupId", groupId);
				startActivity(callService);
			}
		}else if(requestCode==102){
			if(resultCode==getActivity().RESULT_OK){
				contactObserver.onChange(true);
			}
		}
	}


	/**
	 * After super.onAttach, getActivity() returns the attached activity, so the push binder comes
	 * from its application; registerPushListener skips a null binder.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pushService = ((LingxiApplication)getActivity().getApplication()).getPushBinder();
		hostActivity = activity;
		registerPushListener();
	}




	/**
	 * Dispatches on the clicked view's id; ids without a case are ignored.
	 */
	@Override
	public void onClick(View view) {
		Intent callService = null;
		switch(view.getId()){
		case R.id.comp_info_detail:
		case R.id.comp_info:
			callService = new Intent(getActivity(), CompManageActivity.class);
			callService.putExtra("compId", companyId);
			startActivity(callService);
			break;
		// Inside MainActivity the back control calls toggle on it; in any other host it finishes
		// the activity.
		case R.id.back_text:
		case R.id.back:
			if(getActivity() instanceof MainActivity){
				((MainActivity)getActivity()).toggle();
			}else
				getActivity().finish();
			break;
		case R.id.set_text:
			callService = new Intent(getActivity(), CompManageActivity.class);
			callService.putExtra("compId", companyId);
			startActivity(callService);
			break;
		case R.id.comp_group_addUser:
		case R.id.comp_addUser_pic:
			callService = new Intent(getActivity(), GetPrivilegeActivity.class);
			startActivity(callService);
			break;
		
		// pw_bg is the background view made visible by showGroupPopup; tapping it dismisses the
		// popup.
		case R.id.pw_bg:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			break;
		case R.id.new_group_btn:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			callService = new Intent(getActivity(), CreateGroupActivity.class);
			callService.putExtra("compId", companyId);
			// Started for result with request 101 so that onActivityResult can open the new group.
			startActivityForResult(callService, 101);
			break;
		case R.id.group_change:
			showGroupPopup(view);
			
			break;
		// Toggles the adapter's edit mode and redraws the rows.
		case R.id.remove_user_btn:
			if(contactAdapter.getEditMode()){
				contactAdapter.setEditMode(false);
			}else{
				contactAdapter.setEditMode(true);
			}
			contactAdapter.notifyDataSetChanged();
			break;
		case R.id.add_user_btn:
			callService = new Intent(getActivity(), GroupAddUserActivity.class);
			// selectedGroupId is a group id here because the footer holding this button is hidden
			// while all employees are shown; result 102 is handled in onActivityResult.
			callService.putExtra("groupId", selectedGroupId);
			startActivityForResult(callService, 102);
			break;
		case R.id.remove_group_btn:
			GroupMemberTask.showDeleteDialog(getActivity(), currentGroup, new GroupDeleteCallback(this));
			break;
			
		
		// Builds participants from checked members in list order, leaving out the current user; a
		// local contact matching the member's phone adds its contactId and type.
		case R.id.fun_bar_call_layout:
			List list = new ArrayList();
			if(contactAdapter!=null){
				for(int j = 0;j < contactAdapter.getCount();j++){
					CompanyMember member = contactAdapter.getContactAt(j);
					if((member.uid!=userManager.getUserId())&&(checkedUserIds.contains(member.uid))){
						MeetingUser mUser = new MeetingUser(member.uid, member.uname, member.pic, member.phone);
						contactinfo contact = userManager.contactManager.getContactByKey(mUser.phone);
						if(contact!=null){
							mUser.contactId = contact.contactId;
							mUser.contactType = contact.type;
						}
						list.add(mUser);
					}
				}
			}
            callService = new Intent();
            callService.setClass(getActivity(), MeetingCreatePlaceActivity.class);
            callService.putExtra("meetactors", (ArrayList)list);
            startActivity(callService);
            
            break;
            
		// Same collection as above, but the current user is kept if checked, and the list goes to
		// MeetingDetailActivity with is_create true.
		case R.id.fun_bar_callout_layout:
			list = new ArrayList();
			if(contactCursor !=null){
				for(int i = 0;i < contactAdapter.getCount();i++){
					CompanyMember member = contactAdapter.getContactAt(i);
					if(checkedUserIds.contains(member.uid)){
						MeetingUser mUser = new MeetingUser(member.uid, member.uname, member.pic, member.phone);
						contactinfo contact = userManager.contactManager.getContactByKey(mUser.phone);
						if(contact != null){
							mUser.contactId = contact.contactId;
							mUser.contactType = contact.type;
						}
						list.add(mUser);
					}
				}
			}
			callService = new Intent();
			callService.setClass(hostActivity, MeetingDetailActivity.class);
			callService.putExtra("is_create", true);
			callService.putExtra("meetactors", (ArrayList)list);
			startActivity(callService);
			break;
			
		// Buttons for groups and for all employees share this id; selectGroup tells them apart by
		// their tag.
		case R.id.group:
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			selectGroup(view);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.comp_detail_show, null);
	}

	

	

	/**
	 * Pairs with registerObservers, which runs in onActivityCreated.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterObservers();
	}


	/**
	 * Releases whichever cursor is current after any swaps; stopManagingCursor runs first so the
	 * activity no longer handles the cursor that is closed here.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().stopManagingCursor(contactCursor);
		if(contactCursor!=null){
			contactCursor.close();
		}
	}
	
	/**
	 * isShown is true only when funBar and all its ancestors are visible, so visibility changes
	 * only when it disagrees with the checked count: one checked member shows the bar and zero
	 * hides it.
	 */
	private void updateFunBarVisibility(){
		if((checkedUserIds.size()>0)&&(!funBar.isShown())){
			funBar.setVisibility(View.VISIBLE);
		}else if((checkedUserIds.size()<=0)&&(funBar.isShown())){
			funBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uri.withAppendedPath adds the id as a path segment, so companyId 7 gives the member URI
	 * followed by "/7"; the true flag also reports changes to URIs below that path.
	 */
	private void registerObservers(){
		getActivity().getContentResolver().registerContentObserver(Uri.withAppendedPath(lingxiprovider.COMPANY_MEMBER_URI, companyId + ""), true, contactObserver);
    	getActivity().getContentResolver().registerContentObserver(Uri.withAppendedPath(lingxiprovider.COMPANY_URI, companyInfo.compId + ""), true, groupObserver);
	}
	
	private void unregisterObservers(){
		getActivity().getContentResolver().unregisterContentObserver(contactObserver);
    	getActivity().getContentResolver().unregisterContentObserver(groupObserver);
	}
	/**
	 * Reset to 0 by startSipCall before message 2 is sent to mainHandler.
	 */
	int retryCount = 0;
	
	
	/**
	 * Pairs with the registration in onAttach; the letter view's overlay is removed here too.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		unregisterPushListener();
		if(letterSearchView!=null){
			letterSearchView.removeOverlay();
		}
	}
	
	

	/**
	 * Clicking a row toggles its uid and its checkbox; the fun bar then follows the new count.
	 */
	@Override
	public void onItemClick(AdapterView paramAdapterView, View view, int position,
			long arg3) {
		CompanyMember member = contactAdapter.getContactAt(position);
		CheckBox box = (CheckBox)(view.findViewById(R.id.checkbox));
			if(checkedUserIds.contains(member.uid)){
				// Boxing the uid makes List.remove delete that value; remove(int) would remove by
				// index instead.
				checkedUserIds.remove(new Integer(member.uid));
				box.setChecked(false);
			}else{
				checkedUserIds.add(member.uid);
				box.setChecked(true);
			}
			updateFunBarVisibility();
	}

	/**
	 * When the company manager flags groups as changed, the cached list is reread, the view
	 * returns to all employees and the flag is cleared, so this runs once per change.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(userManager.companyManager.isGroupReloadNeeded()){
			groups = userManager.companyManager.listGroups(companyId);
			selectGroup(null);
			userManager.companyManager.setGroupReloadFlag(false);
		}
	}

	/**
	 * The registered flag prevents a second registration of the same callback; if the remote call
	 * throws, the flag stays false so a later call can try again.
	 */
	final void registerPushListener(){
		if(pushService!=null){
	    		try{
	    			if(!registered){
		    			pushService.registerCallback(pushListener);
		    			registered = true;
	    			}
		    	}catch(RemoteException e){
		    		e.printStackTrace();
		    	}
		}
    }
    
    /**
     * Only unregisters what registerPushListener registered; a RemoteException leaves registered
     * true.
     */
    private void unregisterPushListener(){
    		if(pushService!=null){
    			try{
    				if(registered){
    					pushService.unregisterCallback(pushListener);
    					registered = false;
    				}
		    	}catch(RemoteException e){
		    		e.printStackTrace();
		    	}
		}
    }
	boolean registered = false;
	IPushCallbackStub pushListener = new SipStateListener(this);
	/**
	 * Sends operation 103 to the same service that startSipCall uses.
	 */
	final void stopSipService(){
		Intent callService = new Intent(getActivity(), ModifyPhoneStateService.class);
		callService.putExtra("operation", 103);
		getActivity().startService(callService);
	}
	/**
	 * Receives message 2 from startSipCall.
	 */
	Handler mainHandler = new SipHandler(this);
	
	

	/**
	 * Jumps the list to the first row for the chosen letter; letters absent from letterPositions
	 * are ignored, and with the index above "C" selects position 1.
	 */
	@Override
	public void onQueryChanged(String query) {
		if(letterPositions!=null){
			if(letterPositions.containsKey(query)){
				getListView().setSelection((Integer)letterPositions.get(query));
		        getListView().postInvalidate();
			}
	    }
	}
	
	// returns the upper-case first letter of the text, or "#" if it does not start with a Latin letter
	public String toIndexLetter(String letter){
	    // Examples: "  chen" trims to "chen" and gives "C"; "3x", an empty string and null give
	    // "#". Only the first character is tested against the pattern.
	    String retStr = "#";
	    if(letter!=null){
	    	String temp = letter.trim();
			if(temp.length()==0){
				retStr = "#";
			}else{
		    	char firstChar = temp.substring(0, 1).charAt(0);
		    	Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		    	Matcher matcher = pattern.matcher(firstChar + "");
		        if(matcher.matches()){
		            retStr = (firstChar + "").toUpperCase();
		        }
			}
	    }
	    return retStr;
	}
	
	/**
	 * Builds the popup anew on each call: an all-employees button only when a group is selected, a
	 * button for every other group, then the add-group button last.
	 */
	public void showGroupPopup(View view){
		ScrollView sv = new ScrollView(getActivity());
		sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout layout = new LinearLayout(getActivity());
		sv.addView(layout);
		layout.setOrientation(LinearLayout.VERTICAL);
		int maxheight = ViewGroup.LayoutParams.WRAP_CONTENT;
		Rect rect = new Rect();
		groupChangeLayout.getGlobalVisibleRect(rect);
		if(groups.size()>8){
			// limit the height so that long group lists scroll
			maxheight = MeetingConfig.flag - rect.bottom - 200;
		}
		// Width is 200dp converted to pixels; the final true makes the popup focusable.
		popupWindow = new PopupWindow(sv, DensityUtil.dip2px(getActivity(), 200F),  maxheight, true);
		Button groupButton;
		if(selectedGroupId!=R.id.comp_contact_btn){
			groupButton = createGroupButton(layout);
			groupButton.setText(R.string.cp_all_empl);
			// No tag is set, so selectGroup treats a click on this button as all employees.
			groupButton.setId(R.id.group);
		}
		for(int i = 0;i < groups.size();i++){
			GroupListInfo group = (GroupListInfo)groups.get(i);
			if(selectedGroupId!=group.groupId){
				groupButton = createGroupButton(layout);
				groupButton.setText(group.groupName);
				groupButton.setTag(group);
				groupButton.setId(R.id.group);
			}
		}
		groupButton = createGroupButton(layout);
		groupButton.setText(R.string.cp_add_group);
		groupButton.setId(R.id.new_group_btn);
		groupButton.setTextColor(getResources().getColor(R.color.main_color_style));
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setOutsideTouchable(true);
	    popupWindow.setOnDismissListener(new PopupDismissListener(this));
	    // Shown just below the group change bar, using its global bottom edge as the y offset,
	    // with the background view made visible for tap-to-close.
	    popupWindow.showAtLocation(getView(), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, rect.bottom);
		popupBg.setVisibility(View.VISIBLE);
	}
}
