/*
 * An Activity that shows one call. On each resume it takes the first non-null call from the
 * Linphone core, shows the remote party's name and picture, and picks the answer or hang-up layout
 * from the call state. The answer button accepts the call and relaunches this screen. The hang-up
 * button terminates the call and closes the screen. Between onStart and onStop it listens to the
 * proximity sensor and dims the window backlight while something is near. The public static fields
 * pactive, pactivetime and started are shared by every instance.
 */
package org.linphone.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.resources.BoolRes;
import com.obtanex.resources.DrawableRes;
import com.obtanex.resources.LayoutRes;
import com.obtanex.resources.StringRes;
import com.obtanex.resources.ViewIdRes;

import java.util.HashMap;

import org.linphone.LinphoneManager;
import org.linphone.LinphoneUtils;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.mediastream.Log;
import org.linphone.ui.widget.CompInlineCallAnimView;

public class InCallScreen extends Activity implements SensorEventListener, View.OnClickListener {

	/**
	 * Looked up in setNameAndPic by phone number: the employee table first, then the contact table
	 * as a fallback.
	 */
	public static final Uri ADCOMPANY_EMPLOYEE_URI = Uri
			.parse("content://com.obtanex.quameeting.provider.lingxiprovider/employee");
	public static final Uri CONTACT_CONTENT_URI = Uri
			.parse("content://com.obtanex.quameeting.provider.lingxiprovider/contact");

	private LinphoneCall mCall;
	/**
	 * Message codes for mHandler; onStop removes any pending MSG_BACK.
	 */
	final int MSG_ANSWER = 1;
	final int MSG_ANSWER_SPEAKER = 2;
	final int MSG_BACK = 3;
	final int MSG_TICK = 4;
	final int MSG_POPUP = 5;
	/**
	 * 12,000 ms is written to the system screen-off timeout by screenOff(true), and only on
	 * devices without a proximity sensor.
	 */
	final int SCREEN_OFF_TIMEOUT = 12 * 1000;
	Context mContext = this;

	private static final HashMap mDisplayMap = new HashMap();
	private static final HashMap mToneMap = new HashMap();


	View hungupLayout;
	View answerLayout;

	TextView tvUserName;
	TextView tvCallState;

	SensorManager sensorManager;
	Sensor proximitySensor;
	CompInlineCallAnimView animView;

	TextView mStats;
	TextView mCodec;

	/**
	 * Set true in onStart so that onSensorChanged ignores the first event after the listener is
	 * registered.
	 */
	boolean first;
	/**
	 * pactive becomes true on every sensor event after the first; pactivetime holds the
	 * elapsedRealtime of the latest such event, or of onStart.
	 */
	public static boolean pactive;
	public static boolean started;
	public static long pactivetime;
	Thread t;
	boolean running;
	/**
	 * Saved system screen-off timeout; 0 means no value is saved.
	 */
	int oldtimeout;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	private OrientationEventListener mOrientationHelper;

	/**
	 * Last phone angle bucket (0, 90, 180 or 270) written by LocalOrientationEventListener; -1
	 * means no bucket yet, so the first reading is always applied.
	 */
	int mAlwaysChangingPhoneAngle = -1;

	/**
	 * A distance counts as near only when it is non-negative, below 5.0 and below the sensor's
	 * maximum range.
	 */
	static final float PROXIMITY_THRESHOLD = 5.0f;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists.
	 */
	private static InCallScreen instance;

