package com.obtanex.bll.service.incall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;

/**
 * Shows an overlay for calls whose number is in the meeting phone table. run() is posted to the
 * handler and acts on callState when it fires, so a later state change overrides a pending show or
 * hide.
 */
public class ListenPhoneStateService extends Service implements Runnable {
	private WindowManager.LayoutParams layoutParams;
	View popupView;
	float downX, downY;
	String phoneNumber;
	boolean dragging = false;
	public int callState = 0;
	static int STATE_SHOW = 1;
	static int STATE_HIDE = 2;
	private final PhoneStateListener phoneListener = new CallStateListener(this);
	Handler handler = new Handler();
	private WindowManager windowManager;

	/**
	 * Does nothing while no popup is attached. Coordinates are measured from the top-left, because
	 * the popup uses LEFT|TOP gravity.
	 */
	final void moveView(int x, int y) {
		if (this.popupView != null) {
			WindowManager.LayoutParams localLayoutParams = (WindowManager.LayoutParams) this.popupView.getLayoutParams();
			localLayoutParams.x = x;
			localLayoutParams.y = y;
			this.windowManager.updateViewLayout(this.popupView, localLayoutParams);
		}
	}

	/**
	 * Any query failure, including a null cursor, counts as an unknown number.
	 */
	final boolean isKnownNumber(String phone) {
		Cursor localCursor = null;
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = phone;
			localCursor = getContentResolver().query(lingxiprovider.meetingPhoneNumberUri, null, "phone=?", arrayOfString, null);
			if (localCursor.moveToFirst()) {
				return true;
			}
			return false;
		} catch (Exception localException) {
			return false;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
	}

	/**
	 * Only one overlay exists at a time: calling this again while shown does nothing. -1 and -2
	 * are MATCH_PARENT width and WRAP_CONTENT height.
	 */
	final void showPopup() {
		if (this.popupView == null) {
			this.popupView = LayoutInflater.from(this).inflate(R.layout.meeting_incall_pw, null);
			this.layoutParams = new WindowManager.LayoutParams(-1, -2, 2003, 72, 2);
			this.layoutParams.token = new Binder();
			this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			this.popupView.setOnTouchListener(this.touchListener);
			this.windowManager.addView(this.popupView, this.layoutParams);
		}
	}

	/**
	 * Resets callState even when nothing was shown, so a run() already posted becomes a no-op.
	 */
	final void hidePopup() {
		if (this.popupView != null) {
			this.windowManager.removeView(this.popupView);
			this.popupView = null;
		}
		this.callState = 0;
	}

	private View.OnTouchListener touchListener = new CreateGroupCallback(this);

	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		Log.d("popupIncall", "ListenPhoneStateService onCreate");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		this.windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
	}

	public void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		this.handler.removeCallbacksAndMessages(null);
		hidePopup();
	}

	/**
	 * With callState 0, neither branch runs.
	 */
	public void run() {
		if (this.callState == STATE_HIDE)
			hidePopup();
		if (this.callState == STATE_SHOW)
			showPopup();
	}
}
