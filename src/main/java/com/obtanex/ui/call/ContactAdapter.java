/*
 * List adapter that renders contactinfo rows with an avatar, name, mobile, an optional section
 * letter and a checkbox image. Rows are recycled through a ContactRowHolder kept in the view tag.
 * Each row's item layout carries its contact as a tag, and one shared ContactSelectListener reads
 * that tag on click. The checked state comes from the selectedNumbers map keyed by mobile, so
 * callers update the map and then refresh the adapter.
 */
package com.obtanex.ui.call;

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

public class ContactAdapter extends BaseAdapter {
	/**
	 * One listener instance serves every row and gets the clicked contact from the item layout tag
	 * set in getView.
	 */
	private View.OnClickListener itemClickListener = new ContactSelectListener(this);
	Context context;
	boolean checkable=false;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Avatars show the empty_pic drawable as placeholder and are drawn with corners rounded by 5.
	 */
	DisplayImageOptions displayOptions=ImageOptions.createOptionsWithListener(R.drawable.empty_pic,new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
	private List contacts = new ArrayList();
	/**
	 * Only presence counts: any non-null value stored for a mobile shows the checked image.
	 */
	Map selectedNumbers;
	private boolean showLetterHeader;

	public ContactAdapter(Context context, Map selectedNumbers, boolean showLetterHeader) {
		this(context,selectedNumbers,showLetterHeader,false);
	}
	
	public ContactAdapter(Context context, Map selectedNumbers, boolean showLetterHeader,boolean checkable) {
		this.context = context;
		this.selectedNumbers = selectedNumbers;
		this.showLetterHeader = showLetterHeader;
		this.checkable=checkable;
	}
	
	public contactinfo getContact(int position) {
		return (contactinfo)contacts.get(position);
	}

	/**
	 * Returns the first non-blank character upper-cased when it is an ASCII letter, otherwise #.
	 * For example, "zhang" and " wang" give Z and W, while "3com", "" or null give #.
	 */
	public String getSectionLetter(String chinese) {
        String letter="#";
        if (chinese==null)return letter;
        if (chinese.trim().length()==0)return letter;
        char code = chinese.trim().substring(0,1).charAt(0);
        String regEx = "^[A-Za-z]+$"; 
        Pattern p = Pattern.compile(regEx); 
        Matcher m = p.matcher(""+code);
        if (m.matches()){
            return (""+code).toUpperCase();
        } 
        return letter;

    }
    
	public List getContacts() {
		return contacts;
	}

	/**
	 * The list is kept by reference, not copied, so later changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		ContactRowHolder holder;
		if (convertView == null) {
			holder = new ContactRowHolder(this);
			convertView = View.inflate(context, R.layout.call_choose_phone_contact_item, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.itemLayout.setOnClickListener(itemClickListener);
			holder.letterView = (TextView) convertView.findViewById(R.id.letter);
			
			holder.iconView = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.user_name);
			holder.mobileView = (TextView)convertView.findViewById(R.id.user_mobile);
			// Header-style rows use the checkbox view and other rows use checkbox1. Either one is
			// made visible once, when the row is first inflated.
			if(this.showLetterHeader)
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkbox);
			else
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkbox1);
			holder.checkIcon.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ContactRowHolder)convertView.getTag();
		}
		
		contactinfo contact = (contactinfo)contacts.get(position);
		holder.itemLayout.setTag(contact);
		// display letter
		if(this.showLetterHeader){
		    String currentStr = getSectionLetter(contact.pinyin);
            // A header appears only where the letter differs from the previous row's letter. Row 0
            // is compared with a blank, so it always gets one. For example, pinyin Adam, Amy, Bob
            // gives headers A, none, B.
            String previewStr = (position - 1) >= 0 ? getSectionLetter(((contactinfo)contacts.get(position-1)).pinyin): " ";
            if (!previewStr.equals(currentStr)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(currentStr);
            } else {
            	holder.letterView.setVisibility(View.GONE);
            }
		}else{
			holder.letterView.setVisibility(View.GONE);
		}
		//display name and phone
		imageLoader.displayImage(contact.headpic, holder.iconView, displayOptions);
		holder.nameView.setText(contact.name);
		holder.mobileView.setText(contact.mobile);
		// When the name equals the mobile, the name line is hidden so the number does not appear
		// twice.
		if (contact.name.equals(contact.mobile))
		    holder.nameView.setVisibility(View.GONE);
		else
		    holder.nameView.setVisibility(View.VISIBLE);
		//checkbox
		if (selectedNumbers.get(contact.mobile) == null) 
			holder.checkIcon.setImageResource(R.drawable.contact_checkbox_unchecked);
		else 
			holder.checkIcon.setImageResource(R.drawable.contact_checkbox_checked);
		return convertView;
	}

}
