/*
 * Lists the cooperation items held by the shared CooperationCache for the sid and uid extras.
 * onCreate builds the adapter on the cache's item list, installs this screen's handler on the
 * cache and then asks the cache to refresh for that user and cooperation. Scrolling, item taps and
 * the back button are handled by separate listener objects bound to this activity.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

public class CooperationListActivity extends BaseActivity {

	ListView listView;
	/**
	 * Read from the sid extra, the same value CooperationAddActivity sends as sid; together with
	 * userId it is passed to refresh.
	 */
	int cooperationId;
	int userId;
	private UserManager userManager;
	CooperationCache feedManager;
	TextView noteInfoView;
	LinearLayout noteInfoLayout;
	int pendingCount;

	AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	Handler feedHandler = new ListHandler(this);

	View.OnClickListener backListener = new ListClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_list);
		userManager = ((LingxiApplication) this.getApplication())
				.getUserManager();
		// setHandler returns the cache itself, which lets the lookup and the handler install be
		// chained.
		feedManager = CooperationCache.getInstance(this).setHandler(feedHandler);
		cooperationId = getIntent().getIntExtra("sid", 0);
		userId = getIntent().getIntExtra("uid", 0);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		CooperationListAdapter adapter = new CooperationListAdapter(this,
				feedManager.getItems());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		findViewById(R.id.back).setOnClickListener(backListener);
		noteInfoLayout = (LinearLayout) findViewById(R.id.note_info_layout);
		noteInfoView = (TextView) findViewById(R.id.note_info);
		// The refresh is requested last, after the adapter, listeners and note views exist, so
		// results delivered to feedHandler find them set up.
		feedManager.refresh(userId,cooperationId);
	}

	/**
	 * The detail and reply screens set their own handler on the shared cache: the list takes it
	 * back when it shows again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		feedManager.setHandler(feedHandler);
	}

}
