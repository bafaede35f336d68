/*
 * Binds a list of contactinfo rows into checkable list items, showing name, mobile and avatar. The
 * check state comes from the owning SelectContactFragment's checkedContacts, keyed by mobile, so
 * the owner must be set before rows are drawn.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Holds contactinfo objects; it stays null until setContacts is called.
     */
    List contacts;
    LayoutInflater inflater;
    SelectContactFragment owner;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    DisplayImageOptions defaultImage = ImageOptions.createOptions(R.drawable.qm_logo);

    public ContactListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public contactinfo getContact(int index) {
        return (contactinfo)contacts.get(index);
    }

    public void setOwner(SelectContactFragment owner) {
        this.owner = owner;
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can attach before the data arrives.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int index) {

        return getContact(index);
    }

    @Override
    public long getItemId(int index) {

        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        contactinfo contact;
        ContactViewHolder holder;
        // A new row inflates the layout once and keeps its views in a holder tag. A recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.meeting_add_contact_list_item, null);

            holder = new ContactViewHolder(this);
            holder.avatar = (ImageView)convertView.findViewById(R.id.pic);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.phone = (TextView)convertView.findViewById(R.id.phone);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }

        contact = getContact(index);
        // The checkbox carries the contact it currently shows.
        holder.checkBox.setTag(contact);
        holder.name.setText(contact.name);
        holder.phone.setText(contact.mobile);
        // Check state is set again on every bind because recycled rows would otherwise keep the
        // previous contact's state.
        if(owner.checkedContacts.containsKey(contact.mobile))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // The default logo is set first so a recycled row never shows the old contact's picture
        // while the new one loads. Rows without a headpic keep the logo.
        holder.avatar.setImageResource(R.drawable.qm_logo);
        if (CommonUtils.isNotEmpty(contact.headpic)) {
            imageLoader.displayImage(contact.headpic, holder.avatar, defaultImage, ImageOptions.getImageLoader());
        }
        return convertView;
    }

}
