/*
 * Binds company member rows from a cursor into list items whose views and click listener are set
 * up once in newView and refreshed in bindView each time a row is recycled. Each row's buttons
 * carry either the member object or its user id as a tag, and one shared ItemClickListener reads
 * those tags to act. Row state that must survive recycling, namely the fragment's checked ids and
 * the ids with an open menu, is kept outside the views and reapplied on every bind.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.CompanyGroupDao;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

class CompContactAdapter extends CursorAdapter{
	LayoutInflater inflater;
	boolean editMode=false;
	final CompanyDetailFragment fragment;
	DisplayImageOptions imageOptions;
	/**
	 * User ids of rows whose inline menu is open; ItemClickListener adds and removes ids, bindView
	 * reads them, and changeCursor empties the list.
	 */
	List menuShownIds=new ArrayList();
	View.OnClickListener clickListener=new ItemClickListener(this);
	
	public CompContactAdapter(CompanyDetailFragment fragment,Context context, Cursor c) {
		super(context, c);
		
		this.fragment=fragment;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Rows with no picture, an empty URI or a failed download all show the default user icon,
		// and loaded images are cached in memory and on disk.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder=new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		
		imageOptions = builder
			.showStubImage(R.drawable.qm_msg_default_usericon)
			.showImageForEmptyUri(R.drawable.qm_msg_default_usericon)
			.showImageOnFail(R.drawable.qm_msg_default_usericon)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(ImageOptions.createMemoryCache(context, 100))
			.build();
	}

	/**
	 * Reads the fragment's contactCursor rather than the adapter's own cursor and moves it to the
	 * position; a position out of range, such as 5 in a four-row cursor, returns null.
	 */
	public CompanyMember getContactAt(int position){
		Cursor cursor=fragment.contactCursor;
		if(cursor.moveToPosition(position)){
			return CompanyGroupDao.cursorToEmployee(cursor);
		}
		
		return null;
	}
	
	public void setEditMode(boolean editMode){
		this.editMode=editMode;
	}
	
	public boolean getEditMode(){
		return editMode;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder=(ViewHolder)view.getTag();
		final CompanyMember contact= CompanyGroupDao.cursorToEmployee(cursor);
		if(contact!=null){
			if(CommonUtils.isEmpty(contact.pic)){
				holder.avatar.setImageResource(R.drawable.qm_msg_default_usericon);
			} else {
				//download icon
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(contact.pic,holder.avatar, imageOptions, null);
			}
			holder.name.setText(contact.uname);
			// Checkbox state comes from the fragment's id set, not the view, because a recycled
			// view still holds the previous row's check.
			if(fragment.checkedUserIds.contains(contact.uid)){
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// The call and message buttons carry the member and the menu buttons only its id,
			// which is what ItemClickListener casts each tag back to.
			holder.inlineButton.setTag(contact);
			holder.msgButton.setTag(contact);
			
			holder.closeMenuButton.setTag(contact.uid);
			holder.menuButton.setTag(contact.uid);
			
			if(menuShownIds.contains(contact.uid)){
				holder.menuLayout.setVisibility(View.VISIBLE);
				holder.menuButton.setVisibility(View.GONE);
				holder.name.setVisibility(View.GONE);
			} else {
				holder.menuLayout.setVisibility(View.GONE);
				holder.menuButton.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
			}
			
			// The signed-in user's own row overrides the menu state above: it has no menu and no
			// menu button, and its name is always shown.
			if(contact.uid == fragment.userManager.getUserId()){
				holder.menuLayout.setVisibility(View.GONE);
				holder.menuButton.setVisibility(View.GONE);
				holder.name.setVisibility(View.VISIBLE);
			}
			
			if(editMode){
				holder.removeButton.setVisibility(View.VISIBLE);
				holder.removeButton.setTag(contact);
			} else {
				holder.removeButton.setVisibility(View.GONE);
			}
			if (contact.newMsgCount > 0) {
				holder.newMsgNum.setText( contact.newMsgCount + "");
				holder.newMsgNum.setVisibility(View.VISIBLE);
				holder.newMsgIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newMsgNum.setVisibility(View.GONE);
				holder.newMsgIcon.setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		
		// A new cursor may hold different rows, so every menu starts closed again.
		menuShownIds.clear();
	}

	@Override
	public Object getItem(int position) {
		return getContactAt(position);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		new ViewHolder(this);
		View view=inflater.inflate(R.layout.comp_list_item, null);
		
		ViewHolder holder=new ViewHolder(this);
		holder.avatar=(ImageView)view.findViewById(R.id.user_icon);
		holder.name=(TextView)view.findViewById(R.id.user_name);
		holder.checkBox=(CheckBox)view.findViewById(R.id.checkbox);
		holder.msgButton=view.findViewById(R.id.msg_btn);
		// Listeners are attached once per inflated view; bindView only changes the tags, so the
		// shared listener always sees the current row's data.
		holder.msgButton.setOnClickListener(clickListener);
		holder.inlineButton=view.findViewById(R.id.inline_btn);
		holder.inlineButton.setOnClickListener(clickListener);
		holder.removeButton=view.findViewById(R.id.remove_btn);
		holder.removeButton.setOnClickListener(clickListener);
		
		holder.menuLayout=view.findViewById(R.id.menu_layout);
		holder.closeMenuButton=view.findViewById(R.id.close_menu_btn);
		holder.closeMenuButton.setOnClickListener(clickListener);

		holder.menuButton=view.findViewById(R.id.menu_btn);
		holder.menuButton.setOnClickListener(clickListener);
		holder.newMsgNum=(TextView)view.findViewById(R.id.new_msg_num);
		holder.newMsgIcon = view.findViewById(R.id.qm_new_msg_icon);
		view.setTag(holder);
		return view;
	}
}
