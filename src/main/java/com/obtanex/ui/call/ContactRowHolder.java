/*
 * Caches the views of one ContactAdapter row: the check and avatar icons, name, mobile, index
 * letter and the row layout.
 */
package com.obtanex.ui.call;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactRowHolder {
    public ImageView checkIcon;
    public ImageView iconView;
    public TextView nameView;
    public TextView mobileView;
    public TextView letterView;
    public RelativeLayout itemLayout;

    final ContactAdapter adapter;
    ContactRowHolder(ContactAdapter adapter){
        this.adapter = adapter;
    }

}
