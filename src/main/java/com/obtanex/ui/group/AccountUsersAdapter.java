/*
 * Lists the users of the one license held by AccountUsersActivity, each as a checkable row with a
 * call, message, send-file and contact bar. Rows are inflated once and their children cached in an
 * AccountUsersViewHolder; every clickable child reports to the activity and carries the bound
 * user, or for the phone button its mobile number, as tag. The list is read live from
 * activity.license.users, so replacing activity.license and calling notifyDataSetChanged, as
 * AccountUsersReceiver does, is what refreshes it.
 */
package com.obtanex.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

class AccountUsersAdapter extends BaseAdapter{
	
	final AccountUsersActivity activity;
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadListener = new FadeInImageListener();
	
	AccountUsersAdapter(AccountUsersActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null users list counts as zero rows; getItem and getView are only called for positions
		// below this count.
		return activity.license.users == null ? 0 : activity.license.users.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.license.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountUsersViewHolder holder;
		if(convertView == null){
			holder = new AccountUsersViewHolder(this);
			convertView = activity.inflater.inflate(R.layout.group_contact_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.user_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.icon.setOnClickListener(activity);
			holder.sign = (TextView)convertView.findViewById(R.id.user_sign);
			holder.functionBar = (LinearLayout)convertView.findViewById(R.id.function_bar_layout);
			holder.phoneButton = (Button)holder.functionBar.findViewById(R.id.phone);
			holder.phoneButton.setOnClickListener(activity);
			holder.msgIcon = (MsgAnimImageView)holder.functionBar.findViewById(R.id.msg);
			holder.msgIcon.setOnClickListener(activity);
			holder.sendFileButton = (Button)holder.functionBar.findViewById(R.id.send_file);
			holder.sendFileButton.setOnClickListener(activity);
			holder.contactButton = (Button)holder.functionBar.findViewById(R.id.contact);
			holder.contactButton.setOnClickListener(activity);
			holder.checkbox = (CheckedTextView)convertView.findViewById(android.R.id.checkbox);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			holder.msgLayout = (LinearLayout)convertView.findViewById(R.id.msg_layout);
			holder.angleRight = (ImageView)convertView.findViewById(R.id.angle_right);
			convertView.setTag(holder);
		}else{
			holder = (AccountUsersViewHolder)convertView.getTag();
		}
		// Every bind hides status, message layout and arrow and shows the checkbox, because the
		// shared layout holds all of them and a recycled row keeps its earlier state.
		holder.status.setVisibility(View.GONE);
		holder.msgLayout.setVisibility(View.GONE);
		holder.angleRight.setVisibility(View.GONE);
		holder.checkbox.setVisibility(View.VISIBLE);
		// A null entry skips all binding, so the row's views keep whatever they showed before.
		RoleAccountUser contact = (RoleAccountUser) activity.license.users.get(position);
		if(contact != null){
			holder.name.setText(contact.name);
			// A sign that is empty or is the literal text "null" falls back to the no_sign string.
			if(!CommonUtils.isEmpty(contact.sign) && !"null".equals(contact.sign)){
				holder.sign.setText(contact.sign);
			}else{
				holder.sign.setText(R.string.no_sign);
			}
			if(CommonUtils.isNotEmpty(contact.headPic)){
				activity.imageLoader.displayImage(contact.headPic, holder.icon, activity.displayOptions, imageLoadListener);
			}else{
				holder.icon.setImageResource(R.drawable.empty_pic);
			}
			holder.icon.setTag(contact);
			// The phone button gets only the mobile number; the other controls get the whole user.
			holder.phoneButton.setTag(contact.mobile);
			holder.msgIcon.setTag(contact);
			holder.sendFileButton.setTag(contact);
			holder.contactButton.setTag(contact);
			if(contact.newMsg > 0){
				holder.msgIcon.startMsgAnim();
			}else{
				holder.msgIcon.stopMsgAnim();
			}
			// Selection is shown through the list view's checked state, not the checkbox directly;
			// only selected users call setItemChecked(position, true), and nothing here sets a
			// position back to unchecked.
			if(contact.selected){
				activity.listView.setItemChecked(position, true);
			}
		}
		return convertView;
	}

}
