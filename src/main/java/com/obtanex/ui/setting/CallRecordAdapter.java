package com.obtanex.ui.setting;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.CallMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;

class CallRecordAdapter extends BaseAdapter {
	final CallRecordDetailActivity activity;

	CallRecordAdapter(CallRecordDetailActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.callRecord.members == null ? 0 : activity.callRecord.members.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecordViewHolder vh;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.conference_call_item, null);
			vh = new CallRecordViewHolder(this);

			vh.icon = (ImageView) convertView.findViewById(R.id.user_icon);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.phone = (TextView) convertView.findViewById(R.id.phone);
			vh.status = (TextView) convertView.findViewById(R.id.status);
			vh.note = (TextView) convertView.findViewById(R.id.note);
			convertView.setTag(vh);
		} else {
			vh = (CallRecordViewHolder) convertView.getTag();
		}
		vh.status.setVisibility(View.VISIBLE);
		vh.note.setVisibility(View.GONE);
		vh.phone.setVisibility(View.GONE);
		CallMember m = (CallMember) activity.callRecord.members.get(position);
		if (m != null) {
			if (CommonUtils.isNotEmpty(m.headpic)) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(m.headpic, vh.icon, ImageOptions.createOptionsWithListener(R.drawable.empty_pic, activity.displayOptions));
			} else {
				vh.icon.setImageResource(R.drawable.empty_pic);
			}
			if (m.name.equals(activity.phoneNumber)) {
				vh.name.setText(activity.userName);
			} else {
				vh.name.setText(m.name);
			}
			vh.phone.setText(m.phone);
			vh.status.setText(activity.getString(R.string._user_long_time, m.longTime + ""));
			vh.status.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
