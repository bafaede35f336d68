// Stand-in for the UnionPay payment assistant (billing is not rebuilt): startPay opens
// a_2$PayActivity, which returns pay_result "fail" (unpaid). Only a test may set result to
// "success", by its own code.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {
	public static String result = "fail";

	/** startPay(activity, spId, sysProvider, tn, mode): 0 when the plugin was opened. */
	public static int a(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), 10);
		return 0;
	}

	/** installUPPayPlugin: there is no plugin to install here. */
	public static boolean a(Activity activity) {
		return false;
	}

	public static class PayActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
			finish();
		}
	}
}
