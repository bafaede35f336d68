/*
 * Feeds phone contacts into a list for picking recipients, in either multi-select or single-select
 * form. Each row shows an avatar, name, number and checkbox image. The checkbox state comes from a
 * selection map passed in by the caller and toggled by ContactClickListener; because the same map
 * object is shared, selections survive redraws and the caller can see them. In multi-select mode,
 * rows get a header letter taken from each contact's pinyin, shown only on the first row of each
 * run of equal letters.
 */
package com.obtanex.ui.pegroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter {
  private List contacts = new ArrayList();
  com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
  DisplayImageOptions displayOptions = ImageOptions.createOptionsWithListener(
      R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
  /**
   * Keyed by mobile number; a non-null value marks that contact as selected.
   */
  Map selectedContacts;
  /**
   * One listener serves every row and finds the contact from the row's tag, not from the position.
   */
  private View.OnClickListener itemClickListener = new ContactClickListener(this);
  Context context;
  final SendSmsChoosePhoneActivity activity;
  private boolean multiSelect;

  public ContactListAdapter(final SendSmsChoosePhoneActivity activity, Context context,
      Map selectedContacts, boolean multiSelect) {
    this.activity = activity;
    this.context = context;
    this.selectedContacts = selectedContacts;
    this.multiSelect = multiSelect;
  }

  public contactinfo getContact(int index) {
    return (contactinfo) contacts.get(index);
  }

  /**
   * Returns the first non-blank character, upper-cased, when it is an ASCII letter, and "#"
   * otherwise. For example, " zhang" gives "Z", "3abc" gives "#", and null or "  " give "#".
   */
  public String getFirstLetter(String str) {
    String res = "#";
    if (str == null) {
      return res;
    }
    if (str.trim().length() == 0) {
      return res;
    }
    str = str.trim().substring(0, 1);
    char c = str.charAt(0);
    Pattern p = null;
    Matcher m = null;
    p = Pattern.compile("^[A-Za-z]+$");
    m = p.matcher(c + "");
    if (m.matches()) {
      res = (c + "").toUpperCase();
    }
    return res;
  }

  /**
   * A null list is accepted; getCount then reports zero rows.
   */
  public void setContacts(List contacts) {
    this.contacts = contacts;
  }

  public int getCount() {
    return contacts == null ? 0 : contacts.size();
  }

  public Object getItem(int index) {
    return getContact(index);
  }

  public long getItemId(int id) {
    return id;
  }

  public View getView(int index, View convertView, ViewGroup parent) {
    ContactViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ContactViewHolder(this);
      convertView = (View) View.inflate(context, R.layout.call_choose_phone_contact_item, null);
      viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
      viewHolder.itemLayout.setOnClickListener(itemClickListener);
      viewHolder.letterView = (TextView) convertView.findViewById(R.id.letter);
      viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.user_icon);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.user_name);
      viewHolder.mobileView = (TextView) convertView.findViewById(R.id.user_mobile);
      // The checkbox image has a different view id in each mode. Whichever one is picked is forced
      // visible.
      if (multiSelect) {
        viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
      } else {
        viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox1);
      }
      viewHolder.checkBox.setVisibility(View.VISIBLE);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ContactViewHolder) convertView.getTag();
    }

    contactinfo contact = (contactinfo) contacts.get(index);
    // The clickable layout is tagged, not the row, so the shared ContactClickListener can find the
    // contact on click.
    viewHolder.itemLayout.setTag(contact);

    // handle first letter "Headers"
    if (multiSelect) {
      String currentStr = getFirstLetter(contact.pinyin);
      // Row 0 is compared with " ", which never equals a getFirstLetter result, so the first row
      // always shows its header. For letters "A", "A", "B", headers appear at rows 0 and 2.
      String previewStr = (index - 1) >= 0 ? getFirstLetter(((contactinfo)contacts.get(index - 1)).pinyin)
          : " ";
      if (!previewStr.equals(currentStr)) {
        viewHolder.letterView.setVisibility(View.VISIBLE);
        viewHolder.letterView.setText(currentStr);
      } else {
        viewHolder.letterView.setVisibility(View.GONE);
      }
    } else {
      viewHolder.letterView.setVisibility(View.GONE);
    }

    imageLoader.displayImage(contact.headpic, viewHolder.avatarView, displayOptions);
    viewHolder.nameView.setText(contact.name);
    viewHolder.mobileView.setText(contact.mobile);
    // A contact whose name equals its number shows the number alone.
    if (contact.name.equals(contact.mobile)) {
      viewHolder.nameView.setVisibility(View.GONE);
    } else {
      viewHolder.nameView.setVisibility(View.VISIBLE);
    }
    // Set on every bind because a recycled row keeps the previous contact's checkbox image.
    if (selectedContacts.get(contact.mobile) == null) {
      viewHolder.checkBox.setImageResource(R.drawable.contact_checkbox_unchecked);
    } else {
      viewHolder.checkBox.setImageResource(R.drawable.contact_checkbox_checked);
    }

    return convertView;
  }
}
