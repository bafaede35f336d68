package com.obtanex.ui.photoalbum;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.waterfall.PLA_AbsListView;
import com.obtanex.dal.model.ListPage;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;

/**
 * The album "albumid" in a PLA waterfall list: the first page comes from the FileCache at once,
 * then from the server; more pages load at the bottom; "receiver_has_new_picture" reloads.
 */
public class PhotographActivity extends BaseActivity {

	final String tag = "PhotographActivity";
	Context context;
	UserManager userManager;
	int albumId;
	ListPage photoList;
	boolean fromCache;
	boolean listLoaded;
	boolean loading;
	PhotoListAdapter adapter;
	TextView noteView;
	PhotographRefreshReceiver refreshReceiver = new PhotographRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		albumId = getIntent().getIntExtra("albumid", 0);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		noteView = new TextView(this);
		layout.addView(noteView);
		PLA_AbsListView listView = new PLA_AbsListView(this, null);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		adapter = new PhotoListAdapter(this);
		listView.setAdapter(new PhotographWaterfallAdapter(this, new ArrayList(), new ArrayList(), adapter));
		listView.setOnItemClickListener(new PhotographItemClickListener(this));
		listView.setOnScrollListener(new PhotographScrollListener(this));
		listView.setOnLoadMoreListener(new PhotographLoadMoreListener(this));
		registerReceiver(refreshReceiver, new IntentFilter("receiver_has_new_picture"));
		new FlushContactTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/** Shows the note while loading or when the album is empty. */
	void refreshListState() {
		boolean empty = photoList == null || photoList.items == null || photoList.items.size() == 0;
		noteView.setVisibility(empty ? View.VISIBLE : View.GONE);
		noteView.setText(listLoaded ? R.string.INFO_DATA_EMPTY : R.string.INFO_LOGINING);
	}
}
