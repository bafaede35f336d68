/*
 * Caches one confirm row's icon, name and talker/SMS buttons so that rebinding a recycled view
 * skips view lookups.
 */
package com.obtanex.ui;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class SendConfirmViewHolder {
	public ImageView icon;
	public TextView nameView;
	public RadioButton talkerButton;
	public RadioButton smsButton;
	
	final SendConfirmAdapter adapter;
	
	SendConfirmViewHolder(SendConfirmAdapter adapter) {
		this.adapter = adapter;
	}
}
