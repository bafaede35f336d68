/*
 * Shows one user's profile and lets the current user send an invite through an SMS dialog. When an
 * HttpResult arrives under "info", onCreate parses it at once through fillUserInfo. Otherwise it
 * starts a SearchQuaidUserInfoTask for "intent_qua_id". fillUserInfo sets quaId and userName,
 * which the invite button passes to SmsInviteManager.
 */
package com.obtanex.ui.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchQuaidUserInfoActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	String avatarUrl;
	/**
	 * 查询返回的用户名称
	 */
	String userName;
	int quaId;
	UserManager userManager;
	private TextView quaidText;
	private TextView mobileText;
	private TextView nameText;
	private TextView signText;
	private TextView emailText;
	private ImageView avatarView;
	HttpResult result;
	ProgressDialog progressDialog;

	final void fillUserInfo() {
		try {
			// The JSON is read from result.errorMessage, and fields are filled only when st is 1.
			// A missing username, intro, avatarUrl or uid throws JSONException, which is only
			// printed, so the views set before the failure keep their new text.
			JSONObject jsonObject = new JSONObject(result.errorMessage);
			if (jsonObject.getInt("st") == 1) {
				JSONObject userInfo = jsonObject.getJSONObject("uinfo");
				userName = userInfo.getString("username");
				String sign = userInfo.getString("intro");
				// Email is optional; without it the email view gets null text, which TextView
				// shows as empty.
				String email = null;
				if (userInfo.has("email")) {
					email = userInfo.getString("email");
				}
				avatarUrl = userInfo.getString("avatarUrl");
				quaId = userInfo.getInt("uid");
				quaidText.setText(quaId + "");
				nameText.setText(userName);
				if (CommonUtils.isNotEmpty(sign)) {
					signText.setText(sign);
				}
				emailText.setText(email);
				// An empty URL shows empty_pic directly instead of going through the image loader.
				if (CommonUtils.isNotEmpty(avatarUrl)) {
					DisplayImageOptions imageOptions = ImageOptions
							.createOptionsFull(
									R.drawable.empty_pic,
									new RoundedBitmapDisplayer(5), true);
					ImageLoader.getInstance().displayImage(avatarUrl, avatarView, imageOptions, ImageOptions.getImageLoader());
				} else {
					avatarView.setImageResource(R.drawable.empty_pic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_quaid_user_info);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		
		quaidText = (TextView) findViewById(R.id.quaid_content);
		mobileText = (TextView) findViewById(R.id.mobile_content);
		nameText = (TextView) findViewById(R.id.name_content);
		signText = (TextView) findViewById(R.id.sign_content);
		emailText = (TextView) findViewById(R.id.email_content);
		avatarView = (ImageView) findViewById(R.id.user_icon);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.invite_btn).setOnClickListener(this);
		result = getIntent().getParcelableExtra("info");
		if (result == null) {
			// 0 is the default for a missing extra, so no task starts and the fields stay blank.
			int quaId = getIntent().getIntExtra("intent_qua_id", 0);
			if (quaId != 0) {
				new SearchQuaidUserInfoTask(this).execute(quaId);
			}
		}
		if (result != null) {
			fillUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			SearchQuaidUserInfoActivity.this.finish();
			break;
		case R.id.invite_btn:
			// quaId and userName are set only by fillUserInfo, so before a successful parse the
			// dialog gets 0 and null.
			SmsInviteManager.getInstance().showSendMessageDialog(this, quaId, userName, null);
		}
	}
}
