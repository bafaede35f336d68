package com.obtanex.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways in by touch from the first screen on a phone of 360 by 740 dp: on each screen, every control that code listens to, and
 * every text that shows a word, has a size, lies on the screen (or in reach of its scroller) and is what a finger there reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Test
	public void screensWithinThreeTouchesOfTheStartTakeAFinger() throws Exception {
		Robolectric.buildService(BusinessService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		usable(Robolectric.buildActivity(NewVersionsIntroductionActivity.class, StartActivityTest.afterSplash()).setup().get());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartActivityTest.afterSplash()).setup().get();
		usable(login);
		usable(opened(login, R.id.regist_button));
		usable(opened(login, R.id.reset_psw));
		login.phoneEdit.setText("13800000000");
		login.passwordEdit.setText("123456");
		MainActivity main = (MainActivity) opened(login, R.id.login_button);
		for (int i = 0; i < 2; i++) { // two notices in the left menu's list
			NotificationInfo notice = new NotificationInfo();
			notice.type = 95;
			notice.fxId = 7 + i;
			notice.title = "新话题" + i;
			DaoManager.getNotificationDao().insert(notice);
		}
		main.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		usable(main);
		for (int tab : new int[] { R.id.left_btn, R.id.right_btn }) { // each from the main screen afresh
			MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
			Drawn.tap(again.findViewById(tab));
			usable(again);
		}
		Activity type = opened(main, R.id.center_btn);
		usable(type);
		usable(opened(type, R.id.create_callout_layout));
		usable(opened(type, R.id.create_meeting_layout));
		Drawn.tap(main.findViewById(R.id.back));
		usable(opened(main, R.id.meet_call));
		// the company page's back doesn't open the menu: it comes last
		for (int item : new int[] { R.id.address_book, R.id.meeting_summary, R.id.theme_discuss, R.id.set, R.id.business_group }) {
			if (!main.getSlidingMenu().isMenuShowing())
				Drawn.tap(main.findViewById(R.id.back));
			assertTrue(main.getSlidingMenu().isMenuShowing());
			usable(main.leftMenuFragment.getView());
			Drawn.tap(main.findViewById(item));
			usable(main);
		}
	}

	/** Taps the control and returns the screen that the tap opens, as the app starts it. */
	static Activity opened(Activity from, int id) throws Exception {
		Drawn.tap(from.findViewById(id));
		Intent[] next = new Intent[1];
		SignedIn.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
	}

	static int screens;

	static void usable(Activity screen) throws Exception {
		usable(screen.getWindow().getDecorView());
	}

	/** Draws the window that shows the part and checks each control and word in the part. */
	static void usable(View part) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = part.getRootView();
		Drawn.draw(root, "walk-" + ++screens);
		List<View> seen = new ArrayList<>();
		check(part, root, seen);
		int edge = (int) (3 * root.getResources().getDisplayMetrics().density); // a button's background leaves such an edge
		List<Rect> places = new ArrayList<>();
		for (View view : seen) {
			Rect at = Drawn.place(view);
			at.inset(edge, edge);
			places.add(at);
		}
		for (int a = 0; a < seen.size(); a++) // nor lies partly over another
			for (int b = a + 1; b < seen.size(); b++) {
				Rect at = places.get(a), over = places.get(b);
				assertTrue(name(seen.get(a)) + " lies over " + name(seen.get(b)),
						!Rect.intersects(at, over) || at.equals(over) || within(seen.get(a), seen.get(b)) || within(seen.get(b), seen.get(a)));
			}
	}

	static String name(View view) {
		return "walk-" + screens + " " + view.getClass().getSimpleName() + " "
				+ (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "") + " at " + Drawn.place(view).toShortString();
	}

	static void check(View view, View root, List<View> seen) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		boolean control = view.isClickable() && view.hasOnClickListeners();
		if (control || view instanceof TextView && ((TextView) view).getText().length() > 0) {
			Rect at = Drawn.place(view);
			String name = name(view);
			seen.add(view);
			assertTrue(name + " is 0 px", at.width() > 0 && at.height() > 0);
			boolean x = at.centerX() >= 0 && at.centerX() < root.getWidth(), y = at.centerY() >= 0 && at.centerY() < root.getHeight();
			assertTrue(name + " is off the screen", x && y || !x && scrolls(view, true) || !y && scrolls(view, false));
			if (control && x && y) {
				View reached = reached(root, at.centerX(), at.centerY());
				assertTrue(name + " is under " + reached, reached == view || within(reached, view));
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				check(((ViewGroup) view).getChildAt(i), root, seen);
	}

	/** Whether a scroller around the view brings it in, sideways or up and down. */
	static boolean scrolls(View view, boolean sideways) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent())
			if (sideways ? p instanceof HorizontalScrollView : p instanceof ScrollView || p instanceof AbsListView)
				return true;
		return false;
	}

	static boolean within(View inner, View outer) {
		for (Object p = inner; p instanceof View; p = ((View) p).getParent())
			if (p == outer)
				return true;
		return false;
	}

	/** The view that a finger at (x, y) reaches: the last drawn child there that takes a touch, or the list around it. */
	static View reached(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE || !Drawn.place(view).contains(x, y))
			return null;
		if (view instanceof ViewGroup)
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View child = reached(((ViewGroup) view).getChildAt(i), x, y);
				if (child != null)
					return child;
			}
		return view.isClickable() || view.isLongClickable() || view instanceof AbsListView ? view : null;
	}
}
