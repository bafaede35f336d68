/*
 * Caches the subviews of one contact row so ContactListAdapter looks them up once, when the row is
 * inflated, and reuses them through the row's tag on every later bind. The adapter fills these
 * fields; owner records the adapter that created the holder.
 */
package com.obtanex.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.MsgAnimImageView;

class ContactViewHolder {

        public TextView userName;
        public ImageView userIcon;
        public TextView userSign;
        public Button phoneButton;
        public MsgAnimImageView msgView;
        public Button sendFileButton;
        public Button contactButton;
        public CheckedTextView checkBox;
        public TextView statusText;
        public View functionBar;
        public View functionLine;
        
        final ContactListAdapter owner;
        
        ContactViewHolder(ContactListAdapter owner){
        	this.owner = owner;
        }
}
