/*
 * Shows a meeting's summary entries from the local content provider in a pull-to-refresh list. The
 * fragment is built with the Meeting in its arguments. onAttach takes the UserManager from the
 * application. onActivityCreated runs a raw SQL query through the provider, binds the cursor to
 * MeetingDetailAbstractAdapter, and wires refreshes to MeetingRefreshListener. When the first
 * query returns no rows, a centred text footer is added.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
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
import com.obtanex.ui.StatsFragment;

public class MeetingAbstractFragment extends StatsFragment {

	PullToRefreshListView listView;

	private int page = 1;
	PageInfo pager = new PageInfo();

	/**
	 * The Meeting must be Serializable; onActivityCreated reads it back under the same "meeting"
	 * key.
	 */
	public static MeetingAbstractFragment newInstance(Meeting meeting) {
		MeetingAbstractFragment f = new MeetingAbstractFragment();
		Bundle args = new Bundle();
		args.putSerializable("meeting", meeting);
		f.setArguments(args);

		return f;
	}

	private String buildQuery(int meetingId) {
		String sql;
		int start = pager.getCurpage() <= 0 ? 1 : pager.getCurpage();
		start = start * pager.getPagesize();
		// Each row is joined to the newest add_time of its res_cuid group. Rows are therefore
		// grouped by contributor, groups with the most recent entry come first, and rows within a
		// group run newest first. The meeting id is an int, so it is concatenated directly into
		// the SQL.
		sql = "select * from meeting_abstract as a " + "left join "
				+ "(select res_cuid as g_res_cuid, max(add_time) as max_add_time from meeting_abstract group by res_cuid) as b "
				+ "on a.res_cuid = b.g_res_cuid where meeting_serverid=" + meetingId
				+ " order by b.max_add_time desc, a.add_time desc";
		return sql;
	}

	UserManager service;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page size must be set before buildQuery reads it.
		pager.setPagesize(20);
		Meeting meeting = (Meeting) this.getArguments().getSerializable("meeting");

		listView = (PullToRefreshListView) this.getView().findViewById(R.id.meeting_list);
		listView.setMode(PullMode.BOTH);
		listView.setOnRefreshListener(new MeetingRefreshListener(this, meeting));

		cursor = this.getActivity().getContentResolver()
				.query(lingxiprovider.callRawQueryUri, null, buildQuery(meeting.meetingId), null, null);
		// Hands the cursor's lifecycle to the activity, which deactivates and requeries it with
		// its own lifecycle.
		getActivity().startManagingCursor(cursor);
		listView.setRefreshing(false);
		listView.setAdapter(new MeetingDetailAbstractAdapter(this, this.getActivity(), cursor));

		// The empty-state footer is decided only once, from this first query; later refreshes do
		// not add or remove it.
		if (cursor.getCount() <= 0) {
			emptyView = new TextView(this.getActivity());
			emptyView.setText(R.string.qm_abstract_empty);
			emptyView.setTextColor(Color.BLACK);
			emptyView.setTextSize(15);
			emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
			emptyView.setPadding(0, 20, 0, 0);
			((ListView) listView.getRefreshableView()).addFooterView(emptyView);
		}
	}

	TextView emptyView;
	Cursor cursor = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onActivityCreated, so the service is available by the time the list
		// is set up.
		this.service = ((LingxiApplication) activity.getApplication()).getUserManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 显示会议摘要
		return inflater.inflate(R.layout.meeting_detail_abstract_fragment, null);
	}
}
