package com.obtanex.ui.callmeeting;

import android.widget.Button;
import android.widget.TextView;

/**
 * Row views for one InviteMemberAdapter item; owner points back to that adapter.
 */
class ItemViewHolder2 {
		TextView textView;
		Button button;
		final InviteMemberAdapter owner;
		
		ItemViewHolder2(InviteMemberAdapter adapter){
			owner = adapter;
		}
	}
