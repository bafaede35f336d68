/*
 * Binds the GroupView's FeedSnapshot list to group_item rows showing the group's icon, name,
 * unread badge and latest message with its time. Rows reuse their child views through a
 * GroupViewHolder kept as the view's tag, and all data comes from fields of the shared groupView
 * (items, inflater, image loader, business manager).
 */
package com.obtanex.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.dal.model.FeedSnapshot;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;

import java.text.SimpleDateFormat;

class GroupAdapter extends BaseAdapter {
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadListener = new ImageFadeInListener();
	
	final GroupView groupView;
	
	GroupAdapter(GroupView groupView) {
		this.groupView = groupView;
	}

	public int getCount() {
		// Reports 0 while items is null, so the list stays empty until data is set.
		return groupView.items == null ? 0 : groupView.items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		
		// Views are inflated and looked up only when no recycled view is offered; later calls read
		// the cached holder from the tag.
		if (convertView == null) {
			convertView = groupView.inflater.inflate(R.layout.group_item, null);

			holder = new GroupViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
			holder.name = (TextView) convertView.findViewById(R.id.group_name);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.num);
			holder.lastMessage = (TextView) convertView.findViewById(R.id.last_message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.messageParent = convertView.findViewById(R.id.message_parent);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		FeedSnapshot org = (FeedSnapshot) groupView.items.get(position);
		
		if (CommonUtils.isNotEmpty(org.iconUrl)) {
			String imageUrl = org.iconUrl;
			groupView.imageLoader.displayImage(imageUrl, holder.icon, groupView.imageOptions, imageLoadListener);
		} else {
			holder.icon.setImageResource(R.drawable.business_group_default_icon);
		}
		
		// Counts above 99 show as "99+", e.g. 150 gives "99+" and 42 gives "42". While the badge
		// shows, the last-message text gets 20dp of right padding, and the padding is reset to 0
		// otherwise so a recycled row does not keep it.
		int unreadnum = groupView.businessManager.groupManager.countRecords(org.groupId);
		if(unreadnum > 0){
			String num = unreadnum + "";
			if(unreadnum > 99){
				num = "99+";
			}
			holder.lastMessage.setPadding(0, 0, DensityUtil.dip2px(groupView.context, 20.0F) , 0);
			holder.unreadCount.setText(num);
			holder.unreadCount.setVisibility(View.VISIBLE);
		}else{
			holder.lastMessage.setPadding(0, 0, 0, 0);
			holder.unreadCount.setVisibility(View.GONE);
		}
		
		// Both branches set visibility explicitly because a recycled row may carry the other
		// state; the text is the sender and message joined by a full-width colon.
		if(CommonUtils.isNotEmpty(org.lastMessage)){
			holder.lastMessage.setText(org.senderName + "：" + org.lastMessage);
			holder.time.setText(dateFormat.format(org.lastMessageTime));
			holder.lastMessage.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
		}else{
			holder.lastMessage.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		}
		
			holder.name.setText(org.compName);
        
		return convertView;
	}
}
