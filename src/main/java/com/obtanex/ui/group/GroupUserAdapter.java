/*
 * Shows the rows of a GroupUserActivity, fetching each row through the activity's getItemAt. Rows
 * are either ContactRecord or AdGroupUser objects, and getView fills a recycled ViewHolder
 * differently for each. Clicks on the icon, phone and message buttons all go to the activity,
 * which can tell rows apart by the tag set on the clicked view.
 */
package com.obtanex.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ContactRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

class GroupUserAdapter extends BaseAdapter {
	final GroupUserActivity activity;//外部类的引用
	/**
	 * One image listener is shared by every row's image request.
	 */
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadListener = new FadeInImageListener();
	
	GroupUserAdapter(GroupUserActivity groupUserActivity) {
        super();
        this.activity = groupUserActivity;
    }
	
	@Override
	public int getCount() {
		// For sizes 2, 5 and 0 the list shows 7 rows; getItemAt must return an item for every
		// position below this sum.
		return activity.firstListSize+activity.secondListSize+activity.thirdListSize;
	}

	@Override
	public Object getItem(int position) {
		return activity.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the lists change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        // Child views are looked up and listeners attached only when a row is first inflated; a
        // recycled row reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_contact_item_new,null);
            viewHolder = new ViewHolder(this);
            viewHolder.icon=(ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.icon.setOnClickListener(activity);
            viewHolder.name=(TextView) convertView.findViewById(R.id.user_name);
            viewHolder.sign=(TextView) convertView.findViewById(R.id.user_sign);
            viewHolder.funLayout=(LinearLayout) convertView.findViewById(R.id.fun_layout);
            viewHolder.phoneButton=(ImageButton) convertView.findViewById(R.id.fun_phone);
            viewHolder.phoneButton.setOnClickListener(activity);
            viewHolder.msgButton=(Button) convertView.findViewById(R.id.fun_msg);
            viewHolder.msgButton.setOnClickListener(activity);
            viewHolder.checkBox=(CheckedTextView) convertView.findViewById(android.R.id.checkbox);
            viewHolder.angleRight=convertView.findViewById(R.id.angle_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object object = activity.getItemAt(position);
        if(object instanceof ContactRecord){
        	ContactRecord item=(ContactRecord) object;
        	// For a ContactRecord (a group's forum), the name line shows name, the sign line shows
        	// des, and the icon loads from logo.
        	viewHolder.name.setText(item.name);
			// The literal string "null" is treated like an empty des.
			if(CommonUtils.isEmpty(item.des)||"null".equals(item.des)){
				viewHolder.sign.setText(R.string.no_sign);
			}else{
				viewHolder.sign.setText(item.des);
			}
			//显示头像图片
			if(CommonUtils.isNotEmpty(item.logo)){
				activity.imageLoader.displayImage(item.logo, viewHolder.icon, activity.displayOptions,imageLoadListener);
			}else{
				viewHolder.icon.setImageResource(R.drawable.empty_pic);
			}
			// Tagging the icon with the record tells the activity's click handler which row's icon
			// was clicked.
			viewHolder.icon.setTag(item);
			// Because rows are recycled, each branch sets all three visibilities; otherwise a row
			// would keep the previous row's buttons or arrow.
			viewHolder.funLayout.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.angleRight.setVisibility(View.VISIBLE);
        }else if(object instanceof AdGroupUser){
        	AdGroupUser item=(AdGroupUser) object;
        	viewHolder.name.setText(item.name);
			if(CommonUtils.isNotEmpty(item.sign)){
				viewHolder.sign.setText(item.sign);
			}else{
				viewHolder.sign.setText(R.string.no_sign);
			}
			//显示头像图片
			if(CommonUtils.isNotEmpty(item.headpic)){
				activity.imageLoader.displayImage(item.headpic, viewHolder.icon, activity.displayOptions,imageLoadListener);
			}else{
				viewHolder.icon.setImageResource(R.drawable.empty_pic);
			}
			viewHolder.icon.setTag(item);
			// The phone button carries only the mobile number, while the icon and message button
			// carry the whole member.
			viewHolder.phoneButton.setTag(item.mobile);
			viewHolder.msgButton.setTag(item);
			viewHolder.funLayout.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			
			viewHolder.angleRight.setVisibility(View.GONE);
        }
        // An item of neither type leaves the recycled view's previous contents in place.
        return convertView;
	}
}
