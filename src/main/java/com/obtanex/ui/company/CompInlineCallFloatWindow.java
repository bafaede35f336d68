/*
 * Draws a full-screen overlay window for an internal call, with the peer's name, an animated icon
 * and a call-state line. getInstance creates one shared instance on its first call and reuses it
 * after that. showFloatWindow inflates the view and adds it, setCallState changes the text and the
 * animation, and removeFloatWindow detaches the view. Message 2, sent five seconds after showing,
 * reveals the hang-up button, and message 0, sent 200 ms after entering state 5, removes the
 * window. setUserName and setUserIcon need showFloatWindow to have run at least once, because the
 * views they use are found there.
 */
package com.obtanex.ui.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.quameeting.R;

// 企业通内网电话浮动层窗体
public class CompInlineCallFloatWindow implements View.OnClickListener {
	private Context context;
	private WindowManager windowManager;
	View rootView;
	private WindowManager.LayoutParams layoutParams = null;
	CompInlineCallAnimView userIconView;
	private TextView userNameView;
	private View answerLayout;
	private View hangupLayout;
	private TextView callStateView;
	Button hangupButton;
	Handler handler = new FloatWindowHandler(this);

	/**
	 * Created with the context of the first getInstance call; contexts passed in later calls are
	 * ignored.
	 */
	static CompInlineCallFloatWindow instance = null;

	public static CompInlineCallFloatWindow getInstance(Context context) {
		if (instance == null) {
			instance = new CompInlineCallFloatWindow(context);
		}
		return instance;
	}

	public CompInlineCallFloatWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	private void delayShowHangup() {
		handler.sendEmptyMessageDelayed(2, 5000);
	}

	public void showFloatWindow() {
		// A new view is inflated only when none exists or the current one is not shown, so
		// repeated calls while the window is visible add nothing.
		if (rootView == null || !rootView.isShown()) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(
					R.layout.comp_inline_call_top_float_window, null);

			hangupLayout = rootView.findViewById(R.id.hangup_layout);
			answerLayout = rootView.findViewById(R.id.answer_layout);
			userNameView = (TextView) rootView.findViewById(R.id.user_name);
			callStateView = (TextView) rootView.findViewById(R.id.call_state);
			hangupButton = (Button) rootView.findViewById(R.id.hangup_btn);
			rootView.findViewById(R.id.hangup_btn).setOnClickListener(this);
			rootView.findViewById(R.id.answer_btn).setOnClickListener(this);

			userIconView = (CompInlineCallAnimView) rootView
					.findViewById(R.id.user_icon);
			// For one manufacturer, when the SDK level is above 10, the overlay uses TYPE_TOAST
			// instead of TYPE_SYSTEM_ALERT.
			if (android.os.Build.MANUFACTURER.equals("Xiaomi")
					&& android.os.Build.VERSION.SDK_INT > 10)
				layoutParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.TYPE_TOAST,
						WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING,
						PixelFormat.RGBX_8888);
			else
				layoutParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING,
						PixelFormat.RGBX_8888);
			layoutParams.token = new Binder();
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			rootView.setOnKeyListener(new FloatWindowKeyListener(this));
			// Focus in touch mode lets the root view receive the back key that
			// FloatWindowKeyListener handles.
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			windowManager.addView(rootView, layoutParams);
			delayShowHangup();
		}
	}

	public void setCallState(int callState) {
		// State changes are ignored before showFloatWindow and after removeFloatWindow. Otherwise
		// the answer row is hidden first, and only state 3 shows it again.
		if (rootView == null)
			return;
		answerLayout.setVisibility(View.GONE);
		switch (callState) {
		case 1: // 正在发起
			callStateView.setText("正在发起...");
			userIconView.beginAnimation();
			break;
		case 2: // 拨号中
			callStateView.setText("拨号中...");
			userIconView.beginAnimation();
			break;
		case 3: // 来电
			callStateView.setText("来电...");
			answerLayout.setVisibility(View.VISIBLE);
			break;
		case 4: // 通话中
			callStateView.setText("通话中...");
			userIconView.stopAnimation();
			break;
		case 5: // 正在挂断
			callStateView.setText("正在挂断...");
			handler.sendEmptyMessageDelayed(0, 200);
			break;
		}
	}

	public void setUserName(String userName) {
		userNameView.setText(userName);
	}

	public void removeFloatWindow() {
		if (rootView != null) {
			windowManager.removeView(rootView);
			rootView = null;
		}
	}

	public void setUserIcon(String filename) {
		userIconView.setUserIcon(filename);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hangup_btn: // 点击"挂断"按钮
			Intent it = new Intent(context, ModifyPhoneStateService.class);
			// The service is started with operation 101 before the SIP client hangs up, and state
			// 5 then schedules the window's own removal.
			it.putExtra("operation", 101);
			context.startService(it);
			SipClientHolder.getSipClient().hangUp();
			setCallState(5);
			break;
		case R.id.answer_btn:
			userIconView.beginAnimation();
			break;
		}
	}
}
