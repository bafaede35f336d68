package com.obtanex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.quameeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start command, not a test: starts the app from its launcher under Robolectric, the
 * way a user runs it here, and prints what each screen shows, from the splash through the login
 * form (signing in with -Dphone and -Dpassword) to the main screen; where no screen follows, it
 * prints what the app last told (its toast), such as 密码错误. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		StandInServer.ensureStarted();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null)
			Robolectric.buildService(BusinessService.class, service).create();
		Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screens = 0; next != null && screens < 6; screens++) {
			Activity activity = open(next);
			show(activity);
			if (activity instanceof MainActivity)
				break;
			if (activity instanceof LoginActivity) {
				LoginActivity login = (LoginActivity) activity;
				login.phoneEdit.setText(System.getProperty("phone", "13800000000"));
				login.passwordEdit.setText(System.getProperty("password", "123456"));
				System.out.println("-- signing in as " + login.phoneEdit.getText());
				login.findViewById(R.id.login_button).performClick();
			} else if (activity instanceof NewVersionsIntroductionActivity) {
				System.out.println("-- swiping through the introduction");
				NewVersionsIntroductionActivity intro = (NewVersionsIntroductionActivity) activity;
				intro.viewPager.setCurrentItem(intro.viewPager.getAdapter().getCount() - 1);
				long t = android.os.SystemClock.uptimeMillis();
				intro.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
				intro.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
			}
			next = null;
			for (int i = 0; i < 40 && next == null; i++) {
				Thread.sleep(250);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) // no next screen: what the app last told says why
				System.out.println("-- " + ShadowToast.getTextOfLatestToast());
		}
	}

	static Activity open(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
	}

	static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "   ");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			System.out.println(indent + "[" + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
