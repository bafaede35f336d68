/*
 * Adapter for the contact search results in ThemeDiscussSearchUserActivityNew. It shows each
 * contactinfo's picture and name, and checks a row when its sid is in activity.selectedIds, which
 * SearchItemClickListener toggles. While drawing, it also sets the contact's sendMethod from its
 * relation: relation 2 forces 0, relation 1 forces 1, and relation 3 keeps the stored value. Rows
 * recycle through a DialogNegativeListener holder kept as the view tag.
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

import java.util.ArrayList;
import java.util.List;

class DialogPositiveListener extends BaseAdapter {
	final ThemeDiscussSearchUserActivityNew activity;
	/**
	 * Starts as an empty list rather than null. setContacts may still store null, which getCount
	 * treats as zero rows.
	 */
	private List contacts = new ArrayList();

	DialogPositiveListener(
			ThemeDiscussSearchUserActivityNew activity) {
		this.activity = activity;
	}

	public contactinfo getContact(int position) {
		return (contactinfo) this.contacts.get(position);
	}

	/**
	 * Keeps the caller's list reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	public int getCount() {
		return this.contacts == null ? 0 : this.contacts.size();
	}

	public Object getItem(int position) {
		return getContact(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		DialogNegativeListener searchViewHolder;
		if (view == null) {
			searchViewHolder = new DialogNegativeListener(this);

			view = View.inflate(this.activity,
					R.layout.theme_create_search_contact_item, null);
			searchViewHolder.icon = ((ImageView) view
					.findViewById(R.id.user_icon));
			searchViewHolder.name = ((TextView) view
					.findViewById(R.id.user_name));

			searchViewHolder.relationView = view
					.findViewById(R.id.contact_relation);

			searchViewHolder.phoneIcon = ((ImageView) view
					.findViewById(R.id.contact_relation_phone));

			searchViewHolder.quaIcon = ((ImageView) view
					.findViewById(R.id.contact_relation_qua));

			searchViewHolder.checkBox = ((CheckBox) view
					.findViewById(R.id.checkbox));
			searchViewHolder.sendTypeToggle = ((ToggleButton) view
					.findViewById(R.id.send_type));

			view.setTag(searchViewHolder);
		} else {
			searchViewHolder = (DialogNegativeListener) view.getTag();
		}
		contactinfo contact = (contactinfo) this.contacts
				.get(position);

		this.activity.imageLoader2.displayImage(contact.headpic,
				searchViewHolder.icon, this.activity.displayOptions2);
		searchViewHolder.name.setText(contact.name);
		searchViewHolder.sendTypeToggle.setTag(contact);

		// sid is boxed so the set lookup compares Integer values. Both branches set the check
		// state, so a recycled row never keeps an old one.
		if (this.activity.selectedIds.contains(Integer
				.valueOf(contact.sid))) {
			searchViewHolder.checkBox.setChecked(true);
			searchViewHolder.sendTypeToggle.setVisibility(View.VISIBLE);
		} else {
			searchViewHolder.checkBox.setChecked(false);
			searchViewHolder.sendTypeToggle
					.setVisibility(View.GONE);
		}

		// Relation 3 leaves the toggle editable and mirrors sendMethod. Relations 1 and 2 lock the
		// toggle and overwrite sendMethod, so the model changes as soon as the row is drawn. Other
		// relation values change neither the model nor the icons.
		if (contact.relation == 3) {
			searchViewHolder.sendTypeToggle.setEnabled(true);
			// A sendMethod other than 0 or 1 leaves the toggle as the recycled row had it.
			if (contact.sendMethod == 0) {
				searchViewHolder.sendTypeToggle.setChecked(true);
			} else if (contact.sendMethod == 1) {
				searchViewHolder.sendTypeToggle.setChecked(false);
			}

			
			searchViewHolder.phoneIcon.setVisibility(View.VISIBLE);
			searchViewHolder.quaIcon.setVisibility(View.VISIBLE);
		} else if (contact.relation == 2) {
			searchViewHolder.sendTypeToggle.setEnabled(false);
			searchViewHolder.sendTypeToggle.setChecked(true);
			contact.sendMethod = 0;
			
			searchViewHolder.phoneIcon.setVisibility(View.GONE);
			searchViewHolder.quaIcon.setVisibility(View.VISIBLE);
		} else if (contact.relation == 1) {
			searchViewHolder.sendTypeToggle.setEnabled(false);
			searchViewHolder.sendTypeToggle.setChecked(false);
			contact.sendMethod = 1;
		
			searchViewHolder.phoneIcon.setVisibility(View.VISIBLE);
			searchViewHolder.quaIcon.setVisibility(View.GONE);
		}

		// This runs after the relation branch, so every row ends with the toggle and relation view
		// hidden. The sendMethod values written above still stay in the contacts.
		searchViewHolder.sendTypeToggle.setVisibility(View.GONE);
		searchViewHolder.relationView.setVisibility(View.GONE);

		return view;
	}
}
