/*
 * Shows one invite, looked up by the invite_id extra, with the sender's picture, name and message,
 * and sends an accept or reject reply through the application's inviteManager. onCreate loads the
 * record and copies its ids into fields, and onClick passes those fields to acceptInvite or
 * rejectInvite in the same argument order InviteActivity uses for group invites. On success the
 * screen closes and shows a success toast; on failure it stays open with a failure toast.
 */
package com.obtanex.ui.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

/**
 * <pre>
 * 邀请信息
 * </pre>
 * 
 */
public class InvitePrompt extends BaseActivity implements View.OnClickListener {
	private UserManager services;
	/**
	 * Filled from the record's uid and passed as the third reply argument.
	 */
	private int inviteType;
	private int targetId;
	private int inviteId;
	private int targetType;
	
	private UrlRoundImageView userIcon;
	private TextView userName;
	private TextView messageView;
	

	@Override
	public void onClick(View v) {
		boolean sendFlag = false;
		switch (v.getId()) {
		case R.id.accept_button:
			sendFlag = services.inviteManager.acceptInvite(inviteId, targetId,
					inviteType, targetType);
			break;
		case R.id.unaccept_button:
			sendFlag = services.inviteManager.rejectInvite(inviteId, targetId,
					inviteType, targetType);
			break;
		}
		if (sendFlag) {
			finish();
			Toast.makeText(this, R.string.SUCCESS_SEND_INVITE_INFO,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.FAILURE_SEND_INVITE_INFO,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_prompt);
		services = ((LingxiApplication) getApplication()).getUserManager();

		findViewById(R.id.unaccept_button).setOnClickListener(this);
		findViewById(R.id.accept_button).setOnClickListener(this);
		
		userIcon = (UrlRoundImageView) findViewById(R.id.user_icon);
		userName = (TextView) findViewById(R.id.user_name);
		messageView=(TextView) findViewById(R.id.msg);

		// A missing extra gives id 0; if getRecordById returns null, nothing is shown and all ids
		// keep their default of 0.
		long id = getIntent().getLongExtra("invite_id", 0);
		InviteRecord inrecord = services.inviteManager.getRecordById(id);
		if (inrecord != null) {
			inviteId = inrecord.inviteId;

			// Picture and message are set only when non-empty, so the layout's own content stays
			// otherwise.
			if(CommonUtils.isNotEmpty(inrecord.pic)){
			userIcon.setUrl(inrecord.pic);}

			userName.setText(inrecord.name);
			if(CommonUtils.isNotEmpty(inrecord.content)){
			messageView.setText(inrecord.content);}
			inviteType = inrecord.uid;
			// Without a company tag, targetId and targetType keep their default of 0.
			if (inrecord.userTag != null) {
				targetId = inrecord.userTag.tagCount;
				targetType = inrecord.userTag.tagType;
			}

		}
	}
}
