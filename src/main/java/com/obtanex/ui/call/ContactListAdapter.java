/*
 * Shows the dialog's selectedContacts as rows with an avatar and a name. The checkbox is visible,
 * while the sms and talker buttons are hidden. Each row carries its position under the tag_view
 * tag. Contacts flagged selected are marked checked in the dialog's list view, and the dialog's
 * button listener later reads those checked positions back.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

class ContactListAdapter extends BaseAdapter {

    final ContactListDialog dialog;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener = new CheckedItemClickListener(this);

    public ContactListAdapter(ContactListDialog dialog) {
        super();
        this.dialog = dialog;
        // The inflater comes from the dialog, so the dialog must be able to give system services
        // when the adapter is built.
        inflater = (LayoutInflater) dialog.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ConferenceCallUserInfo getContact(int index) {
        return (ConferenceCallUserInfo) dialog.selectedContacts.get(index);
    }

    @Override
    public int getCount() {
        // A null selectedContacts gives an empty list.
        return dialog.selectedContacts == null ? 0 : dialog.selectedContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConferenceCallUserInfo contact = getContact(position);
        ContactItemHolder vh;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the plain view tag.
        if(convertView == null){
            vh = new ContactItemHolder(this);
            convertView = inflater.inflate(R.layout.confirm_send_dialog_item, null);
            vh.checkBox = (CheckedTextView) convertView.findViewById(android.R.id.checkbox);
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.iconView = (ImageView) convertView.findViewById(R.id.user_icon);
            vh.nameView = (TextView) convertView.findViewById(R.id.user_name);
            vh.talkerButton = (RadioButton) convertView.findViewById(R.id.talker_btn);
            vh.smsButton = (RadioButton) convertView.findViewById(R.id.sms_btn);
            convertView.setTag(vh);
        }else{
            vh = (ContactItemHolder) convertView.getTag();
        }

        // Without a head picture the placeholder is set explicitly, so a recycled row does not
        // keep the previous contact's image.
        if(CommonUtils.isNotEmpty(contact.headpic)){
            dialog.imageLoader.displayImage(contact.headpic, vh.iconView, dialog.displayOptions, new FadeInImageListener());
        }else{
            vh.iconView.setImageResource(R.drawable.empty_pic);
        }

        vh.nameView.setText(contact.name);
        vh.smsButton.setVisibility(View.GONE);
        vh.talkerButton.setVisibility(View.GONE);
        // The position goes under a separate tag key, so it does not overwrite the holder kept in
        // the plain tag.
        convertView.setTag(R.id.tag_view, position);
        // Only selected contacts are checked here; unselected ones are never unchecked, so a check
        // the user made stays in the list view's state.
        if(contact.selected){
            dialog.listView.setItemChecked(position, true);
        }
        return convertView;
    }


}
