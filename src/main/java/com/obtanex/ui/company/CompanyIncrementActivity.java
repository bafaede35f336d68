/*
 * Company top-up screen: it shows promotional text and a customer service number fetched from the
 * user manager by ad code, offers an Alipay option and a recharge button, and lets the user dial
 * support. onActivityResult handles the result of request 1002 and any returned payment result; a
 * success is remembered in preferences kept per user.
 */
package com.obtanex.ui.company;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PhoneUtils;

public class CompanyIncrementActivity extends BaseActivity {
	UserManager manager;
	int compId;
	final String tag = getClass().getSimpleName();
	SharedPreferences prefs;
	private RadioButton alipayRadio;
	View alipayLayout;
	EditText moneyEdit;
	private Button rechargeButton;
	TextView customerTel;
	private LinearLayout customerTelLayout;
	private String lastActivity;
	Context context;

	private void initViews() {
		((TitleBarRelativeLayout) findViewById(R.id.title_layout))
				.setOnClickBackListener(new FinishListener(this));
		TextView adText = (TextView) findViewById(R.id.increment_ad);
		// getAdByCode returns an array whose second entry is the text; the layout's own ad text
		// stays when the array is missing or that entry is empty.
		String[] items = manager.getAdByCode(107);
		if (items != null && CommonUtils.isNotEmpty(items[1])) {
			adText.setText(items[1]);
		}
		alipayRadio = (RadioButton) findViewById(R.id.alipay_recharge);
		alipayLayout = findViewById(R.id.alipay_recharge_layout);
		moneyEdit = (EditText) findViewById(R.id.recharge_money);
		rechargeButton = (Button) findViewById(R.id.alipay_recharge_btn);
		customerTelLayout = (LinearLayout) findViewById(R.id.customer_tel_layout);
		customerTel = (TextView) findViewById(R.id.call_customer);
		loadCustomerTel();
	}

	private void loadCustomerTel() {
		String[] item = manager.getAdByCode(109);
		if (item != null) {
			// Unlike the ad text above, an empty number is set as is; only a null array leaves the
			// view untouched.
			String tel = item[1];
			customerTel.setText(tel);
		}
	}

	private final CompoundButton.OnCheckedChangeListener checkedListener = new AlipayCheckedListener(
			this);

	private final View.OnClickListener clickListener = new SearchClickListener(
			this);

	private void bindListeners() {
		alipayRadio.setOnCheckedChangeListener(checkedListener);
		rechargeButton.setOnClickListener(new RechargeClickListener(this));
		customerTel.setOnClickListener(clickListener);
		customerTelLayout.setOnClickListener(clickListener);
	}

	void callCustomerService(String num) {
		String tel = num;
		if (tel.equals("")) {
			Toast.makeText(this, "未获取到客服电话", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "已调用系统电话，请稍等", Toast.LENGTH_SHORT).show();
			PhoneUtils.dialNumber(this, tel);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_increment);
		context = this;
		manager = ((LingxiApplication) getApplication()).getUserManager();
		// Preferences are per user: the file name is "rechargehistory" plus the user id, so user
		// 42 reads "rechargehistory42"; mode 0 is private.
		prefs = getSharedPreferences(
				(new StringBuilder("rechargehistory"))
						.append(manager.getUserId()).toString(),
				0);
		lastActivity = getIntent().getStringExtra("intent_last_activity");
		compId = getIntent().getIntExtra("compId", 0);
		initViews();
		bindListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mData) {
		super.onActivityResult(requestCode, resultCode, mData);
		switch (requestCode) {
		case 1002:
			if (resultCode == RESULT_OK) {
				// Only when the screen was opened from MainActivity is the company management
				// screen started before this one closes.
				if (MainActivity.class.getSimpleName()
						.equals(lastActivity))
					startActivity(new Intent(context, CompManageActivity.class));
				finish();
			}
		default:
			break;
		}

		// This runs for every request code, including 1002 after finish(), so any returned data
		// carrying a pay_result is reported.
		if (mData != null) {
			String str = null;
			String payResult = mData.getExtras().getString("pay_result");
			// Matching is case-insensitive; a value other than success, fail or cancel leaves str
			// null and no dialog appears.
			if (payResult.equalsIgnoreCase("success")) {
				str = "支付成功！";
				// Only a success sets latelyHasRacharge in this user's preferences; failures and
				// cancels leave it unchanged.
				prefs.edit().putBoolean("latelyHasRacharge", true).commit();
			} else if (payResult.equalsIgnoreCase("fail")) {
				str = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				str = "用户取消了支付";
			}
			if (str != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(str);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定", new BillQueryDialogListener(
						this, payResult));
				builder.create().show();
			}
		}
	}
}