	public void initInCallScreen() {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hang-up terminates mCall and then closes the screen; answer keeps the screen open.
		if (id == ViewIdRes.hangup_btn) {
			decline();
			finish();
		} else if (id == ViewIdRes.answer_btn) {
			answer();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// These flags let the call wake the screen and show above the lock screen.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Android requires requestWindowFeature before any content is added, so it must come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.incall_new);

		hungupLayout = findViewById(ViewIdRes.hangup_layout);
		answerLayout = findViewById(ViewIdRes.answer_layout);

		findViewById(ViewIdRes.hangup_btn).setOnClickListener(this);
		findViewById(ViewIdRes.answer_btn).setOnClickListener(this);

		tvCallState = (TextView) findViewById(ViewIdRes.call_state);
		tvUserName = (TextView) findViewById(ViewIdRes.user_name);
		animView = (CompInlineCallAnimView) findViewById(ViewIdRes.user_icon);

		mStats = (TextView) findViewById(ViewIdRes.stats);
		mCodec = (TextView) findViewById(ViewIdRes.codec);

		initInCallScreen();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// Orientation is locked to ignore the sensor on every brand except archos, compared
		// case-insensitively.
		if (!Build.BRAND.equalsIgnoreCase("archos")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}

		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed on key down; all other keys go to the default handling. onKeyUp
		// returns false for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onPause() {
		// Proximity handling through LinphoneManager stops on every pause and restarts in onResume
		// only when the call is StreamsRunning.
		LinphoneManager.stopProximitySensorForActivity(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Takes the first non-null call. mCall is never reset, so when the core is unavailable, a
		// call found on an earlier resume is kept.
		if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
			for (LinphoneCall call : LinphoneUtils
					.getLinphoneCalls(LinphoneManager.getLc())) {
				if (call != null) {
					mCall = call;
					break;
				}
			}
		}

		if (mCall == null) {
			Log.e("Couldn't find incoming call");
			finish();
			return;
		}
		LinphoneAddress address = mCall.getRemoteAddress();

		Uri pictureUri = LinphoneUtils
				.findUriPictureOfContactAndSetDisplayName(address,
						getContentResolver());
		LinphoneUtils.setImagePictureFromUri(InCallScreen.this,
				animView.getImageView(), pictureUri,
				DrawableRes.default_user_icon);
		// This text is always replaced by one of the two branches below.
		tvUserName.setText(address.getDisplayName());

		// With the resource flag set, the user part of the address is shown and then refined by
		// the provider lookup. Otherwise the full SIP URI is shown with no lookup.
		if (getResources().getBoolean(
				BoolRes.only_display_username_if_unknown)) {
			tvUserName.setText(address.getUserName());
			setNameAndPic(address.getUserName());
		} else {
			tvUserName.setText(address.asStringUriOnly());
		}

		// IncomingReceived keeps the layout as inflated and animates. StreamsRunning shows only
		// hang-up and starts proximity handling. CallEnd and CallReleased hide both layouts, clear
		// auto_on and finish. OutgoingProgress shows hang-up. Any other state leaves the screen
		// unchanged.
		State cstate = mCall.getState();
		if (cstate == State.IncomingReceived) {
			tvCallState.setText("来电...");
			animView.beginAnimation();
		} else if (cstate == State.StreamsRunning) {
			tvCallState.setText("通话中...");
			animView.stopAnimation();
			answerLayout.setVisibility(View.GONE);
			hungupLayout.setVisibility(View.VISIBLE);
			LinphoneManager.startProximitySensorForActivity(this);
		} else if (cstate == State.CallEnd || cstate == State.CallReleased) {
			tvCallState.setText("正在挂断...");
			animView.stopAnimation();
			hungupLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
			setAutoOn(false);
			finish();
		} else if (cstate == State.OutgoingProgress) {
			tvCallState.setText("正在呼叫...");
			animView.beginAnimation();
			answerLayout.setVisibility(View.GONE);
			hungupLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts only on devices with no proximity sensor. Example: the system timeout is 30000.
	 * off=true saves 30000 and writes 12000. off=false writes 30000 back and resets oldtimeout to
	 * 0.
	 */
	void screenOff(boolean off) {
		ContentResolver resolver = getContentResolver();
		if (proximitySensor == null) {
			if (off) {
				// The current value is saved only once, so repeated off calls never overwrite it
				// with 12000.
				if (oldtimeout == 0) {
					oldtimeout = Settings.System.getInt(resolver,
							Settings.System.SCREEN_OFF_TIMEOUT, 60000);
					Settings.System.putInt(resolver,
							Settings.System.SCREEN_OFF_TIMEOUT,
							SCREEN_OFF_TIMEOUT);
				}
			} else {
				// If nothing is saved but the system value is still 12000, 60000 is restored
				// instead.
				if (oldtimeout == 0
						&& Settings.System.getInt(resolver,
								Settings.System.SCREEN_OFF_TIMEOUT, 60000) == SCREEN_OFF_TIMEOUT) {
					oldtimeout = 60000;
				}
				if (oldtimeout != 0) {
					Settings.System.putInt(resolver,
							Settings.System.SCREEN_OFF_TIMEOUT, oldtimeout);
					oldtimeout = 0;
				}
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Drops the first event after registration.
		if (first) {
			first = false;
			return;
		}

		float distance = event.values[0];

		// Example: a binary sensor with a maximum range of 1.0 reports 0 when covered (near) and
		// 1.0 when clear (not near, because the value is not below the range).
		boolean active = (distance >= 0.0 && distance < PROXIMITY_THRESHOLD && distance < event.sensor
				.getMaximumRange());

		pactive = true;
		pactivetime = SystemClock.elapsedRealtime();

		// 0.1 dims the window. A negative screenBrightness makes the window use the user's
		// preferred brightness again.
		setScreenBacklight(active ? 0.1f : -1f);
	}

	@Override
	public void onStart() {
		super.onStart();
		first = true;
		pactive = false;
		pactivetime = SystemClock.elapsedRealtime();
		// Registered here and unregistered in onStop, so sensor events arrive only while the
		// activity is started.
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		started = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes any pending MSG_BACK and unregisters this listener from all sensors.
		mHandler.removeMessages(MSG_BACK);
		sensorManager.unregisterListener(this);
		started = false;
	}

	/**
	 * Creates the listener lazily, once per activity, and enables it on every call. This activity
	 * is passed both as the screen and as the Context.
	 */
	private synchronized void startOrientationSensor() {
		if (mOrientationHelper == null) {
			mOrientationHelper = new LocalOrientationEventListener(this,
					InCallScreen.this);
		}
		mOrientationHelper.enable();
	}

	/**
	 * Stores auto_on in the default shared preferences and writes it synchronously with commit.
	 */
	public void setAutoOn(boolean b) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean("auto_on", b);
		ed.commit();
	}

	void setScreenBacklight(float backlight) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = backlight;
		getWindow().setAttributes(lp);
	}

	/**
	 * Starts from the core's default call parameters and turns on low bandwidth when the
	 * connection is not high bandwidth.
	 */
	private void answer() {
		LinphoneCallParams params = LinphoneManager.getLc()
				.createDefaultCallParameters();

		boolean isLowBandwidthConnection = !LinphoneUtils
				.isHighBandwidthConnection(this);
		if (isLowBandwidthConnection) {
			params.enableLowBandwidth(true);
			Log.d("Low bandwidth enabled in call params");
		}

		// On failure only a toast is shown. On success another InCallScreen is launched, whose
		// onResume re-reads the call state and lays out the screen for it.
		if (!LinphoneManager.getInstance().acceptCallWithParams(mCall, params)) {
			Toast.makeText(this, StringRes.couldnt_accept_call,
					Toast.LENGTH_LONG).show();
		} else {
			mCall.getRemoteParams();
			startActivity(new Intent(this, InCallScreen.class));
		}
	}

	private void decline() {
		LinphoneManager.getLc().terminateCall(mCall);
	}

	/**
	 * The address is matched against the employee phone column first, then the contact mobile
	 * column. The name falls back to the address itself.
	 */
	private void setNameAndPic(String address) {
		String displayNmae = null;
		String picPath = null;
		if (address == null) {
			tvUserName.setText("未知号码");
		} else {
			Cursor cursor = this.getContentResolver().query(
					ADCOMPANY_EMPLOYEE_URI,
					new String[] { "uname", // 用户名
							"phone", // 电话
							"pic", // 头像地址
					}, "phone=?", // 电话
					new String[] { address }, null);
			// An employee match gives the name and picture. Otherwise that cursor is closed and
			// the contact table is queried.
			if (cursor.moveToFirst()) {
				displayNmae = cursor.getString(cursor
						.getColumnIndex("uname"));
				picPath = cursor.getString(cursor
						.getColumnIndex("pic"));
			} else {
				cursor.close();
				cursor = this.getContentResolver().query(
						CONTACT_CONTENT_URI,
						new String[] { "name", // 联系人
								"mobile", // 手机号
								"headpic", // 头像地址
						}, "mobile=?", // 手机号
						new String[] { address }, null);
				if (cursor.moveToFirst()) {
					displayNmae = cursor.getString(cursor
							.getColumnIndex("name"));
					picPath = cursor.getString(cursor
							.getColumnIndex("headpic"));
				}
			}
			// Closes whichever cursor was opened last.
			if (cursor != null) {
				cursor.close();
			}

			if (displayNmae == null) {
				displayNmae = address;
			}
			tvUserName.setText(displayNmae);
			// The icon is replaced only when a row supplied a picture path.
			if (picPath != null)
				animView.setUserIcon(picPath);
		}
	}
}
