package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.quameeting.R;

class MessageCursorAdapter extends CursorAdapter {
	final MeetingBoxPopup meetingBox;

	LayoutInflater inflater;
	Cursor cursor;

	public MessageCursorAdapter(MeetingBoxPopup meetingBoxPopup, Context context, Cursor c) {
		super(context, c);
		meetingBox = meetingBoxPopup;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cursor = c;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();

		MeetingMessage msg = MeetingDao.meetingRecordFromCursor(cursor);

		if (msg != null) {

			String title = null;
			switch (msg.type) {
			case 9:
				holder.icon.setImageResource(R.drawable.qm_box_item_img_icon);
				title = msg.senderName + ":上传了一个附件";
				break;
			case 0:
				holder.icon.setImageResource(R.drawable.qm_box_item_text_icon);
				title = msg.senderName + ":" + msg.content;
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.qm_box_item_img_icon);
				title = msg.senderName + ":发送了一段录音";
				break;
			case 2:
				holder.icon.setImageResource(R.drawable.qm_box_item_img_icon);
				title = msg.senderName + ":上传了一张图片";
				break;
			}

			holder.titleText.setText(title);
		}
	}

	@Override
	public Object getItem(int position) {
		if (cursor.moveToPosition(position)) {
			return MeetingDao.meetingRecordFromCursor(cursor);
		}
		return null;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MessageViewHolder holder = new MessageViewHolder(this);
		View view = LayoutInflater.from(meetingBox.activity).inflate(R.layout.meeting_box_pw_item, null);
		holder.numberText = (TextView) view.findViewById(R.id.tv_num);
		holder.numberText.setVisibility(View.GONE);
		holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
		holder.titleText = (TextView) view.findViewById(R.id.tv_title);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void onContentChanged() {

		super.onContentChanged();

	}
}
