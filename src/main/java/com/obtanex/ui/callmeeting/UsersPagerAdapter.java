/*
 * Supplies the fragment's inflated page views to the ViewPager and, each time a page is
 * instantiated, binds the matching grid adapter to its member list and the meeting, with a display
 * mode from computeCallState. Pages 0, 1 and 2 use allMembers, activeMembers and joinedMembers.
 * Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged destroys and rebuilds
 * every page, which is how refreshAll pushes fresh lists and modes into the grids.
 */
package com.obtanex.ui.callmeeting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obtanex.quameeting.R;

final class UsersPagerAdapter extends PagerAdapter{
		final MeetingTimeUsersFragment owner;
		
		UsersPagerAdapter(MeetingTimeUsersFragment fragment){
			owner = fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView  = (View) owner.pageViews.get(position);
			PageHolder holder = null;
	    	// A tagged view reuses its holder; otherwise the grid is looked up from the page
	    	// layout.
	    	if ( pageView.getTag() == null ){
	    		holder = new PageHolder(this);
	    		holder.grid = (GridView)pageView.findViewById(R.id.gridview);
	    	} else
	    		holder = (PageHolder)pageView.getTag();
	    	// With no meeting the page is still added, but its grid keeps whatever adapter it had.
	    	if ( owner.meetingActivity.meeting != null ) {
	    	
	    	int meetingStatus = owner.computeCallState();
	    	
	    	switch(position){
	    	case 0:
	    		holder.grid.setAdapter(owner.allAdapter);
	    		owner.allAdapter.setItems(owner.meetingActivity.allMembers);
	    		owner.allAdapter.setMeetingInfo(owner.meetingActivity.meeting);
	    		
	    		// A running meeting (state 2) gets grid mode 1 and clears isUserListShown; not
	    		// started and ended get mode 0. Example: placeType 1 with multiCallState 0 gives
	    		// state 1, so mode 0.
	    		if ( meetingStatus == 0 ) {
	    			owner.allAdapter.setMode(0);
	    			owner.isUserListShown = true;
	    		} else if(meetingStatus == 1){
	    			owner.allAdapter.setMode(0);
	    			owner.isUserListShown = true;
	    		} else if( meetingStatus == 2) {
	    			owner.allAdapter.setMode(1);
	    			owner.isUserListShown = false;
	    		}
	    		break;
	    	case 1:
	    		holder.grid.setAdapter(owner.inviteAdapter);
	    		owner.inviteAdapter.setItems(owner.meetingActivity.activeMembers);
	    		owner.inviteAdapter.setMeetingInfo(owner.meetingActivity.meeting);
	    		
	    		if ( meetingStatus == 1 || meetingStatus == 0 ) {
	    			owner.inviteAdapter.setMode(0);
	    			owner.isUserListShown = true;
	    		} else if( meetingStatus == 2) {
	    			owner.inviteAdapter.setMode(1);
	    			owner.isUserListShown = false;
	    		}
	    		break;
	    	case 2:
	    		holder.grid.setAdapter(owner.callAdapter);
	    		owner.callAdapter.setItems(owner.meetingActivity.joinedMembers);
	    		owner.callAdapter.setMeetingInfo(owner.meetingActivity.meeting);
	    		
	    		if ( meetingStatus == 0 ) {
	    			owner.callAdapter.setMode(0);
	    			owner.isUserListShown = true;
	    		} else if(meetingStatus == 1){
	    			owner.callAdapter.setMode(0);
	    			owner.isUserListShown = true;
	    		} else if( meetingStatus == 2) {
	    			owner.callAdapter.setMode(1);
	    			owner.isUserListShown = false;
	    		}
	    		
	    		break;
	    	}
	    	}
	    	container.addView(pageView);
	        return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view by position, leaving it in pageViews so instantiateItem can add it
			// again.
			container.removeView((View) owner.pageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// 1 or 3 pages, as chosen in onActivityCreated; 0 while pageViews is still null.
			return owner.pageViews == null ? 0 : owner.pageViews.size();
		}

		
}
