/*
 * Caches one row's child views, filled in by CompContactAdapter.newView and stored as the row's
 * tag, so that bindView updates the row without calling findViewById again.
 */
package com.obtanex.ui.company;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
	final CompContactAdapter adapter;
	
	ViewHolder(CompContactAdapter adapter){
		this.adapter=adapter;
	}
	
	public ImageView avatar;
	public TextView name;
	public CheckBox checkBox;
	public View inlineButton;
	public View msgButton;
	public View removeButton;
	public View menuLayout;
	public View closeMenuButton;
	public View menuButton;
	public TextView newMsgNum;
	public View newMsgIcon;
}
