/*
 * Binds the messages held in NewDialogActivity.historyTopics to list rows and carries out the
 * actions the row listeners request: resend, the long-press menu, forward, share as text, delete,
 * open an image and pick a file to send. getView decides for each message whether it sits on the
 * left (received) or the right (from selfId or a friend id). It then fills in text, image, record
 * or file content, shows send or read state, and marks unread messages as read. The listener
 * fields at the end of the class all hold this adapter and call back into methods such as
 * openImage, showResendDialog and selectFileToSend. forwardMessage and the click listener share a
 * per-user preferences table of local file paths keyed by post time, and getCount seeds
 * downloadingMap with a false download flag for each message id.
 */
package com.obtanex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.RecordView;
import com.obtanex.common.widget.WebImageView;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.ui.newmsg.NewMsgActivity;
import com.obtanex.util.ClickableImageSpan;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ClickableLinkMethod;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.SourceClickListener;
import com.obtanex.util.TagHandler;
import com.obtanex.util.TaskCallback;
import com.obtanex.util.TextFormatter;
import com.obtanex.util.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DialogListAdapter extends BaseAdapter {
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadingListener = new FadeInImageListener();
	private ImageFileCache imageFileCache;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Owner activity; its historyTopics list is the data source and is read again on every
	 * getCount and getView call.
	 */
	NewDialogActivity activity;
	private LayoutInflater inflater;
	/**
	 * Ids loaded once from dataManager.listManagerIds in the constructor; a row whose createUid is
	 * in this list is drawn as one's own, like selfId. It may be null, and each use in this class
	 * checks for that.
	 */
	@SuppressWarnings({ "rawtypes" })
	private List friendIds;
	/**
	 * The id treated as one's own side: dialogUser.role in viewType 0 when a dialog user exists,
	 * otherwise the logged-in user id.
	 */
	int selfId;
	UserManager userManager;

	String deleteText;
	String targetText;
	String smsNoticeText;
	String copyText;
	String createCooperationText;
	/**
	 * Maps a message id to a Boolean download flag; getCount seeds false for each listed id, and
	 * both the file prompt in getView and the click listener read true as a download in progress.
	 */
	Map downloadingMap = new HashMap();

	int viewType;
	/**
	 * Per-user preferences that map postTime in milliseconds to a local file path; forwardMessage
	 * writes them and the click listener reads them.
	 */
	SharedPreferences sharedPrefs;
	private VoiceRecorder voiceRecorder;
	private boolean pending = false;
	Drawable emptyDrawable;

	public DialogListAdapter(NewDialogActivity activity, int viewType) {
		super();
		this.activity = activity;
		this.viewType = viewType;
		this.smsNoticeText = activity.getString(R.string.sms_notice);
		this.deleteText = activity.getString(R.string.del_message);
		this.targetText = activity.getString(R.string.tar_message);
		this.copyText = activity.getString(R.string.copy);
		this.createCooperationText = activity
				.getString(R.string.create_cooperation);
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();
		imageFileCache = ((LingxiApplication) activity.getApplication())
				.getFileHelper();
		voiceRecorder = new VoiceRecorder();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// selfId is chosen only here, so later changes to dialogUser do not move rows between
		// sides.
		if (viewType == 0 && activity.dialogUser != null) {
			selfId = activity.dialogUser.role;
		} else {
			selfId = userManager.getUserId();
		}
		friendIds = userManager.dataManager.listManagerIds();
		// The file name appends the user id, so each account keeps its own path table, e.g. user
		// 42 gives DialogListAdapter42.
		sharedPrefs = activity.getSharedPreferences(
				"DialogListAdapter" + userManager.getUserId(),
				Context.MODE_PRIVATE);
		// Avatar options: empty_pic is shown while loading, for empty URIs and on failure; bitmaps
		// are cached in memory and on disc and drawn by RoundedBitmapDisplayer with a corner
		// radius of 100.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_pic).showImageForEmptyUri(R.drawable.empty_pic)
				.showImageOnFail(R.drawable.empty_pic).cacheInMemory().cacheOnDisc()
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();
	}

	/**
	 * Builds the receive folder path under external storage on each call; getView looks there for
	 * received files, and FileDownloadTask is given it as the target folder.
	 */
	final String getReceiveDirectory() {
		return Environment.getExternalStorageDirectory().toString()
				+ "/一刻会议/接收的文件";
	}

	/**
	 * 重发msg
	 * 
	 * @param view
	 */
	void showResendDialog(View view) {

		// The tag is the topicinfo that getView set; a view without a tag shows no dialog.
		final topicinfo msg = (topicinfo) view.getTag();
		if (msg != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			builder.setTitle(R.string.re_send);
			builder.setMessage(R.string.re_send_msg);
			builder.setNegativeButton(R.string.cancel,
					new DismissClickListener(this));
			// The positive button receives the view itself, so its listener can read the same
			// tagged message.
			builder.setPositiveButton(R.string.submit,
					new ReadClearClickListener(this, view));
			builder.show();
		}
	}

	/**
	 * 编辑msg
	 * 
	 * @param msg
	 */
	void showOperationDialog(final topicinfo msg) {
		// Menu order: delete always comes first, copy follows for text messages, then the sms
		// notice is inserted at the front for the user's own message in style 0; otherwise
		// create-cooperation is added when dialogFlag is set. E.g. one's own text in style 0 gives
		// [notice, delete, copy].
		ArrayList<String> items = new ArrayList<String>();
		items.add(deleteText);
		if (msg.recordType == 0) {
			items.add(copyText);
		}
		if (msg.createUid == userManager.getUserId() && activity.style == 0) {
			items.add(0, smsNoticeText);
		} else if (activity.dialogFlag) {
			items.add(createCooperationText);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// For recordType values other than 0, 1, 2 and 9, the title stays empty.
		String dialogTitle = "";
		switch (msg.recordType) {
		case 0:
			dialogTitle = msg.message;
			break;
		case 1:
			dialogTitle = activity.getString(R.string.record_title);
			break;
		case 2:
			dialogTitle = activity.getString(R.string.image_title);
			break;
		case 9:
			dialogTitle = activity.getString(R.string.file_title);
			break;
		}
		// The labels are copied into an array for setItems, while the list itself goes to
		// TopicMenuClickListener, so the clicked position maps to the same label.
		String[] itemArray = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			itemArray[i] = items.get(i);
		}
		builder.setTitle(dialogTitle);
		builder.setItems(itemArray, new TopicMenuClickListener(this, items, msg));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 转发msg
	 * 
	 * @param msg
	 */
	void forwardMessage(final topicinfo msg) {
		// type 1 and topic_id tell NewMsgActivity which message is being forwarded.
		Intent intent = new Intent(activity, NewMsgActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("topic_id", msg.id);
		// When recordType is 0, no content_key is sent.
		if (msg.recordType != 0) {
			if (msg.recordType == 9) {
				intent.putExtra("content_key", msg.message);
				// For a file not sent by self or a friend id, the local path fileLocalPath is saved under the
				// time of postTime in milliseconds. handleFileClick reads the same key back, e.g. postTime at
				// 1000 ms gives the key "1000".
				if (msg.createUid != selfId
						&& (friendIds == null || !friendIds.contains(msg.createUid))) {
					if (CommonUtils.isNotEmpty(msg.fileLocalPath)) {
						sharedPrefs.edit()
								.putString("" + msg.postTime.getTime(), msg.fileLocalPath)
								.commit();
					}
				}
			} else {
				intent.putExtra("content_key", msg.message);
			}
		}
		// The dialog activity is finished right after the forward screen starts.
		activity.startActivity(intent);
		activity.finish();
	}

	void openImage(String path) {
		String iPath = path;
		// A path already under external storage is opened as it is; any other path, such as a URL,
		// is resolved through the image file cache, and an empty result opens nothing.
		if (!path.startsWith(Environment.getExternalStorageDirectory() + "")) {
			iPath = imageFileCache.getPicFile(path);
		}
		if (CommonUtils.isNotEmpty(iPath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(iPath)), "image/*");
			activity.startActivity(intent);
		}
	}

	/**
	 * 通过短信消息
	 * 
	 * @param msg
	 */
	void shareMessage(final topicinfo msg) {
		// 发送纪要,短信
		String msgInfo = "";
		// A text message that already starts with the sender prefix is not prefixed a second time;
		// records, images and files get a fixed sentence naming the sender. Types outside 0, 1, 2
		// and 9 leave msgInfo empty.
		switch (msg.recordType) {
		case 0: {
			if (msg.message.startsWith(msg.createUser + ",使用一刻软件发送消息：")) {
				msgInfo = msg.message;
			} else {
				msgInfo = msg.createUser + ",使用一刻软件发送消息：" + msg.message;
			}
			break;
		}
		case 1: {
			msgInfo = msg.createUser + ", 给你发送了一段录音,请使用一刻收听.";
			break;
		}
		case 2: {
			msgInfo = msg.createUser+ ", 给你发送了一个图片,请使用一刻查看.";
			break;
		}
		case 9: {
			msgInfo = msg.createUser + ", 给你发送了一个文件,请使用一刻查看.";
			break;
		}
		}
		// Style 0 sends the text into the current dialog after setting dialogUser.type to 1; style
		// 1 sends contact messages; any other style sends nothing.
		switch (activity.style) {
		case 0: {
			activity.dialogUser.type = 1;
			activity.sendMessage(0, msgInfo, 0L);
			break;
		}
		case 1: {
			long result = 0;
			// When the topic's createUid is the current user, the text goes to every participant except
			// the user. Only the last send's result decides the toast. An empty list, or one
			// holding only the user, leaves the result at 0 and shows the failure toast.
			if (activity.topic.createUid == userManager.getUserId()) {
				List list = userManager.getTopics(activity.topic.id);
				if (list != null && list.size() > 0) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						topicusercomminfo info = (topicusercomminfo) it.next();
						if (info.uid != userManager.getUserId()) {
							result = userManager.topicService.sendContactMessage(userManager.getUserId(),
									info.uid, info.uname, "", "", msgInfo,
									1, 0, activity.topicType);
						}
					}
				}
			} else {
				// For a topic created by someone else, the text goes only to that creator.
				result = userManager.topicService.sendContactMessage(userManager.getUserId(),
						activity.topic.createUid, activity.topic.createUser, "", "", msgInfo,
						1, 0, activity.topicType);
			}
			if (result > 0) {
				Toast.makeText(activity, R.string.SEND_INFO, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, R.string.FAILURE_SEND_INFO,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	void selectFileToSend(String filePath) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectSendFileActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("filePath", filePath);

		activity.startActivity(intent);
	}

	/**
	 * 删除msg
	 * 
	 * @param msg
	 */
	final void deleteMessage(final topicinfo msg) {
		// In viewType 1 a message with tid 0 is not deleted; only a toast is shown.
		if (this.viewType == 1 && msg.tid == 0) {
			Toast.makeText(activity, R.string.INFO_DIALOG_OPERATION,
					Toast.LENGTH_SHORT).show();
		} else if (userManager.hideTopic(msg.id)) {
			if (this.viewType == 0 && msg.tid == 0) {
				userManager.topicService.deleteTopic(msg.id);
			}
			activity.historyTopics.remove(msg);
			notifyDataSetChanged();
		}

	}

	/**
	 * 对方版本不支持时的提示文本
	 * 
	 * @param id
	 */
	public SpannableString buildNoticeText(String id) {
		// The two underscore characters at offsets 18 and 20 are covered by clickable image spans.
		// Each span's key ends with the given id, so sendProgressListener can tell which notice
		// and which image was tapped.
		SpannableString text = new SpannableString(
				"对方Qua信版本不支持2人会议纪要\n_\n_");

		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.by_talker_send_msg);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ClickableImageSpan imageSpan = new ClickableImageSpan(drawable,
				"by_talker_send_msg_" + id, sendProgressListener);
		text.setSpan(imageSpan, 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Drawable drawable2 = activity.getResources().getDrawable(
				R.drawable.note_user_update_qua);
		drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
				drawable2.getIntrinsicHeight());
		ClickableImageSpan imageSpan2 = new ClickableImageSpan(drawable2,
				"note_user_update_qua_" + id, sendProgressListener);
		text.setSpan(imageSpan2, 20, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return text;
	}

	@Override
	public int getCount() {
		// Besides counting, this seeds downloadingMap with false for each new message id, which
		// the Boolean casts in getView and the click listener depend on; existing entries are left
		// unchanged.
		int count = 0;
		if (activity.historyTopics != null) {
			for (int i = 0; i < activity.historyTopics.size(); i++) {
				Object key = ((topicinfo) activity.historyTopics.get(i)).id;
				if (!downloadingMap.containsKey(key)) {
					downloadingMap.put(key, false);
				}
			}
			count = activity.historyTopics.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the message; getView reads messages from historyTopics
		// by position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DialogListViewHolder holder;
		// The holder keeps only the two side layouts; child views are looked up inside the visible
		// side on every call.
		if (convertView == null) {
			holder = new DialogListViewHolder(this);
			convertView = this.inflater.inflate(R.layout.dialog_item, null);
			holder.rightLayout = convertView.findViewById(R.id.dialog_item_right);
			holder.leftLayout = convertView.findViewById(R.id.dialog_item_left);
			convertView.setTag(holder);
		} else {
			holder = (DialogListViewHolder) convertView.getTag();
		}
		final topicinfo info = (topicinfo) activity.historyTopics.get(position);
		int direction = 0;// 1:收到消息,2:发送消息
		View layout;

		// A row goes on the left (direction 1) unless its creator is selfId or in friendIds; the
		// direction also goes into the icon tag for the click listener.
		if (info.createUid != selfId
				&& (friendIds == null || !friendIds.contains(info.createUid))) {
			direction = 1;
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			layout = holder.leftLayout;
		} else {
			direction = 2;
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.leftLayout.setVisibility(View.GONE);
			layout = holder.rightLayout;
		}
		ImageView userIcon = (ImageView) layout
				.findViewById(R.id.user_icon);
		// The same listener instances are attached to every recycled row and the tags are set
		// again, so a click always sees the message now bound to that row.
		userIcon.setOnClickListener(this.clickListener);
		userIcon.setTag(new Object[] { info, direction });

		TextView userName = (TextView) layout
				.findViewById(R.id.user_name);
		TextView time = (TextView) layout.findViewById(R.id.time);
		FrameLayout contentLayout = (FrameLayout) layout
				.findViewById(R.id.content_layout);
		contentLayout.setOnLongClickListener(this.longClickListener);
		contentLayout.setOnClickListener(this.clickListener);
		contentLayout.setTag(info);

		TextView content = (TextView) layout.findViewById(R.id.content);
		content.setOnLongClickListener(this.longClickListener);
		content.setOnClickListener(this.clickListener);
		content.setTag(info);

		WebImageView contentImage = (WebImageView) layout
				.findViewById(R.id.content_image);
		RecordView contentRecord = (RecordView) layout
				.findViewById(R.id.content_record);
		FrameLayout stateLayout = (FrameLayout) layout
				.findViewById(R.id.state_layout);
		TextView readState = (TextView) layout
				.findViewById(R.id.read_state);
		ProgressBar progressbar = (ProgressBar) layout
				.findViewById(R.id.progressbar);
		ImageView sendFail = (ImageView) layout.findViewById(R.id.send_fail);
		sendFail.setOnClickListener(this.clickListener);
		sendFail.setTag(info);
		userName.setTextColor(Color.BLACK);

		// viewType 0 hides names; viewType 1 shows the "me" string for own rows and createUser
		// otherwise; other values leave the name view untouched.
		if (this.viewType == 0) {
			userName.setVisibility(View.GONE);
		} else if (this.viewType == 1) {
			if (info.createUid == selfId
					|| (friendIds != null && friendIds.contains(info.createUid))) {
				userName.setText(R.string.me);
			} else {
				userName.setText(info.createUser);
			}
		}

		if (CommonUtils.isEmpty(info.picUrl)) {
			userIcon.setImageResource(R.drawable.empty_pic);
		} else {
			imageLoader.displayImage(info.picUrl, userIcon,
					this.displayOptions, imageLoadingListener);
		}
		// The time label joins the source name for commType with the formatted postTime.
		time.setText(CommonUtils.getSourceName(activity, info.commType) + " "
				+ CommonUtils.formatDateLabel(info.postTime));

		// fileLocalPath is preferred over message as the source for both the image and the record. When both are
		// empty, the view is hidden.
		if (info.recordType == 2) {
			contentImage.setVisibility(View.VISIBLE);
			if (CommonUtils.isNotEmpty(info.fileLocalPath)) {
				contentImage.setImageURI(Uri.parse(info.fileLocalPath));
			} else if (CommonUtils.isNotEmpty(info.message)) {
				contentImage.setImageURI(Uri.parse(info.message));
			} else {
				contentImage.setVisibility(View.GONE);
			}
			contentRecord.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
		} else if (info.recordType == 1) {
			contentRecord.setVisibility(View.VISIBLE);
			if (CommonUtils.isNotEmpty(info.fileLocalPath)) {
				contentRecord.setURI(Uri.parse(info.fileLocalPath));
			} else if (CommonUtils.isNotEmpty(info.message)) {
				contentRecord.setURI(Uri.parse(info.message));
			} else {
				contentRecord.setVisibility(View.GONE);
			}
			contentImage.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			contentRecord.setSoundLen(info.second);
		} else if (info.recordType == 9) {
			content.setVisibility(View.VISIBLE);
			// For a received file, the local name is the part of message after the last "/", e.g.
			// ".../a/b.pdf" gives "b.pdf" in the receive directory. When that file exists, its
			// path goes into fileLocalPath, which handleFileClick then opens.
			if (direction == 1 && CommonUtils.isNotEmpty(info.message)) {
				File file = new File(getReceiveDirectory()
						+ "/"
						+ info.message
								.substring(info.message.lastIndexOf("/") + 1,
										info.message.length()));
				if (file.exists()) {
					content.setText(TextFormatter
							.format(activity
									.getString(
											R.string.send_file_receive_file_prompt_see_it,
											info.createUser)));
					info.fileLocalPath = file.getAbsolutePath();
				} else if (downloadingMap.get(info.id) != null
						&& (Boolean) downloadingMap.get(info.id)) {
					// When no local file exists, a true download flag shows the loading prompt; a
					// false or missing flag shows the plain receive prompt.
					content
							.setText(TextFormatter.format(activity
									.getString(
											R.string.send_file_receive_file_prompt_loading,
											info.createUser)));
				} else {
					content.setText(TextFormatter.format(activity
							.getString(
									R.string.send_file_receive_file_prompt, info.createUser)));
				}
			} else if (direction == 2) {
				content.setText(activity
						.getString(R.string.send_file_send_file_prompt));
			}
			// content_tag carries message for the long-click handler. When message is empty, the file row is
			// hidden.
			if (CommonUtils.isNotEmpty(info.message)) {
				content.setTag(R.id.content_tag, info.message);
			} else {
				content.setVisibility(View.GONE);
			}
			contentImage.setVisibility(View.GONE);
			contentRecord.setVisibility(View.GONE);
		} else {
			// Every other record type is drawn as text: emotions and emoji become spans, and links
			// become clickable.
			SpannableString span = EmotionUtil.toSpannable(activity, info.message);
			content.setText(span);
			EmojiHelper.setFaceText(content, span, true);
			content.setMovementMethod(ClickableLinkMethod
					.getSharedInstance());
			content.setVisibility(View.VISIBLE);
			contentImage.setVisibility(View.GONE);
			contentRecord.setVisibility(View.GONE);
		}

		// The same own-side test as the direction choice, so right rows show state and left rows
		// hide it.
		if (info.createUid == selfId
				|| (friendIds != null && friendIds.contains(info.createUid))) {
			stateLayout.setVisibility(View.VISIBLE);
			// With commType 1 or viewType 1, only the sending (sendStatus 0) and failed (sendStatus 2) states show. The
			// read states are shown only in the other branch.
			if (info.commType == 1 || viewType == 1) {
				switch (info.sendStatus) {
				case 0:
					progressbar.setVisibility(View.VISIBLE);
					sendFail.setVisibility(View.GONE);
					readState.setVisibility(View.GONE);
					break;
				case 2:
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.VISIBLE);
					readState.setVisibility(View.GONE);
					break;
				default:
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
					readState.setVisibility(View.GONE);
					break;
				}
			} else {
				// Here sendStatus 1 shows unread, 0 shows the progress bar, 3 shows arrived but
				// unread, 4 shows read and 2 shows the fail icon. Any other value leaves these
				// three views as the recycled row had them.
				switch (info.sendStatus) {
				case 1:
					readState.setText(R.string.unreaded);
					readState.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
					break;
				case 0:
					progressbar.setVisibility(View.VISIBLE);
					sendFail.setVisibility(View.GONE);
					readState.setVisibility(View.GONE);
					break;
				case 3:
					readState.setText(R.string.arrive_unreaded);
					readState.setVisibility(View.VISIBLE);
					readState.requestLayout();
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
					break;
				case 4:
					readState.setText(R.string.readed);
					readState.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
					break;
				case 2:
					progressbar.setVisibility(View.GONE);
					sendFail.setVisibility(View.VISIBLE);
					readState.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		} else {
			stateLayout.setVisibility(View.GONE);
			// A createUid of -101 marks a notice row. Its text is replaced by the notice built with message as
			// the id.
			if (info.createUid == -101) {
				userName.setTextColor(Color.RED);
				SpannableString text = buildNoticeText(info.message);
				content.setText(text);

				userIcon.setImageResource(R.drawable.logo_linphone_57x57);
			}
		}

		// A isRead of 0 is handled once per message. isRead is set to 1 before hideTopic, so redrawing the
		// row does not repeat it. Status 4 is sent only when createUid is not the current user.
		if (info.isRead == 0) {
			info.isRead = 1;
			userManager.hideTopic(info.id);
			if (info.createUid != userManager.getUserId()) {
				userManager.topicService.pushTopicStatus(
						4, info.sid, info.createUid);
			}
		}

		return convertView;
	}

	/**
	 * Built in the constructor and shared by every avatar load.
	 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * These listener fields are initialised before the constructor body runs, and each holds this
	 * adapter, so all rows share one instance of each.
	 */
	SourceClickListener sendProgressListener = new ForwardMessageCallback(this);

	TagHandler messageCallback = new ButtonTagHandler(this);
	TaskCallback taskCallback = new DialogTaskCallback(this);

	View.OnClickListener clickListener = new DialogClickListener(this);

	/* 长按对话 */
	View.OnLongClickListener longClickListener = new DialogLongClickListener(this);
}
