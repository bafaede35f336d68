/*
 * Displays one cooperation reply: avatar, name, emotion-rendered text and relative time are bound
 * in the constructor, and the reply's pictures are loaded in the background. Image loading uses
 * two threads: loadImages downloads and decodes on a worker, then hands the bitmaps and paths to
 * ShowImagesRunnable on the UI thread, which adds them to replyContainer. recycleImages releases
 * those bitmaps and removes the added views. The optional transfer button forwards the reply to
 * the first user of the topic, then opens a dialog screen for that user and finishes the host
 * activity.
 */
package com.obtanex.ui.group.cooperation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.group.ContactUpdateCallback;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.util.ArrayList;
import java.util.List;

public class ReplyItemView extends RelativeLayout implements View.OnClickListener {
	private FeedItemInfo reply;
	private TextView userNameView;
	private TextView contentView;
	LinearLayout replyContainer;
	Context context;
	private int topicId;
	private ImageFileCache imageResolver;
	/**
	 * Filled by loadImages and read by ShowImagesRunnable. Entry i of bitmaps was decoded from
	 * entry i of imagePaths, so the two lists must be added to in step.
	 */
	List bitmaps = null;
	List imagePaths = null;
	private UserManager userManager;
	private boolean showTransfer;

	/**
	 * The context must be an Activity, because it is cast to reach the application's UserManager
	 * and later to post work to the UI thread.
	 */
	public ReplyItemView(Context context, int topicId, FeedItemInfo item,
			boolean showTransfer) {
		super(context);
		this.showTransfer = showTransfer;
		this.topicId = topicId;
		imageResolver = new ImageFileCache(context);
		userManager = ((LingxiApplication) ((Activity) context)
				.getApplication()).getUserManager();
		this.context = context;
		this.reply = item;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to the view itself, so the lookups below
		// search this view's own children.
		View view = inflater.inflate(R.layout.cooperation_reply_view, this);
		ImageView headImageView = (ImageView) view
				.findViewById(R.id.user_icon);
		userNameView = (TextView) view.findViewById(R.id.user_name);
		contentView = (TextView) view.findViewById(R.id.huifu_content);
		TextView timeView = (TextView) view.findViewById(R.id.add_time);
		replyContainer = (LinearLayout) view
				.findViewById(R.id.huifu_content_layout);
		TextView transferView = (TextView) view.findViewById(R.id.transfer);
		transferView.setOnClickListener(this);
		if (showTransfer) {
			transferView.setVisibility(View.VISIBLE);
		} else {
			transferView.setVisibility(View.GONE);
		}

		if (reply != null) {
			if (reply.creator != null) {
				// creatorAvatar is used as the icon URI and creatorName as the shown name; a blank
				// creatorAvatar keeps the layout's icon.
				if (CommonUtils.isNotEmpty(reply.creator.creatorAvatar)) {
					headImageView.setImageURI(Uri
							.parse(reply.creator.creatorAvatar));
				}
				userNameView.setText(reply.creator.creatorName);
			}

			SpannableString content = EmotionUtil.getExpressionString(context,
					reply.content, "bq_[0-9]{1,2}");
			contentView.setText(content);
			timeView.setText(CommonUtils.formatRelativeTime(context,
					reply.postTime));
			// The thread is started only when a reply is present, because loadImages reads reply
			// without a null check.
			new Thread(new LoadImagesRunnable(this)).start();
		}
	}

