/*
 * Fragment that shows one meeting topic's messages in a list, with a sliding drawer that holds a
 * header and whiteboard options, and a send bar. onAttach gets the UserManager and onCreate
 * registers a content observer. onActivityCreated wires the views, asks the service to list
 * records, queries the message cursor and binds the adapter. Taps on message content open,
 * download or edit files: FileDownloadTask runs with one of the callback classes, which stores the
 * local path and calls openImage or openBoardAction. Activity results come back by request code,
 * and onDestroy unregisters the observer.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.FileSelectListener;
import com.obtanex.common.widget.InputViewSensitiveRelativeLayout;
import com.obtanex.common.widget.MultiDirectionSlidingDrawer;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.ui.StatsFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;
import com.obtanex.util.StorageUtils;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MeetingDetailMsgFragment extends StatsFragment implements OnClickListener, FileSelectListener {

	PullToRefreshListView messageList;
	MultiDirectionSlidingDrawer drawer;
	UserManager userManager;
	Activity activity;

	MeetingMsgAdapter messageAdapter;
	/**
	 * Shared with helpers: AlarmTimePickerDialog writes alarmId, while the observer and
	 * RefreshHandler read topicId.
	 */
	Meeting meetingTopic;
	private ArrayList memberList;
	private ArrayList fileList;
	MeetingUser extraInfo;

	View handleContentLayout;
	private TextView titleView;
	private TextView userView;
	private TextView timeView;
	View boardSelectLayout;
	private ArrayList items = new ArrayList();
	/**
	 * Must be cleared through disableHandle before onActivityCreated for the header to be hidden;
	 * it also gates updateHeader.
	 */
	private boolean handleVisible = true;

	private InputViewSensitiveRelativeLayout inputLayout;
	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment, so onChange
	 * runs there.
	 */
	private ContentObserver dataObserver = new CursorChangeObserver(this, new Handler());
	RefreshHandler refreshHandler = new RefreshHandler(this);
	SpanLinkMovement detailPanel;
	/**
	 * Assigned in onActivityCreated; CursorChangeObserver requeries it.
	 */
	Cursor messageCursor = null;

	//影像监听器，2次尝试加载
	View.OnLongClickListener longClickListener = new MessageLongClickListener(this);
	ImageLoadingListener imageLoadListener = new ImageLoadListener(this);

	/**
	 * activity is assigned again in onAttach, which is the value used from then on.
	 */
	public MeetingDetailMsgFragment(Activity activity,Meeting meetingTopic, ArrayList memberList, ArrayList fileList, MeetingUser extraInfo) {
		this.activity =activity;
		this.meetingTopic = meetingTopic;
		this.memberList = memberList;
		this.fileList = fileList;
		this.extraInfo = extraInfo;
	}

	final void openImage(String path) {
		if (CommonUtils.isNotEmpty(path)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(path);
			Uri data = Uri.fromFile(file);
			// 打开的文件类型；
			intent.setDataAndType(data, "image/*");
			this.activity.startActivity(intent);
		}
	}

	/**
	 * Every action first needs a mounted card and more than 1 of free space, as getAvailableSizeMb
	 * reports it; a value of exactly 1 shows the no-space toast. The whiteboard uses request code
	 * 0, and its result is sent as a type 2 message. Both image pickers use request code 4, and
	 * their result opens the whiteboard on the chosen image. An unknown action does nothing.
	 */
	final void openBoardAction(String action, String imagePath) {
		if (!StorageUtils.isSdCardMounted()) {
			Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		} else if (StorageUtils.getAvailableSizeMb() <= 1) {
			Toast.makeText(activity, R.string.no_free_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			if ("open".equals(action)) {
				Intent whiteBoradIntent = new Intent(activity, WhiteBoardActivity.class);
				if (CommonUtils.isNotEmpty(imagePath)) {
					whiteBoradIntent.putExtra("img", imagePath);
				}
				startActivityForResult(whiteBoradIntent, 0);
			} else if ("select_img".equals(action)) {
				Intent i = new Intent(activity, GetImageFileActivity.class);
				i.putExtra("method", 2);
				i.putExtra("crop", false);
				startActivityForResult(i, 4);
			} else if ("camera_img".equals(action)) {
				Intent i = new Intent(activity, GetImageFileActivity.class);
				i.putExtra("method", 1);
				i.putExtra("crop", false);
				startActivityForResult(i, 4);
			}
		}
	}

	/**
	 * Started with startActivity rather than for a result, so no result returns to
	 * onActivityResult.
	 */
	private void openFileSelector(String filePath) {
		Intent i = new Intent();
		i.setClass(activity, SelectSendFileActivity.class);
		i.putExtra("type", 2);
		i.putExtra("filePath", filePath);
		activity.startActivity(i);
	}

	private void registerObserver() {
		// With notifyForDescendants set to true, changes on URIs below the message URI also
		// trigger the observer; registration is paired with the removal in onDestroy.
		activity.getContentResolver().registerContentObserver(lingxiprovider.meetingMessageUri, true, dataObserver);
	}

	private void unregisterObserver() {
		activity.getContentResolver().unregisterContentObserver(dataObserver);
	}

	/**
	 * Downloaded files land in this fixed two-level folder under the external storage root.
	 */
	private String getReceivedFileDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().toString()).append("/一刻会议/接收的文件");
		return sb.toString();
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// getCurrentFocus can return null when nothing has focus; any exception here is
			// ignored, so the call never throws.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onSelect() {
		hideKeyboard();
		if (drawer.isOpened()) {
			drawer.animateClose();
		}
	}

	// a positive type sends a file path, otherwise plain text
	public void sendContent(int type, String content, long timeLong) {
		// Example: type 2 with "/a.png" sends text "" and path "/a.png"; type 0 with "hi" sends
		// text "hi" and a null path.
		String text = "", path = null;
		if (type > 0)
			path = content;
		else
			text = content;
		// The cast keeps only the low 32 bits of timeLong; the callers here pass 0.
		userManager.meetingService.sendTopicMessage(meetingTopic.meetingId, text, path, type, (int) timeLong);
	}

	public void disableHandle() {
		handleVisible = false;
	}

	/**
	 * Needs the header views bound in onActivityCreated and non-null member and file lists. The
	 * time is shown as month-day hour:minute.
	 */
	public void updateHeader() {
		if (handleVisible) {
			userView.setText(getString(R.string.qm_message_title_, memberList.size(), fileList.size()));
			if (meetingTopic.time != null) {
				//去掉年
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				timeView.setText(sdf.format(meetingTopic.time));
			}
			titleView.setText(meetingTopic.title);

			if (extraInfo != null) {
			}
		}
	}

	/**
	 * Shown with a fade and no title; both pickers use the tag "df".
	 */
	public void showAlarmPicker() {
		DialogFragment newFragment = new AlarmTimePickerDialog(this);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(ft, "df");
	}

	public void showLongTimePicker() {
		DialogFragment newFragment = new DateTimePickerFragment(this);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		newFragment.show(ft, "df");
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// The send bar reports to this fragment and is also handed to the drawer and keyboard
		// callbacks below.
		MessageSendbarView sendPanelView = (MessageSendbarView) getView().findViewById(R.id.send_bar);
		sendPanelView.setCallback(this);
		drawer = (MultiDirectionSlidingDrawer) getView().findViewById(R.id.drawer);
		//白板，空打开，或者选图编辑打开
		drawer.getContent().findViewById(R.id.empty_white_borad).setOnClickListener(this);
		drawer.getContent().findViewById(R.id.white_borad).setOnClickListener(this);
		boardSelectLayout = drawer.getContent().findViewById(R.id.board_select_layout);
		drawer.getContent().findViewById(R.id.board_select_img).setOnClickListener(this);
		drawer.getContent().findViewById(R.id.board_camera_img).setOnClickListener(this);

		drawer.setOnDrawerOpenListener(new DrawerOpenCallback(this,sendPanelView));
		handleContentLayout = drawer.getHandle().findViewById(R.id.handle_content_layout);
		titleView = (TextView) drawer.getHandle().findViewById(R.id.handle_title);
		userView = (TextView) drawer.getHandle().findViewById(R.id.handle_user);
		timeView = (TextView) drawer.getHandle().findViewById(R.id.handle_time);

		// The header title is set here even when handleVisible is false, and then the whole header
		// content is shown or hidden.
		titleView.setText(meetingTopic.title);
		if (handleVisible) {
			handleContentLayout.setVisibility(View.VISIBLE);
		} else {
			handleContentLayout.setVisibility(View.GONE);
		}

		inputLayout = (InputViewSensitiveRelativeLayout) getView().findViewById(R.id.mainLayout);
		inputLayout.setOnInputViewListener(new InputViewCallback(this,sendPanelView));

		// Runs after the header views are assigned, because updateHeader reads them.
		updateHeader();

		// Asks the service to list the meeting's records over the range 0 to Long.MAX_VALUE before
		// the local cursor is queried.
		userManager.meetingService.listMeetingRecords(meetingTopic.meetingId, 0, Long.MAX_VALUE);
		// Rows whose is_read is 2 are left out, and create_time ascending puts the newest message
		// last.
		messageCursor = activity.getContentResolver().query(lingxiprovider.meetingMessageUri, null, "topic_id=? and is_read<>2", new String[]{String.valueOf(meetingTopic.topicId)}, "create_time asc");
		// The activity now manages this cursor's lifecycle.
		activity.startManagingCursor(messageCursor);
		messageAdapter = new MeetingMsgAdapter(this,activity, messageCursor);

		//已读
		com.obtanex.dal.dao.DaoManager.getMeetingDao().markRecordsRead(meetingTopic.topicId);

		messageList = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		messageList.setAdapter(messageAdapter);
		((ListView) messageList.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		((ListView) messageList.getRefreshableView()).setSelection(messageCursor.getCount() - 1);

		// After one second RefreshHandler clears the notification and marks the records read
		// again.
		refreshHandler.sendEmptyMessageDelayed(0, 1000);

		// Missing storage only shows a toast; the screen still loads.
		final boolean emptyStorage = !StorageUtils.isMounted();
		if(emptyStorage){
			Toast.makeText(activity, R.string.INFO_NOTICE_ISNOT_SDCARD, Toast.LENGTH_SHORT).show();
		}
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 checks only that data is present, not the result code, and sends the edited image
        // as a type 2 message. Code 3 needs RESULT_OK and sends the result as a type 9 file
        // message. Code 4 opens the whiteboard on the picked image, whose own result then returns
        // here as code 0.
        switch (requestCode) {
            case 0://白板编辑后
                if (data != null) {
                    String image = data.getStringExtra("image_path");
                    if (CommonUtils.isNotEmpty(image)) {
                        sendContent(2, image, 0);
                    }
                }
                break;
            case 3://选择文件后
				if (resultCode == Activity.RESULT_OK) {
	                String result=data.getStringExtra("result");
	                Logger.info("fileName", result);
					sendContent(9, result, 0);
				}
                break;
            case 4://选择图片编辑
                if (data != null) {
                    String image = data.getStringExtra("image_path");
                    if (CommonUtils.isNotEmpty(image)) {
                        this.openBoardAction("open", image);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onAttach(Activity activity) {
		// Replaces the constructor's activity with the one being attached.
		this.activity = activity;
		super.onAttach(activity);
		// userManager is set only here, so nothing may use it before attach.
		userManager = ((LingxiApplication)this.activity.getApplication()).getUserManager();
	}

	/**
	 * 显示图片，或者文件，点击事件
	 */
	@Override
	public synchronized void onClick(View view) {
		// For content_image, the view's tag must be the MeetingMessage; only types 9 and 2 are
		// handled.
		switch (view.getId()) {
			case R.id.content_image:
				final MeetingMessage message = (MeetingMessage) view.getTag();
				if (message.type == 9) {
					// A type 9 file opens in the file selector when its local copy exists.
					// Otherwise it is downloaded, provided no FileDownloadTask is running and
					// storage passes the same checks as openBoardAction; a tap during a running
					// download is dropped.
					if (message.localPath != null && new File(message.localPath).exists()) {
						openFileSelector(message.localPath);
					} else {
						if (!FileDownloadTask.isDownloading) {
							if (!StorageUtils.isSdCardMounted()) {
								Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
							} else if (StorageUtils.getAvailableSizeMb() <= 1) {
								Toast.makeText(activity, R.string.no_free_sdcard, Toast.LENGTH_SHORT).show();
							} else { //启动下载

								// The file name is the text after the last slash. Example:
								// "a/b/report.doc" gives "report.doc"; a URL with no slash gives
								// lastIndexOf -1, plus 1 is 0, so the whole string is used.
								final String fileName = message.remoteUrl.substring((message.remoteUrl.lastIndexOf("/") + 1), message.remoteUrl.length());
								new FileDownloadTask(activity, userManager, message.remoteUrl, getReceivedFileDir(), fileName, new ImageSaveCallback(this,message)).execute();
							}
						}
					}

				} else if (message.type == 2) {

					// For an image message, a null path downloads with ImageShowCallback and a
					// missing file downloads with ImageDisplayCallback. Both then open the viewer;
					// an existing file opens at once.
					if (message.localPath == null) {
						final String fileName = message.remoteUrl.substring((message.remoteUrl.lastIndexOf("/") + 1), message.remoteUrl.length());
						new FileDownloadTask(activity, userManager, message.remoteUrl, getReceivedFileDir(), fileName, new ImageShowCallback(this,message)).execute();
					} else if (!new File(message.localPath).exists()) {
						//开始下载
						final String fileName = message.remoteUrl.substring((message.remoteUrl.lastIndexOf("/") + 1), message.remoteUrl.length());
						new FileDownloadTask(activity, userManager, message.remoteUrl, getReceivedFileDir(), fileName, new ImageDisplayCallback(this,message)).execute();
					} else {
						openImage(message.localPath);
					}

				}
				break;
			case R.id.white_borad:
				//显示可选择的选项
				if (boardSelectLayout.isShown()) {
					// INVISIBLE hides the options but keeps their space in the layout.
					boardSelectLayout.setVisibility(View.INVISIBLE);
				} else {
					boardSelectLayout.setVisibility(View.VISIBLE);

				}
				break;
			case R.id.board_select_img:
				this.openBoardAction("select_img", null);
				break;
			case R.id.board_camera_img:
				this.openBoardAction("camera_img", null);
				break;
			case R.id.empty_white_borad:
				this.openBoardAction("open", null);
				break;
			case R.id.board_img_edit:
				final MeetingMessage tag = (MeetingMessage) view.getTag();
				// Prefers the local path and falls back to the remote URL. A path starting with
				// "http:" is downloaded and opened with OpenImageCallback, a local path whose file
				// is missing is downloaded again with EditImageCallback, and an existing file
				// opens the whiteboard directly.
				if (tag != null) {
					String path = tag.localPath;
					if (path == null) {
						path = tag.remoteUrl;
					}

					if (path.startsWith("http:")) {
						final String fileName = tag.remoteUrl.substring((tag.remoteUrl.lastIndexOf("/") + 1), tag.remoteUrl.length());
						new FileDownloadTask(activity, userManager, tag.remoteUrl, getReceivedFileDir(), fileName, new OpenImageCallback(this,tag)).execute();
					} else if (!new File(path).exists()) {
						final String fileName = tag.remoteUrl.substring((tag.remoteUrl.lastIndexOf("/") + 1), tag.remoteUrl.length());
						new FileDownloadTask(activity, userManager, tag.remoteUrl, getReceivedFileDir(), fileName, new EditImageCallback(this,tag)).execute();
					} else {
						this.openBoardAction("open", path);
					}
				}
				break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer lives as long as the fragment.
        registerObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_detail_msg_fragment, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
		// Pairs with the MsgPopupMenu.getInstance call made in MessageLongClickListener.
		MsgPopupMenu.release();
    }



}
