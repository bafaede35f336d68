/*
 * Feeds the meeting-summary contact picker, drawing one row per contact with avatar, name, a
 * mobile or account line and a checkbox. setContacts swaps in the full or a filtered list, and the
 * caller then calls notifyDataSetChanged. With showLetters on, a letter header appears on the
 * first row of each initial-letter group; checkbox state comes from the selected-contacts map
 * keyed by mobile number.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.dal.model.AttachmentInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MeetingSummaryContactAdapter extends BaseAdapter {
	final MeetingSummaryChoosePhoneActivity activity;

	private List contacts = new ArrayList();

	Context context;

	Map selectedContacts;

	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	private boolean showLetters;

	DisplayImageOptions displayOptions = ImageOptions
			.createOptionsWithListener(R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(
					5));

	private View.OnClickListener clickListener = new ContactToggleListener(this);

	public MeetingSummaryContactAdapter(MeetingSummaryChoosePhoneActivity activity,
			Context context, Map selectedUIDs, boolean showLetters) {
		this.activity = activity;
		this.context = context;
		this.selectedContacts = selectedUIDs;
		this.showLetters = showLetters;
	}

	public contactinfo getContact(int position) {
		return (contactinfo) contacts.get(position);
	}

	/**
	 * Returns the upper-case first letter of the trimmed text, or "#" for null, blank or a
	 * non-Latin first character; for example "zhang" gives "Z" and "3d" gives "#".
	 */
	public String getSectionLetter(String text) {
		String section = "#";
		if (text == null) {
			section = "#";
		} else if (text.trim().length() == 0) {
			section = "#";
		} else {
			char firstLetter = text.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(firstLetter + "").matches()) {
				section = (firstLetter + "").toUpperCase();
			} else {
				section = "#";
			}
		}
		return section;
	}

	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list from setContacts counts as empty instead of failing.
		return contacts == null ? 0 : contacts.size();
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
		MeetingSummaryContactViewHolder holder;
		if (convertView == null) {
			holder = new MeetingSummaryContactViewHolder(this);
			convertView = View.inflate(context,
					R.layout.call_choose_phone_contact_item, null);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.itemLayout.setOnClickListener(clickListener);
			holder.letterText = (TextView) convertView
					.findViewById(R.id.letter);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.mobileText = (TextView) convertView
					.findViewById(R.id.user_mobile);
			// The row layout has two checkbox views, and which one is used depends on whether
			// letter headers are shown.
			if (showLetters) {
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.checkbox);
			} else {
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.checkbox1);
			}
			holder.checkBox.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (MeetingSummaryContactViewHolder) convertView.getTag();
		}

		contactinfo contactinfo = (contactinfo) contacts.get(position);
		// Unregistered contacts are completed from the activity's position index by mobile number,
		// copying attachType into sid and attachSize into isReg on the contact object itself.
		if (contactinfo.isReg <= 0 && activity.positionIndex != null) {
			AttachmentInfo attach = (AttachmentInfo) activity.positionIndex
					.get(contactinfo.mobile);
			if (attach != null) {
				contactinfo.sid = attach.attachType;
				contactinfo.isReg = attach.attachSize;
			}
		}
		holder.itemLayout.setTag(contactinfo);
		if (showLetters) {
			String prefix = " ";
			String currentPrefix = getSectionLetter(contactinfo.pinyin);
			// The first row compares against " ", which no section letter equals, so it always
			// gets a header; a row whose letter matches the previous row, as "Z" after "Z", hides
			// it. Both branches set visibility because a recycled row keeps its old state.
			if (position - 1 >= 0) {
				prefix = getSectionLetter(((contactinfo) contacts
						.get(position - 1)).pinyin);
			}
			if (!prefix.equals(currentPrefix)) {
				holder.letterText.setVisibility(View.VISIBLE);
				holder.letterText.setText(currentPrefix);
			} else {
				holder.letterText.setVisibility(View.GONE);
			}
		} else {
			holder.letterText.setVisibility(View.GONE);
		}

		imageLoader.displayImage(contactinfo.headpic, holder.iconView,
				displayOptions);

		holder.nameText.setText(contactinfo.name);
		// Registered contacts show the account label followed by sid; others show the mobile
		// number.
		if (contactinfo.isReg == 1) {
			holder.mobileText.setText(activity.getString(R.string.quaid)
					+ contactinfo.sid);
		} else {
			holder.mobileText.setText(contactinfo.mobile);
		}
		// The name is hidden when it equals the mobile number, so the number is not shown twice.
		if (contactinfo.name.equals(contactinfo.mobile)) {
			holder.nameText.setVisibility(View.GONE);
		} else {
			holder.nameText.setVisibility(View.VISIBLE);
		}

		// Any contact whose mobile number is a key in the map shows as checked.
		if (selectedContacts.get(contactinfo.mobile) == null) {
			holder.checkBox.setImageResource(R.drawable.contact_checkbox_unchecked);
		} else {
			holder.checkBox.setImageResource(R.drawable.contact_checkbox_checked);
		}
		return convertView;
	}
}
