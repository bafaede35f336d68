/*
 * Shows one chosen recipient as an inflated label whose background reflects how messages reach
 * that contact. The constructor stores the type and picks the first background. setSendType later
 * switches between the talker and SMS backgrounds. A view built with type -1 ignores setSendType,
 * and its label is also capped at 100 pixels wide.
 */
package com.obtanex.ui.newmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

/**
 * 已选联系人视图。
 */
public class CheckedContactView extends LinearLayout {
	public CheckedContactView(Context context, String label, int type) {
		super(context);
		
		contactType = type;
		
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater v = (LayoutInflater)context.getSystemService(infService);
		// Inflating with this as the root attaches the layout as children, which is what lets
		// findViewById on the next line find the text view.
		v.inflate(R.layout.new_msg_checked_contact_view, this);
		
		nameView = (TextView)findViewById(R.id.text);
		nameView.setText(label);
		if (type == 0) {
			nameView.setBackgroundResource(R.drawable.choose_call_contact_scroll_name_bg);
		} else if (type == 1) {
			nameView.setBackgroundResource(R.drawable.choose_call_contact_scroll_name_bg);
		} else if (type == -1) {
			nameView.setMaxWidth(100);
			nameView.setBackgroundResource(R.drawable.choose_call_contact_scroll_name_bg);
		}
	}
	
	/** 
	 * 设置发送类型。
	 */
	public void setSendType(int type) {
		if (contactType == -1) {// 不可以通过这种显示改变联系人发送类型。
			return;
		}
		
		// Any value other than 0 or 1 leaves the current background in place.
		if (type == 0) {
			nameView.setBackgroundResource(R.drawable.new_msg_contact_talker_bg);
		} else if (type == 1) {
			nameView.setBackgroundResource(R.drawable.new_msg_contact_sms_bg);
		}
	}
	
	/** 显示的文本。*/
	private TextView nameView;
	
	/** 联系人发送类型，为-1时不随发送类型改变背景。*/
	private int contactType;
}
