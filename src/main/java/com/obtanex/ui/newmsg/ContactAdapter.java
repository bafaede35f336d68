/*
 * Feeds the dialog's contacts field to its ListView, one row per entry. It reads the shared state
 * (contacts, selectedContacts, listView, image loader and options) directly from the owning
 * ContactListDialog. Each row shows an avatar, a name and a pair of talker/SMS radio buttons that
 * carry the row's contact as their tag. This lets the dialog's click listener change that
 * contact's send method and then redraw. Rows are recycled through a ContactViewHolder kept as the
 * row's view tag.
 */
package com.obtanex.ui.newmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

class ContactAdapter extends BaseAdapter {
	public ContactAdapter(ContactListDialog listDialog) {
		dialog = listDialog;
		inflater = (LayoutInflater)dialog.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Before the loader has delivered anything, contacts is null and the list shows no rows.
		return dialog.contacts == null ? 0 : dialog.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the contact, so every caller in this package reads
		// dialog.contacts directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contactinfo c = (contactinfo)dialog.contacts.get(position);

        final ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            convertView = inflater.inflate(R.layout.confirm_send_dialog_item, null);
            holder.checkBox = (CheckedTextView)convertView.findViewById(android.R.id.checkbox);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.user_name);

	        // Listeners are attached once, when a row is first created. Recycled rows keep them,
	        // and only their tags change below.
	        holder.talkerButton = (RadioButton)convertView.findViewById(R.id.talker_btn);
	        holder.talkerButton.setOnClickListener(dialog.clickListener);
	        holder.smsButton = (RadioButton)convertView.findViewById(R.id.sms_btn);
	        holder.smsButton.setOnClickListener(dialog.clickListener);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        
        // Tags are reset on every bind because a recycled row would otherwise point at the contact
        // it showed before.
        holder.talkerButton.setTag(c);
        holder.smsButton.setTag(c);

		if (CommonUtils.isNotEmpty(c.headpic)) {
			dialog.imageLoader.displayImage(c.headpic, holder.icon, 
					dialog.displayOptions, new FadeInImageListener());
		} else {
			holder.icon.setImageResource(R.drawable.empty_pic);
		}

		holder.nameView.setText(c.name);
		// contactType 3 allows both buttons and keeps the stored choice. Type 2 allows talker only
		// and type anything else allows SMS only. Each of those two branches also writes the
		// forced value back into the contact.
		if (c.contactType == 3) {
			if (c.sendMethod == 0) {
				holder.talkerButton.setChecked(true);
			} else if (c.sendMethod == 1) {
				holder.smsButton.setChecked(true);
			}
			holder.talkerButton.setVisibility(View.VISIBLE);
			holder.smsButton.setVisibility(View.VISIBLE);
		} else if (c.contactType == 2) {// 只能通过聊天对话。
			holder.talkerButton.setChecked(true);
			// Drawing a row changes the model. For example, a type-2 contact set to SMS is reset
			// to sendMethod 0 here on the next redraw.
			c.sendMethod = 0;
			holder.talkerButton.setVisibility(View.VISIBLE);
			holder.smsButton.setVisibility(View.INVISIBLE);
		} else {// 只能通过短信发送。
			holder.smsButton.setChecked(true);
			c.sendMethod = 1;
			holder.talkerButton.setVisibility(View.INVISIBLE);
			holder.smsButton.setVisibility(View.VISIBLE);
		}
		
		// 如果该联系人在选择列表中则将其选择。
		if (dialog.selectedContacts.contains(c)) {
			// The ListView keeps its checked state by position. This restores the tick for
			// contacts already in the selection, such as those handed over by the loader when the
			// dialog opened.
			dialog.listView.setItemChecked(position, true);
		}
		
		return convertView;
	}
	
	private LayoutInflater inflater;
	
	final ContactListDialog dialog;
}
