/*
 * Company management screen: it resolves a company, shows its name, code image and balance, and
 * routes buttons to the name, employee, group, account, share and increment screens. The balance
 * is loaded by FetchResultTask into BalanceCallback at creation and on each resume. A content
 * observer on the company's provider URI, registered in onCreate and removed in onDestroy, reacts
 * to changes. Every dialog is a ContactDialog built from the cp_dialog layout, and single-button
 * dialogs hide submit and relabel cancel. Scanned codes from onActivityResult are checked through
 * QrCodeInfoTask.
 */
package com.obtanex.ui.company;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.WebViewActivity;
import com.obtanex.ui.company.group.ManageGroupActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.FileDownloadTask;
import com.obtanex.util.StorageUtils;
import com.obtanex.util.TextFormatter;

public class CompManageActivity extends BaseFragmentActivity implements
		android.view.View.OnClickListener {
	TextView compNameText;
	TextView balanceText;
	ImageView compCodeImage;

	CompanyInfo company;
	UserManager sessionManager;
	String payAmount = null;
	boolean quitting = false;
	/**
	 * Static so that any activity can show it; submit goes to LogoutClickListener, and cancel only
	 * dismisses the dialog.
	 */
	public static void showReloginDialog(final Activity activity) {
		ContactDialog dialog = new ContactDialog(activity,
				R.style.Dialog);

		View layout = activity.getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView) layout.findViewById(R.id.text);
		infoText.setText("\u60a8\u672a\u521d\u59cb\u5316\u7f51\u7edc\u7535\u8bdd\uff0c\u9700\u8981\u60a8\u91cd\u65b0\u767b\u5f55!");

		Button submitButton = (Button) layout.findViewById(R.id.submit_btn);
		submitButton.setText("\u91cd\u65b0\u767b\u5f55");
		submitButton.setOnClickListener(new LogoutClickListener(activity));
		layout.findViewById(R.id.cancel_btn).setOnClickListener(new DismissListener(dialog));

		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * phone and realName are passed to ConfirmTransferListener for the submit button; compName and
	 * realName also fill the message text.
	 */
	final void showConfirmDialog(final String phone, final String compName, final String realName) {

		ContactDialog dialog = new ContactDialog(this,
				R.style.Dialog);
		final View layout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView)layout.findViewById(R.id.text);
		infoText.setText(TextFormatter.format(getString(R.string.cp_manage_comp_text1, compName,realName)));
		
		layout.findViewById(R.id.submit_btn).setOnClickListener(new ConfirmTransferListener(this, dialog, realName, phone));
		layout.findViewById(R.id.cancel_btn).setOnClickListener(new CancelTransferListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}
	
	/**
	 * The Handler binds to the thread that creates the activity, so the observer's change
	 * callbacks are delivered on that thread.
	 */
	private ContentObserver balanceObserver = new CompanyChangeObserver(this,
			new Handler());

	private void showCompanyInfo() {
		compNameText.setText(company.compName);
		// A stored code path is used only while its file still exists; otherwise the image is
		// downloaded again.
		if (!CommonUtils.isEmpty(company.compCodePath)
				&& StorageUtils.pathExists(company.compCodePath)) {
			compCodeImage.setImageDrawable(Drawable
					.createFromPath(company.compCodePath));
		} else {
			// The file name is the text after the last slash, e.g. "a/b/code.png" gives
			// "code.png"; a URL with no slash is used whole.
			String picName = company.compCodeUrl.substring(company.compCodeUrl
					.lastIndexOf('/') + 1);

			// The arguments are the URL, the cache folder and the file name, in that order.
			new FileDownloadTask(this).setCallback(
					new AvatarUploadCallback(this)).execute(
					new String[] { company.compCodeUrl, "/\u4e00\u523b\u4f1a\u8bae/piccache", picName });
		}

		// The balance request does not wait for the download to finish.
		loadBalance();
	}

	final void loadBalance() {
		// Placeholder text that stays until BalanceCallback receives the result.
		balanceText.setText("\u6b63\u5728\u52a0\u8f7d\u4f01\u4e1a\u4f59\u989d...");
		new FetchResultTask(this).setCallback(new BalanceCallback(this))
				.execute(new Integer[] { company.compId });
	}

	final void showRechargeUsedDialog() {
		ContactDialog dialog = new ContactDialog(this,
				R.style.Dialog);
		final View layout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView)layout.findViewById(R.id.text);
		infoText.setText("\u672c\u5361\u5df2\u7ecf\u4f7f\u7528\uff0c\u4e0d\u80fd\u5728\u8fdb\u884c\u5145\u503c!");
		layout.findViewById(R.id.submit_btn).setVisibility(View.GONE);
		Button button = (Button) layout.findViewById(R.id.cancel_btn);
		button.setText(R.string.submit);
		button.setOnClickListener(new CardUsedDismissListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	final void showRechargeSuccessDialog() {
		ContactDialog dialog = new ContactDialog(this,
				R.style.Dialog);
		final View layout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView)layout.findViewById(R.id.text);
		// String concatenation renders a null payAmount as "null".
		infoText.setText("\u6210\u529f\u5145\u503c" + payAmount + "\u5143\uff01");
		layout.findViewById(R.id.submit_btn).setVisibility(View.GONE);
		Button button = (Button) layout.findViewById(R.id.cancel_btn);
		button.setText(R.string.submit);
		button.setOnClickListener(new DismissAndRunListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	private void registerBalanceObserver() {
		getContentResolver().registerContentObserver(
				Uri.withAppendedPath(lingxiprovider.adCompanyUri, ""+company.compId),
				true, balanceObserver);
	}

	private void unregisterBalanceObserver() {
		getContentResolver().unregisterContentObserver(balanceObserver);
	}

	public void showQuitDialog() {
		ContactDialog dialog = new ContactDialog(this,
				R.style.Dialog);
		View layout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView) layout.findViewById(R.id.text);
		infoText.setText(R.string.cp_manage_comp_quit_confim);

		layout.findViewById(R.id.submit_btn).setOnClickListener(new ActivateListener(this, dialog));
		layout.findViewById(R.id.cancel_btn).setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	public void showQuitSuccessDialog(String compName) {
		ContactDialog dialog = new ContactDialog(this,
				R.style.Dialog);
		View layout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		TextView infoText = (TextView) layout.findViewById(R.id.text);
		infoText.setText(getString(R.string.cp_manage_comp_quit_confim_success, compName));

		layout.findViewById(R.id.submit_btn).setVisibility(View.GONE);
		Button button = (Button) layout.findViewById(R.id.cancel_btn);
		button.setText(R.string.submit);
		button.setOnClickListener(new DismissAndFinishListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or missing data is ignored without any message.
		if (resultCode == RESULT_OK && data != null) {
			String content = data.getStringExtra("SCAN_RESULT");

			if (CommonUtils.isEmpty(content)) {
				Toast.makeText(this, "\u626b\u63cf\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();

			}else {
				String key=null;
				try{
					
					// Keeps the part after the last '?', e.g. "x/join?ab12" gives "ab12". With no
					// '?' the index is -1 and the whole text is kept, so "ab12" stays "ab12",
					// while anything containing a slash or '&' is rejected.
					key=content.substring(content.lastIndexOf('?')+1);
					if (key.contains("/")||key.contains("&"))
						key=null;
				}catch(Exception ex){
					ex.printStackTrace();
				}
				if (CommonUtils.isNotEmpty(key)) {
					// Newlines are stripped after validation, so the task and the callback both
					// receive the cleaned key.
					key = key.replaceAll("\n", "");
					new QrCodeInfoTask(CompManageActivity.this)
							.setCallback(
									new CompanyCodeCheckCallback(CompManageActivity.this,
											key)).execute(new String[] { key });
				} else {
					Toast.makeText(this, "\u83b7\u53d6\u626b\u63cf\u7ed3\u679c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.manage_users_btn:
			Intent intent2 = new Intent(this, EmplManageActivity.class);
			intent2.putExtra("compId", company.compId);
			startActivity(intent2);
			break;
		case R.id.manage_company_name:
			Intent intent1 = new Intent(this, CompNameManageActivity.class);
			intent1.putExtra("compId", company.compId);
			startActivity(intent1);
			break;
		case R.id.cp_share_account_btn:
			Intent in = new Intent(this, CompShareAccountActivity.class);
			in.putExtra("compId", company.compId);
			startActivity(in);
			break;
		case R.id.manage_group_btn:
			startActivity(new Intent(this, ManageGroupActivity.class));
			break;
		case R.id.account_btn:
			Intent intent3 = new Intent(this, WebViewActivity.class);
			// The user id is appended as the query, e.g. id 1001 gives "<compyaccounturl>?1001".
			intent3.putExtra("url", ConfigReader.getProperty("compyaccounturl")+"?"+sessionManager
					.getUserId());
			intent3.putExtra("title", getString(R.string.cp_manage_comp_account));
			startActivity(intent3);
			break;
		case R.id.increment_btn:
			Intent intent4 = new Intent(this, CompanyIncrementActivity.class);
			intent4.putExtra("intent_last_activity",
                    MainActivity.class.getSimpleName());
			intent4.putExtra("compId", company.compId);
			startActivity(intent4);
			break;
		case R.id.quit_btn:
			showQuitDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_manage_comp);
		sessionManager = ((LingxiApplication) getApplication()).getUserManager();
		findViewById(R.id.title_layout).setOnClickListener(this);

		compNameText = (TextView) findViewById(R.id.comp_name_text);
		balanceText = (TextView) findViewById(R.id.balance_text);
		compCodeImage = (ImageView) findViewById(R.id.comp_code_pic);

		findViewById(R.id.manage_company_name).setOnClickListener(this);
		findViewById(R.id.manage_users_btn).setOnClickListener(this);
		findViewById(R.id.account_btn).setOnClickListener(this);
		findViewById(R.id.increment_btn).setOnClickListener(this);
		findViewById(R.id.quit_btn).setOnClickListener(this);
		findViewById(R.id.manage_group_btn).setOnClickListener(this);
		findViewById(R.id.cp_share_account_btn).setOnClickListener(this);

		// A missing or non-positive compId skips the direct lookup and falls back to the company
		// stored under id 1; if neither exists, the screen shows a toast and closes.
		int compId = getIntent().getIntExtra("compId", 0);
		if (compId > 0) {
			company = sessionManager.companyManager.getCompany(compId);
		}
		if (company == null) {
			company = sessionManager.companyManager.getCompanyById(1);
		}
		if (company == null) {
			Toast.makeText(this, "\u83b7\u53d6\u4f01\u4e1a\u4fe1\u606f\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			showCompanyInfo();
			// The observer is registered only when a company was found.
			registerBalanceObserver();
			final ToggleButton sipBtn = (ToggleButton) findViewById(R.id.sip_toggle_btn);
			// The toggle's initial state mirrors whether the SIP client is connected when the
			// screen opens.
			if(SipClientHolder.getSipClient().isConnected()){
				sipBtn.setChecked(true);
			}else{
				sipBtn.setChecked(false);
			}
			
			// The listener is attached after the initial setChecked, so setting that state does
			// not trigger it.
			sipBtn.setOnCheckedChangeListener(new SipSwitchListener(this));

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the observer registered in onCreate.
		unregisterBalanceObserver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first start requests the balance a second
		// time after showCompanyInfo's request; later resumes refresh it.
		loadBalance();
	}
}
