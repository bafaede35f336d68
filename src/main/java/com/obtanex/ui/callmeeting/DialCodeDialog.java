/*
 * Dialog with manual dial-in instructions: the meeting's dial number and the password to key in
 * after the voice prompt. onCreate builds the layout in code as a single padded black TextView
 * inside a LinearLayout with a drawable background. Tapping outside the dialog closes it.
 */
package com.obtanex.ui.callmeeting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

public class DialCodeDialog extends Dialog {

  String dialNumber = "";
  String meetingPassword = "";

  Context context;

  public DialCodeDialog(Context context, int theme, String dialNumber, String meetingPassword) {
    super(context, theme);
    this.context = context;
    this.dialNumber = dialNumber;
    this.meetingPassword = meetingPassword;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout view = new LinearLayout(context);
    view.setBackgroundResource(R.drawable.qm_created_sendsms_pw_bg);
    TextView tips = new TextView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    int textPadding = DensityUtil.dip2px(context, 10.0F);
    // Zero extra spacing with a 1.5 multiplier makes each line one and a half times the font's
    // normal height.
    tips.setLineSpacing(0, 1.5f);
    // Only the left, top and right sides get the 10dp padding; the bottom gets none.
    tips.setPadding(textPadding, textPadding, textPadding, 0);
    tips.setLayoutParams(params);
    tips.setTextColor(Color.BLACK);
    tips.setTextSize(DensityUtil.sp2px(context, 9.0F));
    tips.setText("请您拨打号码: " + dialNumber + "\n按语音提醒输入会议密码: " + meetingPassword + "\n进行语音接入。(注：不需要加“#”) ");
    view.addView(tips);
    setContentView(view);
    setCanceledOnTouchOutside(true);
  }

}
