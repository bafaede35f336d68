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
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;

class MeetingCursorAdapter extends CursorAdapter {
	final MeetingBoxPopup meetingBox;

	LayoutInflater inflater;
	Cursor cursor;

	public MeetingCursorAdapter(MeetingBoxPopup meetingBoxPopup, Context context, Cursor c) {
		super(context, c);
		meetingBox = meetingBoxPopup;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cursor = c;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		MeetingViewHolder holder = (MeetingViewHolder) view.getTag();

		Meeting model = MeetingDao.meetingFromCursor(cursor);

		if (model != null) {

			holder.numberText.setText(cursor.getPosition() + 1 + "");
			String date = model.startTime != null ? meetingBox.dateFormat.format(model.startTime) : "时间待确定";
			String title = meetingBox.activity.getString(R.string.meeting_box_item_model, model.createUname, date,model.title);

			holder.titleText.setText(title);
		}
	}

	@Override
	public Object getItem(int position) {
		if (cursor.moveToPosition(position)) {
			return MeetingDao.meetingFromCursor(cursor);
		}
		return null;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		MeetingViewHolder holder = new MeetingViewHolder(this);
		View view = LayoutInflater.from(meetingBox.activity).inflate(R.layout.meeting_box_pw_item, null);
		holder.numberText = (TextView) view.findViewById(R.id.tv_num);
		holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
		holder.icon.setVisibility(View.GONE);
		holder.titleText = (TextView) view.findViewById(R.id.tv_title);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void onContentChanged() {

		super.onContentChanged();

	}
}
