/*
 * Holds one invite row's label and button, plus the adapter that owns it.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Button;
import android.widget.TextView;

class InviteMemberViewHolder {
		TextView textView;
		Button button;
		final InviteMemberAdapter owner;
		
		InviteMemberViewHolder(InviteMemberAdapter adapter){
			owner = adapter;
		}
	}
