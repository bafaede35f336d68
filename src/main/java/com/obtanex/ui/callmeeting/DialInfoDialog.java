/*
 * Builds, in code rather than from a layout, a dialog that tells the user which number to dial and
 * which meeting password to enter for voice access. The number and password given to the
 * constructor are kept in fields and read only when onCreate builds the text.
 */
package com.obtanex.ui.callmeeting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

public class DialInfoDialog extends Dialog {

	Context context;
	String dialNumber = "";
	String password = "";
	public DialInfoDialog(Context context, int theme, String number, String pw) {
		super(context, theme);
		this.context = context;
		dialNumber = number;
		password = pw;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundResource(R.drawable.qm_created_sendsms_pw_bg);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10 dp converted to pixels, used as left, top and right padding with no bottom padding.
		int juli=DensityUtil.dip2px(context, 10);
		textView.setLineSpacing(0, 1.5f);
		textView.setPadding(juli, juli, juli, 0);
		textView.setLayoutParams(params);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(DensityUtil.sp2px(context, 9));
		textView.setText("请您拨打号码: " + dialNumber + 
				"\n按语音提醒输入会议密码: " + password + "\n进行语音接入。(注：不需要加“#”) ");
		
		mainLayout.addView(textView);
		setContentView(mainLayout);
		// Touching outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
	}
}
