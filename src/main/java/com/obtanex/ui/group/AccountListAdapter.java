/*
 * Backs a list that mixes three kinds of rows, PublicAccount, UserInfo and AdGroup items, all
 * fetched through the owning AccountActivity. That activity also holds the counts, layout
 * inflater, image loader and display options. getView inflates one shared row layout per new view,
 * caches its children in an AccountViewHolder, and makes the activity the click listener of every
 * clickable child; each bind stores the item or a phone number as the tags of those children.
 * Because rows are recycled, each type branch sets the visibility of the row parts it uses.
 */
package com.obtanex.ui.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

class AccountListAdapter extends BaseAdapter{
	
	final AccountActivity activity;
	/**
	 * Passed to every displayImage call in getView and shared by all rows.
	 */
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadListener = new FadeInImageListener();
	
	AccountListAdapter(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The sum of the three counts kept on the activity; each position below it is resolved by
		// activity.getItem, so those counts and that lookup have to agree.
		return activity.contactCount + activity.accountCount + activity.groupCount;
	}

	@Override
	public Object getItem(int position) {
		return activity.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder;
		// First use of a row: inflate the layout, look each child up once and register the
		// activity as listener, then store the holder as the view's tag so recycled rows skip all
		// of this.
		if(convertView == null){
			holder = new AccountViewHolder(this);
			convertView = activity.layoutInflater.inflate(R.layout.group_contact_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.user_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.icon.setOnClickListener(activity);
			holder.signIcon = (ImageView)convertView.findViewById(R.id.user_sign_icon);
			holder.sign = (TextView)convertView.findViewById(R.id.user_sign);
			holder.functionBar = (LinearLayout)convertView.findViewById(R.id.function_bar_layout);
			// The function bar and the message layout both hold children with the ids phone and
			// msg, so each is looked up inside its own parent; a search over the whole row would
			// find only one of each pair.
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
			holder.msgPhoneButton = (Button)holder.msgLayout.findViewById(R.id.phone);
			holder.msgPhoneButton.setOnClickListener(activity);
			holder.msgAnimIcon = (MsgAnimImageView)holder.msgLayout.findViewById(R.id.msg);
			holder.msgAnimIcon.setOnClickListener(activity);
			holder.angleRight = (ImageView)convertView.findViewById(R.id.angle_right);
			convertView.setTag(holder);
		}else {
			holder = (AccountViewHolder)convertView.getTag();
		}
		// Reset to black first because a recycled row may still be red from an unread state; the
		// UserInfo and AdGroup branches set the colour again.
		holder.name.setTextColor(Color.BLACK);
		Object item = (Object)activity.getItem(position);
		if (item instanceof PublicAccount) {
			PublicAccount contact = (PublicAccount)item;
			holder.name.setText(contact.name);
			holder.signIcon.setVisibility(View.VISIBLE);
			holder.sign.setVisibility(View.VISIBLE);
			// A sign that is empty or is the literal text "null" falls back to the no_sign string.
			if(!CommonUtils.isEmpty(contact.sign) && !"null".equals(contact.sign)){
				holder.sign.setText(contact.sign);
			}else{
				holder.sign.setText(R.string.no_sign);
			}
			// With no head picture the icon is set directly; otherwise the image loader fills it,
			// using the fade-in listener.
			if(CommonUtils.isNotEmpty(contact.headPic)){
				activity.imageLoader.displayImage(contact.headPic, holder.icon, activity.displayOptions, imageLoadListener);
			}else{
				holder.icon.setImageResource(R.drawable.empty_pic);
			}
			// The bound item is stored as the icon's tag; the activity is that icon's click
			// listener.
			holder.icon.setTag(contact);
			holder.functionBar.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.angleRight.setVisibility(View.GONE);
			// msgAnimIcon lives in msgLayout, which only level 101 shows below; the animation is
			// still started or stopped on every bind so a recycled row does not keep an old state.
			if(contact.newMsg > 0){
				holder.msgAnimIcon.startMsgAnim();
			}else{
				holder.msgAnimIcon.stopMsgAnim();
			}
			// level 101 shows the phone/message bar, 102 and 103 show the arrow
			switch(CommonUtils.isInteger(contact.level) ? Integer.parseInt(contact.level) : 0){
				// A level that is not an integer counts as 0, which matches no case, so msgLayout
				// and angleRight stay hidden as set above. Example: level "101" parses to 101,
				// shows the message bar, puts the phone number on its phone button and the contact
				// on its message icon.
				case 101:
					holder.msgLayout.setVisibility(View.VISIBLE);
					holder.msgPhoneButton.setTag(contact.phone);
					holder.msgAnimIcon.setTag(contact);
					break;
				case 102:
				case 103:
					holder.angleRight.setVisibility(View.VISIBLE);
					break;
			}
		}else if (item instanceof UserInfo) {
			// UserInfo rows start with licenseName and the empty picture; for types 4 and 2 both
			// can be overwritten below when data is present.
			UserInfo account = (UserInfo)item;
			holder.icon.setImageResource(R.drawable.empty_pic);
			holder.name.setText(account.licenseName);
			// types 4 and 2 show the account's first contact with its function bar
			if(account.type == 4
					|| account.type == 2){
				// headPic is trimmed before loading; without one the empty picture set above
				// stays.
				if(CommonUtils.isNotEmpty(account.headPic)){
					activity.imageLoader.displayImage(account.headPic.trim(), holder.icon, activity.displayOptions, imageLoadListener);
				}
				// Only the first entry of account.users drives the row: its mobile goes on the
				// phone button, its unread count turns the name red and animates the message icon,
				// its sign fills the sign text, and the name becomes the user name, a space, then
				// the account name, e.g. "A" and "B" give "A B".
				if(account.users != null && account.users.size() > 0){
					holder.phoneButton.setTag(account.users.get(0).mobile);
					if(account.users.get(0).newMsg > 0){
						holder.name.setTextColor(Color.RED);
						holder.msgIcon.startMsgAnim();
					}else{
						holder.name.setTextColor(Color.BLACK);
						holder.msgIcon.stopMsgAnim();
					}
					if(CommonUtils.isNotEmpty(account.users.get(0).sign)){
						holder.sign.setText(account.users.get(0).sign);
					}else{
						holder.sign.setText(R.string.no_sign);
					}
					holder.name.setText(account.users.get(0).name + " " + account.name);
				}
				// The account itself, not its first user, is the tag on the icon, message icon,
				// contact and send-file buttons.
				holder.icon.setTag(account);
				holder.msgIcon.setTag(account);
				holder.contactButton.setTag(account);
				holder.sendFileButton.setTag(account);
				holder.angleRight.setVisibility(View.GONE);
				holder.functionBar.setVisibility(View.VISIBLE);
			}else{
				// Types 3 and 1 get a bundled role icon, decoded and passed through
				// UrlRoundImageView.roundBitmap on every bind; any other type keeps the empty
				// picture.
				if(account.type == 3){
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.role_account_comm_icon);
					holder.icon.setImageBitmap(UrlRoundImageView.roundBitmap(bitmap, 50));
				}else if(account.type == 1){
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.role_account_ext_icon);
					holder.icon.setImageBitmap(UrlRoundImageView.roundBitmap(bitmap, 50));
				}
				holder.sign.setText(R.string.no_sign);
				holder.angleRight.setVisibility(View.VISIBLE);
				holder.functionBar.setVisibility(View.GONE);
				// Unread state for these accounts comes from the data manager by license id, not
				// from a contact.
				if(activity.userManager.dataManager.getLicenseUnreadCount(account.licenseId) > 0){
					holder.name.setTextColor(Color.RED);
				}else{
					holder.name.setTextColor(Color.BLACK);
				}
			}
			// For every UserInfo row the checkbox, status, message layout, sign text and sign icon
			// end up hidden after the branch above.
			holder.checkbox.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.sign.setVisibility(View.GONE);
			holder.signIcon.setVisibility(View.GONE);
		}else if (item instanceof AdGroup) {
			AdGroup group = (AdGroup)item;
			holder.name.setText(group.groupName);
			if(!CommonUtils.isEmpty(group.sign) && !"null".equals(group.sign)){
				holder.sign.setText(group.sign);
			}else{
				holder.sign.setText(R.string.no_sign);
			}
			if(CommonUtils.isNotEmpty(group.logo)){
				activity.imageLoader.displayImage(group.logo, holder.icon, activity.displayOptions, imageLoadListener);
			}else{
				holder.icon.setImageResource(R.drawable.default_user_icon);
			}
			// A group name turns red when the group manager counts any records for the group id,
			// black otherwise.
			if(activity.userManager.groupManager.countRecords(group.id) > 0){
				holder.name.setTextColor(Color.RED);
			}else{
				holder.name.setTextColor(Color.BLACK);
			}
			// The group is stored as the icon's tag, like the items of the other branches.
			holder.icon.setTag(group);
			holder.msgLayout.setVisibility(View.GONE);
			holder.functionBar.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.angleRight.setVisibility(View.GONE);
			holder.angleRight.setVisibility(View.VISIBLE);
			holder.signIcon.setVisibility(View.VISIBLE);
			holder.sign.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
}
