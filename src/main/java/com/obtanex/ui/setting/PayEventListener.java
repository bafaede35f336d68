/*
 * Receives payment callbacks for a RechargeOrderTask. Each state change sets the task's progress
 * dialog text, shows the dialog again if it is hidden, and logs the state. The final result closes
 * that dialog and opens a result dialog, whose button is handled by PayResultClickListener.
 */
package com.obtanex.ui.setting;

import android.app.AlertDialog;

import com.obtanex.util.Logger;
import com.southstandard.payment.PayCallback;

final class PayEventListener implements PayCallback {

	final RechargeOrderTask orderTask;

	PayEventListener(final RechargeOrderTask rechargeOrderTask) {
		this.orderTask = rechargeOrderTask;
	}

	/*
	 * 支付状态监听
	 */
	@Override
	public void onStateChanged(final int state, final int error) {
		// The text is set before show, so a dialog that onPostExecute already dismissed comes back
		// with the current state text.
		this.orderTask.progressDialog.setMessage(this.orderTask.owner.activity.paymentStatusText(state));

		if (!this.orderTask.progressDialog.isShowing()) {
			this.orderTask.progressDialog.show();
		}
		// 打印日志
		Logger.info(this.orderTask.owner.activity.className, "onEvent: 计费状态" + state + ": " + this.orderTask.owner.activity.paymentStatusText(state) + "\t--- 错误代码" + error + ":"
				+ this.orderTask.owner.activity.errorMessage(error));
	}

	/*
	 * 支付结果
	 */
	@Override
	public void onPayResult(final int code, final String description, final String orders) {
		// 打印日志
		Logger.info(this.orderTask.owner.activity.className, "onComplete: 错误代码" + code + ": " + this.orderTask.owner.activity.errorMessage(code) + "\t---描述信息：" + description + "\t---orders:  " + orders);
		// The dialog shared with the order task is closed before the result dialog opens, so the
		// two never stack.
		this.orderTask.progressDialog.dismiss();
		String resultText = "支付失败";
		// Only code 0 counts as submitted, and only then is latelyHasRacharge stored; any other
		// code keeps the failure text.
		if (code == 0) {
			resultText = "支付请求已提交，稍候可通过账单查询查看充值结果";
			this.orderTask.owner.activity.prefs.edit().putBoolean("latelyHasRacharge", true).commit();
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.orderTask.owner.activity.context);
		builder.setTitle("支付结果通知");
		builder.setMessage(resultText);
		builder.setInverseBackgroundForced(true);
		// The code travels with the button listener so that only a successful payment closes the
		// activity.
		builder.setNegativeButton("确定", new PayResultClickListener(PayEventListener.this, code));
		builder.create().show();

	}
}
