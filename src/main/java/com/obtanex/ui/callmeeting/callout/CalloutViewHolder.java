/*
 * Caches one list row's child views and current position for CalloutAdapter, which stores it as
 * the row's tag and rebinds it on reuse.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CalloutViewHolder {
	public int position;
	public View itemLayout;
	public View iconLayout;
	public ImageView icon;
	public TextView name;
	public View divider;
	public TextView stateText;
	public UserIconTopAnimView iconAnimView;
	public View addFriendButton;
	public View dialButton;
	public View hangupButton;
	public View setMuteButton;
	public View removeMuteButton;
}