	final void loadImages() {
		// Without pictures, bitmaps stays null and no UI work is posted.
		if (reply.pictureList != null && reply.pictureList.size() > 0) {
			bitmaps = new ArrayList(reply.pictureList.size());
			imagePaths = new ArrayList(reply.pictureList.size());
			Bitmap bitmap;
			String imageUrl;
			String path;

			for (int i = 0; i < reply.pictureList.size(); i++) {
				imageUrl = (String) reply.pictureList.get(i);
				path = imageResolver.downloadPic(imageUrl);
				// An empty path skips only that picture; the other pictures are still decoded and
				// shown.
				if (CommonUtils.isEmpty(path))
					continue;
				// contentView may not be laid out yet when this runs on the worker, giving a width
				// of 0, so 100 is used as the decode width.
				int width = contentView.getWidth();
				if (width <= 0) {
					width = 100;
				}
				bitmap = BitmapUtil.decodeByWidth(path, width);
				bitmaps.add(bitmap);
				imagePaths.add(path);
			}
			((Activity) context).runOnUiThread(new ShowImagesRunnable(this));
		}
	}

	/**
	 * Recycles each bitmap that is still live and then drops the list. The container keeps its
	 * first child and removes every view added after it: with 4 children, removeViews(1, 3) leaves
	 * only index 0. Nothing happens when no bitmaps were loaded.
	 */
	public void recycleImages() {
		if (bitmaps != null && bitmaps.size() > 0) {
			Bitmap b;
			for (int i = 0; i < bitmaps.size(); i++) {
				b = (Bitmap) bitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			bitmaps = null;
			replyContainer.removeViews(1, replyContainer.getChildCount() - 1);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transfer:
			// The picture download blocks, so the forward runs on a worker thread and its result is
			// shown back on the UI thread.
			new Thread() {
				public void run() {
					// The forward targets only the first user in the topic's UserInfo and needs a
					// contactId above 0. Otherwise id stays 0 and the failure toast is shown.
					UserInfo userInfo = userManager.dataManager.getUserInfo(topicId);
					RoleAccountUser contact = null;
					long id = 0;
					if (userInfo != null && userInfo.users != null
							&& userInfo.users.size() > 0) {
						contact = (RoleAccountUser) userInfo.users.get(0);
						if (contact != null && contact.contactId > 0) {
							String path = null;
							// Only the first picture is downloaded. If it yields a path, the
							// picture is sent with sendContactTopic; if there is no picture or the
							// download fails, the reply text is sent with sendContactMessage.
							if (reply.pictureList != null && reply.pictureList.size() > 0) {

								String imageUrl = (String) reply.pictureList.get(0);
								path = imageResolver.downloadPic(imageUrl);
							}

							if (CommonUtils.isNotEmpty(path)) {
								id = userManager.topicService.sendContactTopic(userInfo.sessionId,
										contact.contactId, contact.contactName, 2, 0, path, userInfo.groupId);
							} else {
								id = userManager.topicService.sendContactMessage(userInfo.sessionId,
										contact.contactId, contact.contactName, contact.mobile, "",
										reply.content, 0, 0, userInfo.groupId);
							}
						}
					}
					// Copied into final locals so the UI-thread Runnable can read the send result
					// and the recipient.
					final long sentId = id;
					final RoleAccountUser sentTo = contact;
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							// A positive id from either send call counts as success. The dialog
							// screen is then opened for the recipient, and the host activity is
							// finished.
							if (sentId > 0) {
								Toast.makeText(context, R.string.SUCCESS_SEND_INFO,
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(context, NewDialogActivity.class);
								intent.putExtra("style", 0);
								intent.putExtra("topic_type", 0);
								intent.putExtra("operation_class_name",
										ContactUpdateCallback.class.getName());
								if (null != sentTo) {
									DialogUserVo vo = new DialogUserVo();
									vo.id = sentTo.contactId;
									vo.sessionId = userInfo.sessionId;
									vo.name = sentTo.contactName;
									if (sentTo.contactId > 0) {
										vo.flag = 3;
									} else {
										vo.flag = 1;
									}
									vo.nickname = sentTo.mobile;
									vo.avatar = sentTo.headPic;
									vo.role = userInfo.sessionId;
									intent.putExtra("dialog_user_vo", vo);
									context.startActivity(intent);
								}
								((Activity) context).finish();
							} else {
								Toast.makeText(context, R.string.FAILURE_SEND_INFO,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
			break;
		}
	}
}
