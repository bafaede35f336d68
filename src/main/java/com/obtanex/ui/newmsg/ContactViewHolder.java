/*
 * Caches a list row's child views so ContactAdapter looks them up only when the row is first
 * inflated. The holder travels with the row as its view tag.
 */
package com.obtanex.ui.newmsg;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/** 联系人列表项的视图缓存。*/
class ContactViewHolder {
	/** 显示是否被选择的视图。*/
	public CheckedTextView checkBox;
	
	/** 文字描述的视图。*/
    public TextView nameView;
    
	/** 显示图标的视图。*/
    public ImageView icon;
    
    /** 使用用户发送延方式。*/
    public RadioButton talkerButton;
    
    /** 使用短信发送延方式。*/
    public RadioButton smsButton;
    
    ContactViewHolder(ContactAdapter a) {
		adapter = a;
	}
	
	final ContactAdapter adapter;
}
