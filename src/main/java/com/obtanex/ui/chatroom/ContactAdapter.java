/*
 * Backs the contact picker list, showing each contact's avatar, name and checked state, and a
 * letter header on the first row of each run of equal initial letters. Callers swap the list and
 * the selected map together through setContacts, then call notifyDataSetChanged. The selected map
 * is keyed by contact sid, and drawing a row writes contact.sendMethod back for contacts of
 * relationType 1 or 2.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtanex.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter {
	/**
	 * setContacts stores the caller's list and map by reference, so later changes the caller makes
	 * to that map show on the next redraw.
	 */
	private List contacts = new ArrayList();
	private Map selectedContacts = new HashMap();
	public ThemeDiscussChooseContactActivityNew activity;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions = ImageOptions.createOptionsWithListener(
			R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));

	public ContactAdapter(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	public contactinfo getContact(int position) {
		return (contactinfo) contacts.get(position);
	}

	/**
	 * Returns the uppercased first character of the trimmed text when it is an ASCII letter, and
	 * "#" for null, blank or any other first character; for example, "wang" gives "W" and "9abc"
	 * gives "#".
	 */
	public String getSortLetter(String chinese) {
		String letter = null;
		if (chinese == null) {
			letter = "#";
		} else if (chinese.trim().length() == 0) {
			letter = "#";
		} else {
			String pinyin = chinese.trim().substring(0, 1);
			Pattern p = Pattern.compile("^[A-Za-z]+$");
			if (p.matcher(pinyin).matches()) {
				letter = pinyin.toUpperCase();
			} else
				letter = "#";
		}
		return letter;
	}

	public void setContacts(List contacts, Map selectedContacts) {
		this.contacts = contacts;
		this.selectedContacts = selectedContacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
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
		ContactViewHolder holder;
		// A new row inflates the layout and caches its child views in the view's tag, and a
		// recycled row reads them back.
		if (convertView == null) {
			holder = new ContactViewHolder(ContactAdapter.this);
			convertView = View.inflate(activity,
					R.layout.theme_create_choose_contact_item, null);
			holder.letterView = (TextView) convertView
					.findViewById(R.id.letter);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.relationLayout = convertView
					.findViewById(R.id.contact_relation);
			holder.phoneIcon = (ImageView) convertView
					.findViewById(R.id.contact_relation_phone);
			holder.quaIcon = (ImageView) convertView
					.findViewById(R.id.contact_relation_qua);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.sendTypeToggle = (ToggleButton) convertView
					.findViewById(R.id.send_type);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		contactinfo contact = (contactinfo) contacts.get(position);

		// The header is hidden first because a recycled row may still show the header from its
		// earlier position.
		holder.letterView.setVisibility(View.GONE);
		String currentLetter = getSortLetter(contact.pinyin);
		// Row 0 compares against a single space, which getSortLetter never returns, so the first
		// row always shows a header; for example, pinyin "an", "bo", "bi" shows A, then B, then no
		// header.
		String previousLetter = position - 1 >= 0 ? getSortLetter(((contactinfo) contacts
				.get(position - 1)).pinyin) : " ";

		if (!previousLetter.equals(currentLetter)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(currentLetter);
		}

		imageLoader.displayImage(contact.headpic, holder.iconView, imageOptions);
		holder.nameView.setText(contact.name);
		holder.sendTypeToggle.setTag(contact);

		// The checkbox is set only from the selected map, so a recycled row never keeps an old
		// check.
		if (selectedContacts.containsKey(contact.sid)) {
			holder.checkBox.setChecked(true);
			holder.sendTypeToggle.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setChecked(false);
			holder.sendTypeToggle.setVisibility(View.GONE);
		}

		// Only relationType 3 keeps the toggle enabled and mirrors the stored sendMethod. A
		// sendMethod other than 0 or 1, or a relationType outside 1 to 3, leaves the values the
		// recycled row already had.
		if (contact.relationType == 3) {// 既是集团好友也是通讯录好友

			holder.sendTypeToggle.setEnabled(true);
			if (contact.sendMethod == 0) {// 邮箱
				holder.sendTypeToggle.setChecked(true);
			} else if (contact.sendMethod == 1) {
				holder.sendTypeToggle.setChecked(false);
			}
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.quaIcon.setVisibility(View.VISIBLE);

		} else if (contact.relationType == 2) {// 只是集团好友
			// Contacts with a single relation get a fixed send method written onto the model, so
			// later readers of contact.sendMethod see 0 here and 1 in the next branch.
			holder.sendTypeToggle.setEnabled(false);
			holder.sendTypeToggle.setChecked(true);
			contact.sendMethod = 0;
			holder.phoneIcon.setVisibility(View.GONE);
			holder.quaIcon.setVisibility(View.VISIBLE);

		} else if (contact.relationType == 1) {// 只是通讯录好友
			holder.sendTypeToggle.setEnabled(false);
			holder.sendTypeToggle.setChecked(false);
			contact.sendMethod = 1;
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.quaIcon.setVisibility(View.GONE);

		}
		holder.relationLayout.setVisibility(View.GONE);
		holder.sendTypeToggle.setVisibility(View.GONE);

		return convertView;
	}

}
