/*
 * Shows a meeting's abstracts in a pull-to-refresh list backed by a raw-query cursor from the
 * content provider. newInstance stores the meeting in the arguments, onAttach takes the
 * UserManager, and onActivityCreated sets the page size to 20 and builds the cursor, adapter,
 * refresh listener and empty-list footer. LoadAbstractTask and the refresh listener read this
 * fragment's cursor, paging, listView, emptyView and userManager fields directly, so those fields
 * are usable only after onActivityCreated.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.PageInfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;

public class MeetingHomeAbstractFragment extends Fragment {
	PullToRefreshListView listView;
	UserManager userManager;
	TextView emptyView;
	Cursor cursor;
	private int pageIndex = 1;

	public MeetingHomeAbstractFragment() {
		cursor = null;
	}

	PageInfo paging = new PageInfo();

	/**
	 * The query joins each row with the newest add_time of its res_cuid group, so groups appear
	 * newest first and rows within a group newest first, limited to the given meeting.
	 */
	private String buildAbstractQuery(int meetingId) {
		int curPage = paging.getCurpage() <= 0 ? 1 : paging.getCurpage();
		int limitRow = curPage * paging.getPagesize();
		return "select * from meeting_abstract as a left join (select res_cuid as g_res_cuid, max(add_time) as max_add_time from meeting_abstract group by res_cuid) as b on a.res_cuid = b.g_res_cuid where meeting_serverid=" + meetingId + " order by b.max_add_time desc, a.add_time desc";
	}

	public static MeetingHomeAbstractFragment newInstance(Meeting meeting) {
		MeetingHomeAbstractFragment instance = new MeetingHomeAbstractFragment();
		
		Bundle b = new Bundle();
		// Fragment arguments are restored when the fragment is recreated, so the meeting survives
		// that.
		b.putSerializable("meeting", meeting);
		instance.setArguments(b);
		
		return instance;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		paging.setPagesize(20);
		
		Meeting meeting = (Meeting) getArguments().getSerializable("meeting");
		listView = (PullToRefreshListView) getView().findViewById(R.id.meeting_list);
		listView.setMode(PullMode.BOTH);
		listView.setOnRefreshListener(new HomeAbstractRefreshListener(this, meeting));
		
		cursor = getActivity().getContentResolver().query(lingxiprovider.callRawQueryUri, null, buildAbstractQuery(meeting.meetingId), null, null);
		// The activity deactivates the cursor when it stops and closes it when it is destroyed.
		getActivity().startManagingCursor(cursor);
		listView.setRefreshing(false);
		
		AbstractCursorAdapter adapter = new AbstractCursorAdapter(this, getActivity(), cursor);
		listView.setAdapter(adapter);
		
		// The footer is added only when there are no rows; LoadAbstractTask removes it once a
		// requery finds some.
		if(cursor.getCount() <= 0) {
			emptyView = new TextView(getActivity());
			emptyView.setText(R.string.qm_abstract_empty);
			emptyView.setTextColor(Color.BLACK);
			emptyView.setTextSize(15);
			emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
			emptyView.setPadding(0, 20, 0, 0);
			ListView footer = listView.getRefreshableView();
			footer.addFooterView(emptyView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userManager = ((LingxiApplication) activity.getApplication()).getUserManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_detail_abstract_fragment, null);
	}
}
