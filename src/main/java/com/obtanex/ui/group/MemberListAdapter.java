/*
 * Shows a list of GroupMember entries as rows with a round avatar and a name for
 * OrgTipicMemberActivity. Avatars load through the activity's imageLoader3 with display options
 * built once in the constructor, and rows reuse their views through a MemberViewHolder kept as the
 * view's tag.
 */
package com.obtanex.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.GroupMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

class MemberListAdapter extends BaseAdapter {
	
	int imageSize;
	private DisplayImageOptions displayOptions;
	/**
	 * Held by reference, so changes made to the list elsewhere appear here once the adapter is
	 * told to refresh.
	 */
	private List members;
	final OrgTipicMemberActivity activity;

	public MemberListAdapter(OrgTipicMemberActivity activity, List members) {
		this.activity = activity;
		
		// The avatar size is 50dp in pixels and half of it is the corner radius, so a square
		// avatar is drawn as a circle, e.g. 150 px gives a radius of 75.
		imageSize = DensityUtil.dip2px(activity, 50.0F);
		
		displayOptions = ImageOptions.createOptionsWithListener(
				R.drawable.default_user_icon, 
				new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(imageSize / 2));
		
		this.members = members;
	}
	
	public int getCount() {
		return members.size();
	}

	public Object getItem(int position) {
		return members.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.group_orgtopic_member_item, null);
			
			holder = new MemberViewHolder(activity);
			holder.icon = (UrlRoundImageView) convertView.findViewById(R.id.header_icon);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		
		GroupMember member = (GroupMember) members.get(position);
		
		activity.imageLoader3.displayImage(member.iconUrl, holder.icon, displayOptions);
		// A null name becomes empty text, so a recycled row never keeps the previous member's
		// name.
		holder.name.setText(member.name != null ? member.name : "");
		
		return convertView;
	}

}
