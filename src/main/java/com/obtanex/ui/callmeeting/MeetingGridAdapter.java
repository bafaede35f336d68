/*
 * Feeds a grid of meeting members followed by one trailing "add contact" cell. Each member cell
 * shows an avatar, a name and, unless meetingState is 0, a call-state label, a talk icon and
 * call/talk buttons chosen from the member's callState, talkState and canOperate. Each option
 * button carries an Object[] tag of {action code, member}. The adapter is the click listener of
 * every button and forwards each click to the one listener set through setClickListener.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MeetingGridAdapter extends BaseAdapter implements OnClickListener{
	private Context context;
	private UserManager userManager;
	/**
	 * Holds MeetingUser entries; stays null until getMembers creates it.
	 */
	private ArrayList members;
	private int meetingState = 0;
	private OnClickListener clickListener;

	ImageLoader imageLoader = ImageLoader.getInstance();
	boolean canOperate = false;
	DisplayImageOptions displayOptions = ImageOptions.createOptions(R.drawable.qm_logo);
	
	public MeetingUser getMember(int position) {
		// Only member positions are valid; the trailing add cell has no entry in the list.
		return (MeetingUser) members.get(position);
	}
	
	public ArrayList getMembers() {
		// Created on first request so callers can fill the list before any members arrive.
		if(members == null) members = new ArrayList();
		return members;
	}
	
	public MeetingGridAdapter(Activity context) {
		super();
		this.context = context;
		userManager = ((LingxiApplication) context.getApplication()).getUserManager();
	}
	
	public void setClickListener(OnClickListener l) {
		clickListener = l;
	}

	/**
	 * Maps call-state codes to label strings; any other code, such as 0, gives null, which shows
	 * as empty text.
	 */
	public String getStateText(int state) {
		String stateText = null;
		switch(state) {
		case 1:
			stateText = context.getString(R.string.dialing);
			break;
		case 11:
			stateText = context.getString(R.string.redialing);
			break;
			
		case 12:
			stateText = context.getString(R.string.hanguping);
			break;
		case 5:
			stateText = context.getString(R.string.user_hangup);
			break;
		case 6:
			stateText = context.getString(R.string.hangup);
			break;
		case 2:
			stateText = context.getString(R.string.talking);
			break;
		case 31:
			stateText = context.getString(R.string.busy_line);
			break;
		case 32:
			stateText = context.getString(R.string.call_failure);
			break;
		case 33:
			stateText = context.getString(R.string.no_answer);
			break;
		}
		return stateText;
	}
	
	// The last cell is the "add contact" item
	@Override
	public int getCount() {
		// For example, three members give four cells: positions 0–2 are members and 3 is the add
		// cell; a null list gives only the add cell.
		return members == null ? 1 : members.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingGridHolder holder;
		// Subviews are looked up and button listeners registered only when a cell is first
		// inflated; recycled cells reuse the holder from the tag.
		if(convertView == null) {
			holder = new MeetingGridHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.meeting_grid_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.stateText = (TextView) convertView.findViewById(R.id.state);
			holder.talkingIcon = (ImageView) convertView.findViewById(R.id.talking_btn);
			holder.stateLayout = convertView.findViewById(R.id.state_layout);
			holder.addText = convertView.findViewById(R.id.add_text);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			
			holder.optionLayout = convertView.findViewById(R.id.option_layout);
			holder.callButton = (Button) convertView.findViewById(R.id.option_call_btn);
			holder.talkButton = (Button) convertView.findViewById(R.id.option_talk_btn);
			holder.addFriendButton = (Button) convertView.findViewById(R.id.option_add_friend);
			holder.optionLine = convertView.findViewById(R.id.option_line);
			holder.addFriendLine = convertView.findViewById(R.id.option_line2);

			holder.callButton.setOnClickListener(this);
			holder.talkButton.setOnClickListener(this);
			holder.addFriendButton.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (MeetingGridHolder) convertView.getTag();
		}

		// Hidden again on every bind, because a recycled cell may still carry the previous cell's
		// options.
		holder.optionLayout.setVisibility(View.GONE);
		if(position == getCount() - 1) {
			holder.stateLayout.setVisibility(View.GONE);
			holder.addText.setVisibility(View.VISIBLE);
			// Stops any avatar load still pending for a recycled member cell, so it cannot
			// overwrite the add icon.
			imageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageResource(R.drawable.qm_add_contact_icon);
			holder.icon.setScaleType(ScaleType.CENTER);
			holder.stateText.setText(R.string.qm_add_contact);
			holder.nameText.setVisibility(View.INVISIBLE);
		} else {
			holder.optionLayout.setVisibility(View.VISIBLE);
			MeetingUser member = getMember(position);
			// The add-friend button is hidden for the current user, for role 3, and when
			// CommonUtils.isPhoneNumber accepts the member's phone field; otherwise its tag
			// becomes {1, member}.
			if(member.userId == userManager.getUserId() || member.role == 3 || CommonUtils.isPhoneNumber(member.phone)) {
				holder.addFriendButton.setVisibility(View.GONE);
				holder.addFriendLine.setVisibility(View.GONE);
			} else {
				holder.addFriendButton.setTag(new Object[]{1, member});
				holder.addFriendButton.setVisibility(View.VISIBLE);
				holder.addFriendLine.setVisibility(View.VISIBLE);
			}
			
			holder.addText.setVisibility(View.GONE);
			// With meetingState 0, the state row and the call and talk buttons are hidden, so at
			// most the add-friend option remains.
			if(meetingState == 0) {
				holder.stateLayout.setVisibility(View.GONE);
				holder.callButton.setVisibility(View.GONE);
				holder.talkButton.setVisibility(View.GONE);
				holder.optionLine.setVisibility(View.GONE);
			} else {
				if(canOperate) {
					// States 0, 5, 6 and 31–33 turn the call button into redial with code 2.
					// States 1, 11 and 2 turn it into hang up with code 1. State 12 only hides the
					// talk button and leaves the call button's text and tag as they were.
					switch(getMember(position).callState) {
					case 0:
					case 5:
					case 6:
					case 31:
					case 32:
					case 33:
						holder.callButton.setText(R.string.redial);
						holder.callButton.setTag(new Object[]{2, member});
						holder.talkButton.setVisibility(View.GONE);
						holder.optionLine.setVisibility(View.GONE);
						break;
					case 1:
					case 11:
					case 2:
						holder.callButton.setText(R.string.incall_hangup);
						holder.callButton.setTag(new Object[]{1, member});
						// The talk toggle appears only in state 2: talkState 1 or 4 gives "stop"
						// with code 4, 2 or 3 gives "open" with code 5, and any other value hides
						// it.
						if(getMember(position).callState == 2) {
							holder.talkButton.setVisibility(View.VISIBLE);
							holder.optionLine.setVisibility(View.VISIBLE);
							if(getMember(position).talkState == 1 || getMember(position).talkState == 4) {
								holder.talkButton.setText(R.string.call_talk_stop);
								holder.talkButton.setTag(new Object[]{4, member});
							} else if(getMember(position).talkState == 2 || getMember(position).talkState == 3) {
								holder.talkButton.setText(R.string.call_talk_open);
								holder.talkButton.setTag(new Object[]{5, member});
							} else {
								holder.talkButton.setVisibility(View.GONE);
								holder.optionLine.setVisibility(View.GONE);
							}
						} else {
							holder.talkButton.setVisibility(View.GONE);
							holder.optionLine.setVisibility(View.GONE);
						}
						break;
					case 12:
						holder.talkButton.setVisibility(View.GONE);
						holder.optionLine.setVisibility(View.GONE);
						break;
					}
				} else {
					holder.callButton.setVisibility(View.GONE);
					holder.talkButton.setVisibility(View.GONE);
					holder.optionLine.setVisibility(View.GONE);
				}
				holder.stateLayout.setVisibility(View.VISIBLE);
				holder.stateText.setText(getStateText(getMember(position).callState));
				holder.talkingIcon.setVisibility(View.VISIBLE);
				// The talking icon shows only for talkState 1 or 2.
				if(getMember(position).talkState == 1) {
					holder.talkingIcon.setImageResource(R.drawable.qm_start_talking);
				} else if(getMember(position).talkState == 2) {
					holder.talkingIcon.setImageResource(R.drawable.qm_stop_talking);
				} else {
					holder.talkingIcon.setVisibility(View.GONE);
				}
			}
			
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(member.name);
			
			// Restores the scale type that the add cell changes to CENTER.
			holder.icon.setScaleType(ScaleType.FIT_CENTER);
			if(CommonUtils.isNotEmpty(member.headPic)) {
				imageLoader.displayImage(member.headPic, holder.icon, displayOptions, ImageOptions.getImageLoader());
			} else {
				imageLoader.cancelDisplayTask(holder.icon);
				holder.icon.setImageResource(R.drawable.qm_logo);
			}
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The listener receives the button itself and reads the action code and member from its
		// tag.
		if(clickListener != null) clickListener.onClick(v);
	}
}
