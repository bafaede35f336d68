/*
 * Binds a meeting's chat rows from a cursor. Each row has a right bubble for the current user's
 * messages and a left bubble for everyone else's. bindView builds a MeetingMessage from the row
 * and decides whether to show a timestamp from the previous row's create_time. It then renders a
 * system line, an image or file item, or text that may be HTML with emoji and a clickable recharge
 * button. Image and edit-button clicks go to the owning fragment, and long clicks on text go to
 * its longClickListener.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageOptions;

import java.text.SimpleDateFormat;

class MeetingMsgAdapter extends CursorAdapter {
	LayoutInflater inflater;
	/**
	 * Captured once at construction and compared with each sender id to choose the bubble side.
	 */
	private int selfUserId;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Avatar options: the default icon serves as placeholder, for an empty address and on failure,
	 * with memory and disk caching.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	final MeetingDetailMsgFragment owner;

	public MeetingMsgAdapter(final MeetingDetailMsgFragment owner,
			Context context, Cursor cursor) {
		super(context, cursor);
		this.owner = owner;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selfUserId = owner.userManager.getUserId();
		this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showStubImage(R.drawable.qm_msg_default_usericon)
				.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
				.showImageOnFail(R.drawable.qm_msg_default_usericon).cacheInMemory().cacheOnDisc()
				.displayer(ImageOptions.createMemoryCache(owner.activity, 60)).build();
	}
	
	private MeetingMessage toMessage(Cursor cursor){
		return MeetingDao.meetingRecordFromCursor(cursor);
	}
	
	/**
	 * Moves the owner's messageCursor to the position and builds the message from it, so that
	 * cursor is left at the new position.
	 */
	public MeetingMessage getMessage(int position) {
		this.owner.messageCursor.moveToPosition(position);
		return toMessage(this.owner.messageCursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MsgViewHolder holder = (MsgViewHolder) view.getTag();
		long preCreateTime = 0;
		// On the first row, moveToPrevious fails and leaves the cursor before the first row, so
		// the moveToNext below returns to the bound row in both cases. preCreateTime stays 0
		// there, which makes the first row always show its time.
		if (cursor.moveToPrevious()) {
			preCreateTime = cursor.getLong(cursor
					.getColumnIndex("create_time"));
		}
		cursor.moveToNext();

		MeetingMessage record = toMessage(cursor);
		if (record != null) {
			View bubble = null;
			if (record.senderId == selfUserId) {
				holder.rightItem.setVisibility(View.VISIBLE);
				holder.leftItem.setVisibility(View.GONE);
				bubble = holder.rightItem;
			} else {
				holder.leftItem.setVisibility(View.VISIBLE);
				holder.rightItem.setVisibility(View.GONE);
				bubble = holder.leftItem;
			}

			// A timestamp appears only when this message is at least 60 seconds after the previous
			// row: 45 seconds later keeps it hidden, while 60 seconds shows it.
			if (record.createTime.getTime() - preCreateTime < 60 * 1000) {
				holder.timeText.setVisibility(View.GONE);
			} else {
				holder.timeText.setText(timeFormat.format(record.createTime));
				holder.timeText.setVisibility(View.VISIBLE);
			}

			// Types 10 to 13 render only as sysStateText with the bubble hidden, and return before
			// any bubble content is bound.
			if (!(record.type == 10 || record.type == 12 || record.type == 11 || record.type == 13)) {
				holder.sysStateText.setVisibility(View.GONE);
				bubble.setVisibility(View.VISIBLE);
			} else {
				bubble.setVisibility(View.GONE);
				holder.sysStateText.setVisibility(View.VISIBLE);
				holder.sysStateText.setText(record.content);
				return;
			}

			ImageView userIcon = (ImageView) bubble
					.findViewById(R.id.user_icon);
			TextView userName = (TextView) bubble.findViewById(R.id.user_name);
			TextView content = (TextView) bubble.findViewById(R.id.content);

			FrameLayout stateLayout = (FrameLayout) bubble
					.findViewById(R.id.state_layout);
			ProgressBar progressBar = (ProgressBar) bubble
					.findViewById(R.id.progressbar);
			ImageView sendFail = (ImageView) bubble
					.findViewById(R.id.send_fail);
			ImageView msg_img = (ImageView) bubble
					.findViewById(R.id.content_image);
			ImageButton board_img_edit = (ImageButton) bubble
					.findViewById(R.id.board_img_edit);
			View bubblePanel = bubble.findViewById(R.id.content_layout);
			board_img_edit.setOnClickListener(this.owner);

			// Tags the bubble panel with this row's cursor position, and the long-click listener
			// set on that panel receives it.
			bubblePanel.setTag(Integer.valueOf(cursor.getPosition()));

			userName.setText(record.senderName);
			if (record.senderId == selfUserId) {
				userName.setVisibility(View.GONE);
			} else {
				userName.setVisibility(View.VISIBLE);
			}

			// Reset on every bind because rows are recycled; only recordType 2 shows it again.
			board_img_edit.setVisibility(View.GONE);
			if (record.recordType != 0) {
				// image
				msg_img.setTag(record);
				// Clearing the bitmap first keeps a recycled row from showing an earlier image;
				// non-zero types other than 9 and 2 stay blank.
				msg_img.setImageBitmap(null);
				// recordType 9 shows a fixed file icon. Type 2 loads from the local file when
				// localPath is set and from remoteUrl otherwise, and shows the edit button tagged
				// with the record.
				if (record.recordType == 9) {
					msg_img.setImageResource(R.drawable.qm_msg_file);
				} else if (record.recordType == 2) {
					if (CommonUtils.isNotEmpty(record.localPath)) {
						// 编辑提交的图片
						board_img_edit.setTag(record);
						imageLoader.displayImage("file://" + record.localPath,
								msg_img,
								ImageOptions.createOptions(R.drawable.empty_pic),
								this.owner.imageLoadListener);
					} else {
						// 下载的正常白板图片
						board_img_edit.setTag(record);
						imageLoader.displayImage(record.remoteUrl, msg_img,
								ImageOptions.createOptions(R.drawable.empty_pic),
								this.owner.imageLoadListener);
					}
					board_img_edit.setVisibility(View.VISIBLE);
				}

				content.setVisibility(View.GONE);
				msg_img.setVisibility(View.VISIBLE);

				msg_img.setOnClickListener(owner);
				// Removes any long-click listener a recycled text row may have left, so
				// long-pressing an image does nothing here.
				bubblePanel.setOnLongClickListener(null);

			} else {
				// text
				if (record.type != 0) {
					// Type 101 replaces the content with a dial-in tip built from the meeting
					// access code and the extra-info phone, or an empty phone when there is no
					// extra info.
					if (record.type == 101) {
						final String phone = owner.extraInfo != null ? owner.extraInfo.phone
								: "";
						record.content = MeetingConfig
								.buildDialInTip(owner.meetingTopic.accessCode, phone);
					}
					if (record.type == 102) {
						// The span below covers the last five characters of the spannable, which
						// is the length of "[btn]".
						record.content += "<br><br>[btn]";
					}
					Spanned fromHtml = Html.fromHtml(record.content,new HtmlImageGetter(this), null);
					SpannableString rechargeSpannable = EmojiHelper.toFaceSpannable(content.getContext(), fromHtml, 1.3f, 0, true, content.getTextSize());
					if (record.type == 102) {
						rechargeSpannable.setSpan(new RechargeSpan(this.owner, this.owner.getActivity(), R.drawable.qm_recharge_btn, new RechargeClickListener(this)),
								rechargeSpannable.length() - 5,
								rechargeSpannable.length(),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						// Created once and kept on the owner, so all recharge rows share one
						// SpanLinkMovement that turns taps on the span into clicks.
						if(this.owner.detailPanel == null){
							this.owner.detailPanel = new SpanLinkMovement(this.owner);
						}
						content.setMovementMethod(this.owner.detailPanel);
					}
					content.setText(rechargeSpannable);
				} else {
					// Type 0 text goes through EmotionUtil and EmojiHelper instead of HTML
					// parsing.
					SpannableString ss = EmotionUtil.toSpannable(
							owner.activity, record.content);
					content.setText(ss);
					EmojiHelper.setFaceText(content, ss, true);
				}
				content.setVisibility(View.VISIBLE);
				msg_img.setVisibility(View.GONE);
				bubblePanel.setOnLongClickListener(this.owner.longClickListener);
			}

			// user icon
			if (CommonUtils.isEmpty(record.senderIcon)) {
				userIcon.setImageResource(R.drawable.qm_msg_default_usericon);
			} else {
				imageLoader.displayImage(record.senderIcon, userIcon,
						this.displayOptions, null);
			}

			// state 0 shows progress, 2 shows the failure icon, any other value hides both;
			// other senders' messages never show either.
			if (record.senderId == selfUserId) {
				switch (record.state) {
				case 0:
					progressBar.setVisibility(View.VISIBLE);
					sendFail.setVisibility(View.GONE);
					break;
				case 2:
					progressBar.setVisibility(View.GONE);
					sendFail.setVisibility(View.VISIBLE);
					break;
				default:
					progressBar.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
					break;
				}
			} else {
				progressBar.setVisibility(View.GONE);
				sendFail.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = this.inflater.inflate(
				R.layout.meeting_msg_item, parent, false);
		// The holder keeps only the views shared by every row; bubble children are looked up on
		// each bind because the bubble side changes.
		MsgViewHolder holder = new MsgViewHolder(this.owner);
		holder.rightItem = view.findViewById(R.id.meeting_msg_item_right);
		holder.leftItem = view.findViewById(R.id.meeting_msg_item_left);
		holder.timeText = (TextView) view.findViewById(R.id.time);
		holder.sysStateText = (TextView) view.findViewById(R.id.sys_state_text);
		view.setTag(holder);
		return view;
	}
}
