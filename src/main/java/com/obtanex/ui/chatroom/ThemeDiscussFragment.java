/*
 * Shows the user's topic list with a create button, a sliding-menu back action, tap and long-press
 * handlers, and a footer for an empty list. TopicListManager loads the topics and reports through
 * this fragment's handler, which fills chatRooms and refreshes the adapter. A broadcast receiver
 * stays registered while the fragment is started and is removed in onStop, with receiverRegistered
 * guarding both steps. onAttach has to store activity before onCreate reads the application and
 * the loader through it.
 */
package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsFragment;

import java.util.List;

public class ThemeDiscussFragment extends StatsFragment {
	UserManager userManager;
	ChatroomAdapter adapter;
	Activity activity;
	private ListView listView;
	LayoutInflater inflater;
	List chatRooms;
	List topics;
	FooterView footerView;
	/**
	 * Makes registerReceiver run at most once, and unregisterReceiver run only after a
	 * registration, since unregistering a receiver that is not registered throws.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Created when the fragment is constructed, so it already exists when onCreate hands it to the
	 * loader.
	 */
	Handler handler = new ThemeDiscussFragmentHandler(ThemeDiscussFragment.this);
	AdapterView.OnItemLongClickListener longClickListener = new ChatRoomLongClickListener(
			ThemeDiscussFragment.this);
	TopicListManager chatRoomLoader;
	AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(
			ThemeDiscussFragment.this);
	BroadcastReceiver netReceiver = new TopicBroadcastReceiver(
			ThemeDiscussFragment.this);

	/**
	 * Builds a confirmation dialog that shows the topic title. The delete button gets a
	 * TopicDeleteClickListener that holds this topic, and touching outside the dialog cancels it.
	 */
	final void showDeleteDialog(final topicinfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.submit_delete_chatroom);
		builder.setMessage(info.title);
		builder.setPositiveButton(R.string.delete,
				new TopicDeleteClickListener(this, info));
		builder.setNegativeButton(R.string.cancel,
				new DismissDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * Reloads the topics and registers the receiver if it is not registered yet. onStart repeats
	 * these steps, so the receiver comes back after each onStop.
	 */
	public void refreshAndRegister() {
		chatRoomLoader.clearAndReload();
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			activity.registerReceiver(netReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = getView();
		TitleBarRelativeLayout titleLayout = (TitleBarRelativeLayout) v
				.findViewById(R.id.title_layout);
		titleLayout.setOnClickBackListener(new BackClickListener(
				ThemeDiscussFragment.this));

		TextView text = titleLayout.getSetTextButton();
		text.setText("创建");
		text.setVisibility(View.VISIBLE);
		text.setOnClickListener(new CreateButtonClickListener(
				ThemeDiscussFragment.this));

		listView = (ListView) v.findViewById(R.id.listview);
		footerView = new FooterView(getActivity());
		// Added before setAdapter, which older Android versions require. It is not selectable and
		// carries null data, so item lookups and long presses get null for it.
		listView.addFooterView(footerView, null, false);

		adapter = new ChatroomAdapter(ThemeDiscussFragment.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);

		refreshAndRegister();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
		topics = userManager.dataManager.listManagerIds();
		chatRoomLoader = TopicListManager.getInstance(activity)
				.setUpdateHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_theme_discuss, container,
				false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows are refreshed on every resume, and the host is cast to MainActivity, so this
		// fragment must be hosted by MainActivity when it resumes.
		adapter.notifyDataSetChanged();
		((MainActivity) getActivity()).showCurrentMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The handler is set again on each start, before the reload is requested, so the loader's
		// updates reach this fragment.
		chatRoomLoader.setUpdateHandler(handler);
		chatRoomLoader.clearAndReload();
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			activity.registerReceiver(netReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (receiverRegistered) {
			activity.unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}
}
