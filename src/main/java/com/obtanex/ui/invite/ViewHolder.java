/*
 * Groups the views of one invite row: avatar, name, content, time, arrow, the button area with
 * accept and reject, and the status text. Only the activity reference is set at construction;
 * every view field starts null.
 */
package com.obtanex.ui.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <pre>
 * 消息界面数据显示元素
 * </pre>
 */
class ViewHolder {
	final InviteActivity activity;

	public ImageView avatarView;// 头像

	public TextView nameView;// 名字

	public TextView contentView;// 消息内容

	public TextView timeView;// 消息时间

	public ImageView arrowView;//箭头

	public View stateLayout; //按钮

	public TextView stateText;//显示状态

	public Button acceptButton;

	public Button rejectButton;

	ViewHolder(InviteActivity inviteactivity) {
		activity = inviteactivity;
	}
}
