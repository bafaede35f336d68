/*
 * Feeds the fragment's shared-account list to its grid, one row per ListItem with a name, an
 * avatar and a check box. The fragment's items are read on every call, so after changing them the
 * fragment only calls notifyDataSetChanged. Check box clicks go to the fragment, which finds the
 * row's item through the box's tag.
 */
package com.obtanex.ui.company;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.ListItem;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class ShareAccountAdapter extends BaseAdapter
{
	final ShareAccountAuthFragment fragment;
	DisplayImageOptions displayOptions;
	
	public ShareAccountAdapter(ShareAccountAuthFragment fragment)
	{
		this.fragment = fragment;
		
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.qm_msg_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
			.showImageOnFail(R.drawable.qm_msg_default_usericon)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(ImageOptions.createMemoryCache(fragment.getActivity(), 100))
			.build();		
	}
	
	public ListItem getMember(int position)
	{
		// Casts the untyped list entry; position must be below getCount.
		return (ListItem)fragment.items.get(position);
	}
	
	@Override
	public int getCount() 
	{
		// A null list counts as empty.
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getMember(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		ShareAccountViewHolder holder;
		
		// Only new rows inflate and look up widgets; recycled rows reuse their holder.
		if(convertView == null)
		{
			holder = new ShareAccountViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.comp_share_account_check_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.user_name);
			holder.avatar = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_btn);
			holder.checkBox.setOnClickListener(fragment);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ShareAccountViewHolder)convertView.getTag();
		}
		
		ListItem item = getMember(position);
		holder.name.setText(item.itemName);
		// itemDesc holds the avatar URL; an empty one gets the default icon.
		if(CommonUtils.isNotEmpty(item.itemDesc))
		{
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.itemDesc, holder.avatar, displayOptions, null);
		}
		else
		{
			holder.avatar.setImageResource(R.drawable.qm_msg_default_usericon);
		}
		
		// Both states are set explicitly, because a recycled row keeps the previous item's check.
		if(item.itemState == 1)
		{
			holder.checkBox.setChecked(true);
		}
		else holder.checkBox.setChecked(false);
		
		// The tag is reset on every bind, so a click reports the item now shown in that row.
		holder.checkBox.setTag(item);
		
		return convertView;
	}	
}
