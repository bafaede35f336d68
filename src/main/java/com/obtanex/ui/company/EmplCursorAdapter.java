/*
 * Binds rows of the employee cursor to list items, each showing the member's avatar, name and a
 * delete button. newView inflates a row once and caches its widgets in an EmplViewHolder. bindView
 * then converts the current row to a CompanyMember and fills the holder. Delete clicks go to the
 * activity, which finds the member through the button's tag.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.CompanyGroupDao;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class EmplCursorAdapter extends CursorAdapter
{
	final EmplManageActivity activity;	
	LayoutInflater inflater;
	/**
	 * Shared image loader that fetches and caches the avatars.
	 */
	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	
	public EmplCursorAdapter(EmplManageActivity activity, Context context, Cursor c) 
	{
		super(context, c);
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The default user icon shows while loading, for an empty URL and on failure; images are
		// cached in memory and on disk.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.qm_msg_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
			.showImageOnFail(R.drawable.qm_msg_default_usericon)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(ImageOptions.createMemoryCache(context, 100))
			.build();
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		EmplViewHolder holder = (EmplViewHolder)view.getTag();
		CompanyMember member = CompanyGroupDao.cursorToEmployee(cursor);		
		if(member != null)
		{	
			// The tag is reset on every bind, so a recycled row always points at the member it now
			// shows.
			holder.deleteButton.setTag(member);
						
			//填充用户信息	
			if(CommonUtils.isEmpty(member.pic))
			{
				holder.avatar.setImageResource(R.drawable.qm_msg_default_usericon);
			}
			else
			{
				imageLoader.displayImage(member.pic, holder.avatar, displayOptions, null);
			}
			holder.name.setText(member.uname);
		}		
	}	
	
	@Override
	public Object getItem(int position)
	{
		// Reads from the activity's cursor rather than the adapter's, and moves its position; an
		// out-of-range position returns null.
		if(activity.cursor.moveToPosition(position))
		{
			return CompanyGroupDao.cursorToEmployee(activity.cursor);
		}
		else return null;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		EmplViewHolder holder = new EmplViewHolder(this);		
		View convertView = inflater.inflate(R.layout.cp_manage_empl_item, null);
		holder.avatar = (ImageView)convertView.findViewById(R.id.user_icon);
		holder.name = (TextView)convertView.findViewById(R.id.user_name);
		holder.deleteButton = (Button)convertView.findViewById(R.id.delete_btn);
		holder.deleteButton.setOnClickListener(activity);
		convertView.setTag(holder);
		
		return convertView;
	}	
	
	@Override
	protected void onContentChanged()
	{
		/** 
		如果游标Cursor的内容发生变化，它会自动调用这个方法
        通知适配器AdapterView对其缓存数据进行更新
		*/
		super.onContentChanged();
	}
}
