/*
 * Runs on the main thread, where the receiver and the listeners send messages to update the dialog
 * screen. Message 0 replaces one topic in activity.historyTopics by id. Message 1 appends the
 * newest topics from the DAO. Message 2 sets up the header and buttons for the current style.
 * Message 3 scrolls to the end. Message 1 queues message 3 after changing the adapter, so the
 * scroll follows the refresh.
 */
package com.obtanex.ui.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.TimeUtil;

import java.util.List;

final class NewDialogHandler extends Handler {
	final NewDialogActivity activity;

	NewDialogHandler(NewDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 刷新单条话题

			// obj must be a boxed Integer; the receiver puts an int ltid there.
			int ltid = (Integer) msg.obj;

			if (activity.historyTopics != null && activity.historyTopics.size() > 0) {
				// The scan runs from the end and stops at the first topic whose id matches.
				for (int i = activity.historyTopics.size() - 1; i >= 0; i--) {
					topicinfo topic = (topicinfo) activity.historyTopics.get(i);
					if (topic.id == ltid) {
						// If the stored copy is null, the old entry stays in the list unchanged.
						topicinfo newtopic = activity.userManager.getTopic(ltid);
						if (newtopic != null) {
							// 防止回话信息的读取情况被重置
							newtopic.isRead = topic.isRead;

							// 列表刷新
							activity.historyTopics.set(i, newtopic);
						}

						// 把话题详情刷新掉
						if (topic.id == activity.topic.id) {
							// activity.topic then points at the very object held in the list, so
							// the header and the row share one instance.
							activity.topic = (topicinfo) activity.historyTopics.get(i);

							System.out.println("handler-----------------------------------------------------------------------");
						}
						break;
					}
				}
			}

			System.out.println("handler_end_mainTopicId:" + activity.mainTopicId + "_ltid：" + ltid + "-----------------------------------------------------------------------");

			// 会话刷新
			activity.listAdapter.notifyDataSetChanged();

			break;
		case 1:// 刷新话题

			List<topicinfo> topics = null;
			switch (activity.style) {
			case 0:
				// Fetches at most 100 topics from offset 0 with mode argument 2. LoadTopicsTask
				// passes 1 for this argument. The rows are appended after the ones already loaded.
				topics = DaoManager.getTopicDao().listChatTopics(activity.dialogUser.role, activity.dialogUser.id, 2, 0, 100);
				break;
			case 1:
				topics = DaoManager.getTopicDao().listTinyMailsByLtid(activity.topic.id, 2, 0, 100);
				break;
			}
			if (topics != null && topics.size() > 0) {
				activity.historyTopics.addAll(topics);

				// 强制刷新到最底
				activity.listAdapter.notifyDataSetChanged();
				// Sent as a new message, so the scroll runs after the adapter change has been
				// handled.
				sendEmptyMessage(3);
			}
			break;
		// Style 0 sets up a one-to-one chat header with phone and cooperation buttons. Style 1
		// sets up a group topic header with the creator, the title, the content and the time.
		case 2:
			if (activity.style == 0) {

				activity.titleText.setText(activity.dialogUser.name);

				activity.multCallButton.setVisibility(View.GONE);

				// The phone button is shown only when dialogFlag is false and dialogUser.nickname (the
				// partner's phone) is non-empty.
				if (activity.dialogFlag) {
					activity.cooperationButton.setVisibility(View.VISIBLE);
					activity.phoneButton.setVisibility(View.GONE);
				} else {
					activity.cooperationButton.setVisibility(View.GONE);
					activity.phoneButton.setVisibility(View.VISIBLE);
					// The phone button is first shown, then hidden again when the nickname is
					// empty.
					if (CommonUtils.isEmpty(activity.dialogUser.nickname)) {
						activity.phoneButton.setVisibility(View.GONE);
					}
				}

				// 设置发送方式
				if (activity.dialogUser.type == 0) {
					// Type 0 lets the send bar send any kind of content; type 1 limits it to text.
					activity.sendMethodText.setText(R.string.send_talker);
					activity.sendBar.setOnlySendText(false);
				} else if (activity.dialogUser.type == 1) {
					activity.sendMethodText.setText(R.string.send_sms);
					activity.sendBar.setOnlySendText(true);
				}

				// Both send-method views end hidden whatever the type, while the text set above is
				// kept.
				activity.sendMethodText.setVisibility(View.GONE);
				activity.sendMethodImage.setVisibility(View.GONE);

				activity.drawer.setVisibility(View.GONE);
				if (activity.emptyView != null) {
					activity.emptyView.setVisibility(View.GONE);
				}

			} else if (activity.style == 1) {

				if (activity.emptyView != null) {
					activity.emptyView.setVisibility(View.VISIBLE);
				}

				// 设置标题
				activity.titleText.setText(activity.topic.title);

				// 设置发送方式
				activity.sendMethodText.setVisibility(View.GONE);
				activity.sendMethodImage.setVisibility(View.GONE);

				activity.phoneButton.setVisibility(View.GONE);
				activity.cooperationButton.setVisibility(View.GONE);
				// This branch only ever shows the button. If the user is not the creator, it keeps
				// the visibility it had before.
				if (activity.userManager.getUserId() == activity.topic.createUid) {
					activity.multCallButton.setVisibility(View.VISIBLE);
				}

				activity.sendMethodText.setVisibility(View.GONE);
				activity.drawer.setVisibility(View.VISIBLE);

				// dialog顶部的话题展示
				activity.createUserNameText.setText(activity.getString(R.string._create_user_name, activity.topic.createUser));
				if (CommonUtils.isNotEmpty(activity.topic.creatorHeadUrl)) {
					// ImageLoader loads the creator's avatar into the view asynchronously, using
					// the activity's display options.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(activity.topic.creatorHeadUrl, activity.createUserHeadImage, activity.displayOptions, null);
				} else {
					activity.createUserHeadImage.setImageResource(R.drawable.empty_pic);
				}

				if (CommonUtils.isNotEmpty(activity.topic.title)) {
					activity.mainTitleText.setText(activity.topic.title);
				} else {
					activity.mainTitleText.setText(" ");
				}

				// Message types 2, 9 and 1 are shown as image, file and recording placeholders.
				// Any other type shows the raw message text.
				String msgContent = activity.topic.message;
				switch (activity.topic.msgType) {
				case 2:
					msgContent = "【图片】";
					break;
				case 9:
					msgContent = "【文件】";
					break;
				case 1:
					msgContent = "【录音】";
					break;
				}

				// EmojiHelper renders any emoji codes in the content as images.
				EmojiHelper.setFaceText(activity.mainContentText, msgContent, true);

				activity.refreshJoinUsers();
				activity.createTimeText.setText(TimeUtil.formatTime(activity.topic.postTime));
			}
			break;
		case 3:// 刷新到最底
			// Selects by the list size, which points to the end of the list.
			if (activity.historyTopics != null && activity.historyTopics.size() > 0) {
				((ListView) activity.listView.getRefreshableView()).setSelection(activity.historyTopics.size());
			}
			break;
		default:
			break;
		}
	}
}
