/*
 * Caches one topic row's views for OrgTopicAdapter together with the topic currently bound to
 * them.
 */
package com.obtanex.ui.group;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.dal.model.orgtopicinfo;

class OrgTopicViewHolder {
	
	final OrgTopicAdapter adapter;
	
	OrgTopicViewHolder(OrgTopicAdapter adapter){
		this.adapter = adapter;
	}
	
	public ImageView icon;
	public TextView name;
	public TextView time;
	public TextView content;
	public LinearLayout imagesLayout;
	public ImageView replyIcon;
	public TextView replyText;
	/**
	 * Reassigned on every bind; the item click listener reads its id.
	 */
	public orgtopicinfo topic;
	
}
