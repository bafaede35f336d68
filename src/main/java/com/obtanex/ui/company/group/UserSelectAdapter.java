/*
 * Shows a company's members in UserSelectFragment's list, each row with an avatar, a name and a
 * check box. The member list is fixed when the adapter is built, and each check state is read from
 * the fragment's selectedIds; the fragment updates the tapped row's check box itself. Rows are
 * recycled through a UserSelectViewHolder kept in each row's tag.
 */
package com.obtanex.ui.company.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

class UserSelectAdapter extends BaseAdapter {

	List<CompanyMember> users;
	LayoutInflater inflater;
	DisplayImageOptions imageOptions;
	
	final UserSelectFragment fragment;
	
	/**
	 * The fragment must already be attached, since getActivity supplies the inflater and the
	 * context for the image displayer.
	 */
	public UserSelectAdapter(UserSelectFragment f, List<CompanyMember> list) {
		fragment = f;
		users = list;
		inflater = (LayoutInflater) f.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One set of options for all rows: the default icon shows while loading, for an empty URI
		// and on a failed load, and images are cached in memory and on disk.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.qm_msg_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
			.showImageOnFail(R.drawable.qm_msg_default_usericon)
			.cacheInMemory().cacheOnDisc()
			.displayer(ImageOptions.createMemoryCache(f.getActivity(), 100)).build();
	}
	
	/**
	 * Position must be below getCount.
	 */
	public CompanyMember getUser(int pos) {
		return users.get(pos);
	}
	
	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserSelectViewHolder holder;
		// A row is inflated only when no recycled view is offered; recycled rows reuse the holder
		// stored in their tag.
		if (convertView==null) {
			holder = new UserSelectViewHolder(this);
			convertView = inflater.inflate(R.layout.comp_group_list_item, null);
        	holder = new UserSelectViewHolder(this);
        	holder.avatar = (ImageView)convertView.findViewById(R.id.user_icon);
	        holder.nameText = (TextView)convertView.findViewById(R.id.user_name);
	        holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
	        convertView.setTag(holder);
		} else {
			holder = (UserSelectViewHolder)convertView.getTag();
		}
		CompanyMember user = getUser(position);
		// A member without a picture URL gets the default icon directly, replacing any image left
		// on a recycled row.
		if (CommonUtils.isEmpty(user.pic)) {
			holder.avatar.setImageResource(R.drawable.qm_msg_default_usericon);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.pic, holder.avatar, imageOptions, null);
		}
		holder.nameText.setText(user.uname);
		// Matched by uid, so a tick follows the member rather than the row; it is set both ways
		// because a recycled row keeps the old state.
		if (fragment.selectedIds.contains(user.uid)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

}
