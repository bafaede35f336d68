/*
 * Single shared holder for the invite dialogs and the state their listeners and tasks read back:
 * the last context passed to a show method, the user manager, the open exchange dialog, the
 * progress dialog and the SMS result receiver. showExchangeMobileDialog and showSendMessageDialog
 * build an input dialog whose submit button starts SendInviteTask or LoginInviteTask.
 * showInviteDialog builds a confirmation whose send button texts an invite through sendSms. Each
 * show method stores its context first, because tasks and listeners use owner.context for progress
 * dialogs, toasts and sending.
 */
package com.obtanex.ui.contact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.SMS;

import java.lang.reflect.Field;

public class SmsInviteManager {
	
	private static SmsInviteManager instance;
	
	Context context;
	BroadcastReceiver smsReceiver = new InviteResultReceiver(this);
	boolean inviting = false;
	UserManager bll;
	AlertDialog exchangeDialog;
	ProgressDialog progressDialog;
	
	private SmsInviteManager(){
		bll = LingxiApplication.getInstance().getUserManager();
	}
	
	/**
	 * Created lazily under the class lock. The constructor fetches the user manager from the
	 * application, so the application instance must exist before the first call.
	 */
	public synchronized static SmsInviteManager getInstance(){
		if (instance == null){
			instance = new SmsInviteManager();
		}
		return instance;
	}
	
	boolean sendSms(String mobile, String smsCon) {
		return SMS.sendInviteSms(context, mobile, smsCon);
	}
	
	/**
	 * Static monitor used by InviteConfirmListener, so concurrent confirmations register the
	 * receiver and send one at a time.
	 */
	static byte[] lock = new byte[0];
	
	public synchronized void showExchangeMobileDialog(Context context, int codeId) {
		this.context = context;
		// Both input dialogs share exchangeDialog, so while either one is showing, a second call
		// to either method does nothing.
		if (exchangeDialog == null || !exchangeDialog.isShowing()) {

			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View productView = factory.inflate(R.layout.alert_dialog_layout,
					null);
			TextView text = (TextView) productView.findViewById(R.id.text);
			text.setText(R.string.exchange_mobile_dialog_note);
			final EditText et_mobile = (EditText) productView
					.findViewById(R.id.edittext);

			exchangeDialog = new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.check_Application).setView(productView)
					.setNeutralButton(R.string.submit, new ExchangeSubmitListener(this, et_mobile, codeId))
					.setNegativeButton(R.string.cancel, new ExchangeCancelListener(this)).create();

			// Replaces the mHandler of the dialog's internal mAlert object with a DialogHandler
			// through reflection. If either field is missing, the exception is ignored and the
			// dialog shows with its own handler.
			try {
				Field field = exchangeDialog.getClass().getDeclaredField(
						"mAlert");
				field.setAccessible(true);
				// 获得mAlert变量的Object
				Object obj = field.get(exchangeDialog);
				field = obj.getClass().getDeclaredField("mHandler");
				field.setAccessible(true);
				// 修改mHandler变量
				field.set(obj, new DialogHandler(this, exchangeDialog));
			} catch (Exception e) {
			}

			exchangeDialog.show();
		}  
	}
	
	public synchronized void showSendMessageDialog(Context context, int codeId, String userName, String message) {
		this.context = context;
		if (exchangeDialog == null || !exchangeDialog.isShowing()) {

			final EditText et_mobile = new EditText(context);

			exchangeDialog = new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("发送消息").setView(et_mobile)
					.setNeutralButton(R.string.submit, new InviteSendListener(this, et_mobile, userName, message, codeId))
					.setNegativeButton(R.string.cancel, new InviteCancelListener(this)).create();

			// Same handler replacement as in showExchangeMobileDialog.
			try {
				Field field = exchangeDialog.getClass().getDeclaredField(
						"mAlert");
				field.setAccessible(true);
				// 获得mAlert变量的Object
				Object obj = field.get(exchangeDialog);
				field = obj.getClass().getDeclaredField("mHandler");
				field.setAccessible(true);
				// 修改mHandler变量
				field.set(obj, new DialogHandler(this, exchangeDialog));
			} catch (Exception e) {
			}

			exchangeDialog.show();
		}  
	}
	
	/**
	 * phone is used as the phone number to text. A non-empty message is shown and sent; an empty
	 * one shows the default invite text.
	 */
	public synchronized void showInviteDialog(Context context, String phone, String message, contactinfo contact) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(null);

		if (CommonUtils.isNotEmpty(message)) {
			builder.setMessage(message);
		} else {
			builder.setMessage(R.string.sms_invite_msg);
		}
		builder.setTitle(R.string.remind);
		builder.setPositiveButton(R.string.send, new InviteConfirmListener(this, phone, message, context));
		builder.setNegativeButton(R.string.cancel, new SendCancelListener(this));
		builder.create().show();
	}

}
