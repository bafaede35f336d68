/*
 * List adapter for contacts that draws section headers, avatars, signatures, unread badges and, in
 * search mode, checkboxes. setData supplies the contacts plus a sections list whose size marks how
 * many leading rows form the recent-contacts block. enableSections and disableSections switch
 * between grouped display and checkable display. Checkbox changes are kept in checkedStates by
 * contact id and passed to an optional CheckedChangeCallback. Row taps open a dialog screen for
 * the contact and clear its unread count; avatar taps open ContactInfoActivity.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SectionedContactListAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckedChangeCallback checkListener;
	private Context context;
	private DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private LayoutInflater inflater;
	List contacts;
	/**
	 * Contact id to Boolean checked; kept outside the views so recycled rows redraw with the right
	 * tick.
	 */
	HashMap checkedStates = new HashMap();
	/**
	 * Only its size is read here: the first sections.size() rows are the recent block.
	 */
	List sections;
	boolean sectionsEnabled = true;
	
	private UserManager userManager; 
	public SectionedContactListAdapter(Context ctx) {
		context = ctx;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayOptions = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.empty_pic)
			.showImageForEmptyUri(R.drawable.empty_pic)
			.showImageOnFail(R.drawable.empty_pic)
			.cacheInMemory().cacheOnDisc()
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		userManager = ((LingxiApplication)((Activity)context).getApplication()).getUserManager();
	}
	
	/**
	 * Builds the value object for the dialog screen: mobile goes into nickname and the caller's
	 * user id into role. An isFriend of 2 or 3 gives type 0, anything else type 1; a null contact
	 * gives null.
	 */
	public static DialogUserVo toDialogUserVo(int userId, contactinfo contact) {
		if (contact == null) {
			return null;
		}
		DialogUserVo vo = new DialogUserVo();
		vo.id = contact.sid;
		vo.status = 0;
		vo.avatar = contact.headpic;
		vo.nickname = contact.mobile;
		vo.name = contact.name;
		vo.flag = contact.isFriend;
		if (contact.isFriend == 3 || contact.isFriend == 2) {
			vo.type = 0;
		}
		else {
			vo.type = 1;
		}
		vo.level = 0;
		vo.role = userId;
		return vo;
	}
	
	public contactinfo getContact(int position) {
		return (contactinfo)contacts.get(position);
	}
	
	/**
	 * Returns the header letter for a spelling. Null, blank, or a first character outside A-Z/a-z
	 * gives "#"; a letter is upper-cased. Example: " zhang" trims to 'z' and returns "Z"; "3abc"
	 * returns "#".
	 */
	public String sectionLetter(String spell) {
		String sl;
		if (spell == null) {
			sl = "#";
		}
		else if (spell.trim().length() == 0){
			sl = "#";
		}
		else {
			//首字母不是英文字母时显示为#
			char ch = spell.trim().substring(0, 1).charAt(0);
			spell = ch + "";
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = pattern.matcher(spell);
			if(matcher.matches()){
				 spell = spell.toUpperCase();
				 sl = spell;
			}else{
				sl="#";
			}
		}
		return sl;
	}
	
	public void clearChecked() {
		this.checkedStates.clear();
	}
	
	public void setCheckListener(CheckedChangeCallback checkChangeCallback) {
		this.checkListener = checkChangeCallback;
	}
	
	/**
	 * Stores both lists as given and does not notify; callers must call notifyDataSetChanged.
	 */
	public void setData(List contacts, List sections) {
		this.contacts = contacts;
		this.sections = sections;
	}
	
	public HashMap getCheckedStates() {
		return checkedStates;
	}
	
	public void disableSections() {
		this.sectionsEnabled = false;
	}
	
	public void enableSections() {
		this.sectionsEnabled = true;
	}
	
	@Override
	public int getCount() {
		return contacts == null ? 0: contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionedContactViewHolder holder;
		// Inflation and listener wiring happen once per view; the row's contact reaches the
		// listeners through tags set further down.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			holder = new SectionedContactViewHolder(this);
			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.itemLayout.setOnClickListener(this);
			holder.letter = (TextView)convertView.findViewById(R.id.letter);
			holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.icon.setOnClickListener(this);
			holder.userName = (TextView)convertView.findViewById(R.id.user_name);
			holder.userSign = (TextView)convertView.findViewById(R.id.user_sign);
			holder.msgNum = (TextView)convertView.findViewById(R.id.msg_num);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
			holder.checkBox.setOnCheckedChangeListener(this);
			convertView.setTag(holder);
		}
		else {
			holder = (SectionedContactViewHolder)convertView.getTag();
		}
		contactinfo contactInfo = getContact(position);
		
		// Cleared first because a recycled view may still show the previous row's header.
		holder.letter.setVisibility(View.GONE);
		//分割最近联系
		if (!this.sectionsEnabled || this.sections == null 
				|| position >= this.sections.size()) {
			// Outside the recent block, a header shows when the letter differs from the previous
			// row's or on the first row after the block. Example: with 3 recent rows, position 3
			// always shows its letter even if row 2 shares it.
			if (this.sectionsEnabled) {
				String letter = sectionLetter(contactInfo.pinyin);
				String lastLetter = (position - 1) >= 0 ? 
						sectionLetter(getContact(position-1).pinyin) : " ";
				if (!lastLetter.equals(letter)
						|| (this.sections != null 
						&& (position - this.sections.size() == 0))){
					holder.letter.setVisibility(View.VISIBLE);
					holder.letter.setText(letter);
				}
			}
		}
		else {
			// Inside the recent block only row 0 gets the recent-contacts header.
			if (position == 0) {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(R.string.last_contact);
			}
		}
		
		holder.userName.setText(contactInfo.name);
		// Search results (sections off) are ticked for the call bar.
		holder.checkBox.setTag(contactInfo);
		// The tag is set first because setChecked fires onCheckedChanged, which reads it; a
		// missing entry reads as unchecked.
		holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(contactInfo.id)));
		holder.checkBox.setVisibility(sectionsEnabled ? View.GONE : View.VISIBLE);
		// The placeholder is reset so a recycled row never shows another contact's avatar; a
		// remote image loads only for relation above 1 with a headpic.
		holder.icon.setImageResource(R.drawable.empty_pic);
		if (contactInfo.relation > 1 && CommonUtils.isNotEmpty(contactInfo.headpic)) {
			imageLoader.displayImage(contactInfo.headpic, holder.icon, displayOptions, ImageOptions.getImageLoader());
		}
		
		// uploadState 1 shows the uploading text in place of the sign.
		if (contactInfo.uploadState == 1) {
			holder.userSign.setText(R.string.contact_uploading);
			holder.icon.setTag(contactInfo);
			holder.itemLayout.setTag(contactInfo);
		}
		else {
			holder.itemLayout.setTag(contactInfo);
			holder.icon.setTag(contactInfo);
			if (CommonUtils.isNotEmpty(contactInfo.sign)) {
				holder.userSign.setText(contactInfo.sign);
			}
			else {
				holder.userSign.setText(R.string.no_sign);
			}
			if (contactInfo.unreadCount > 0) {
				holder.msgNum.setText(contactInfo.unreadCount + "");
				holder.msgNum.setVisibility(View.VISIBLE);
			}
			else {
				holder.msgNum.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		contactinfo contact = (contactinfo)buttonView.getTag();
		// Keyed by contact id, so the state follows the contact rather than the row position.
		this.checkedStates.put(contact.id, isChecked);
		if (this.checkListener != null) {
			this.checkListener.onCheckedChange(buttonView, isChecked);
		}
	}

	@Override
	public synchronized void onClick(View convertView) {
		contactinfo contact = null;
		if(convertView.getTag() instanceof contactinfo) {
			contact = (contactinfo)convertView.getTag();
		}
		
		switch (convertView.getId()) {
			case R.id.item_layout:
				if (contact != null) {
					Intent intent = new Intent(context, NewDialogActivity.class);
					intent.putExtra("style", 0);
					intent.putExtra("dialog_user_vo", toDialogUserVo(this.userManager.getUserId(), contact));
					intent.putExtra("operation_class_name", ContactDialogOperation.class.getName());
					intent.putExtra("topic_type", 0);
					context.startActivity(intent);
					// The unread count is cleared in memory and through setContactFlag, then the
					// list redraws to hide the badge.
					contact.unreadCount = 0;
					if (contact != null) {
						this.userManager.setContactFlag(contact.id, 0);
					}
					this.notifyDataSetChanged();
				}
				break;
			case R.id.user_icon:
				Intent intent = new Intent(context, ContactInfoActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("contact_id", 
						((contactinfo)convertView.getTag()).id);
				context.startActivity(intent);
				break;
		}
	}
}
