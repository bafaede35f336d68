/*
 * Lists the participants of one organization topic. It reads a group id and a uids string from the
 * launching intent, asks the group DAO for the members among those uids, and either shows them
 * through MemberListAdapter or hides the progress bar and shows a no-content note. The title bar
 * uses the passed title with a participants suffix, or a default string when no title is given.
 */
package com.obtanex.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.Logger;
import com.obtanex.util.CommonUtils;

import java.util.List;

public class OrgTipicMemberActivity extends BaseActivity {

	private UserManager businessManager;	
	com.nostra13.universalimageloader.core.ImageLoader imageLoader3;
	
	/**
	 * The "group_id" extra is passed to the DAO as the org id; GroupUserActivity fills it with the
	 * group's groupId.
	 */
	private void loadMembers(){
		int orgId = getIntent().getIntExtra("group_id", 0);
		String uids = getIntent().getStringExtra("uids");
		
    	List ls = DaoManager.getGroupDao().listMembersInUids(orgId,uids);
    	Logger.info("OrgTipicMemberActivity", orgId+"--"+uids+"--"+ls);
    	
    	// A null or empty result takes the empty branch, where only the progress bar is hidden and
    	// the note text is set.
    	if (ls!=null && ls.size()>0){
    		ListView tl=(ListView)findViewById(R.id.listview);
    		MemberListAdapter adapter = new MemberListAdapter(this,ls);
    		tl.setAdapter(adapter);
    		adapter.notifyDataSetInvalidated();
    		tl.setVisibility(View.VISIBLE);
    		
    		findViewById(R.id.note_info_layout).setVisibility(View.GONE);
    	} else {
    		findViewById(R.id.progressbar).setVisibility(View.GONE);
    		
    		TextView tv = (TextView)findViewById(R.id.note_info);
    		tv.setText(getString(R.string.load_org_group_members_no_content));
    	}

    	
	}
	
	private void setupTitleBar(){
		String title = getIntent().getStringExtra("title");
		
		TitleBarRelativeLayout titleBar = (TitleBarRelativeLayout)findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new MemberBackListener(this));
		if (CommonUtils.isNotEmpty(title)){
		   // Appends the Chinese word for participants to the given title.
		   titleBar.setTitle(title+"参与者");
		} else {
			titleBar.setTitle(R.string.load_org_group_members_title);
		}
	}
	
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.group_orgtopic_member);
        
        businessManager = ((LingxiApplication)getApplication()).getUserManager();
        
    	setupTitleBar();
    	
    	loadMembers();
    	
    	imageLoader3 = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }
    
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 
		 // Stops the shared loader's pending image tasks when the screen goes away.
		 imageLoader3.stop();
	}    
			
}
