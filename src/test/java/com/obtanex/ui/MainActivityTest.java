package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtanex.bll.service.push.PushService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.callmeeting.CalendarFragment;
import com.obtanex.ui.callmeeting.callout.MeetingTypeActivity;
import com.obtanex.ui.company.CompContactFragment;
import com.obtanex.ui.callmeeting.callout.MeetingListFragment;
import com.obtanex.ui.contact.ContactListFragment;
import com.obtanex.ui.setting.SettingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen: its sliding menus, and the left menu switching the content. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	/** The main screen, as a signed-in user reaches it. */
	static MainActivity signedInMain() {
		LingxiApplication.getInstance().getUserManager().setUserId(10001);
		AppContext.getInstance().setPushId(10001);
		// the push service (MQTT) that the main screen binds
		Application app = RuntimeEnvironment.getApplication();
		PushService push = Robolectric.buildService(PushService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PushService.class),
				new ComponentName(app, PushService.class), push.onBind(null));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Drawn as a phone lays it out: the bottom bar's buttons and both side menus show their words; a tap at a bottom button's place reaches its handler. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void mainScreenShowsItsControls() throws Exception {
		MainActivity main = signedInMain();
		View root = main.getWindow().getDecorView();
		Bitmap bmp = Drawn.draw(root, "main");
		// the meeting list's own bottom bar (its last view), under the privileges it holds while there are no meetings
		ViewGroup list = (ViewGroup) main.getCurrentFragment().getView().findViewById(R.id.fragment).getParent();
		Drawn.assertShown(bmp, root, R.id.left_btn, R.id.center_btn, R.id.right_btn);
		Drawn.assertShown(bmp, list.getChildAt(list.getChildCount() - 1), R.id.left_btn, R.id.center_btn, R.id.right_btn);
		Drawn.tap(main.findViewById(R.id.center_btn));
		assertEquals(MeetingTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Drawn.tap(main.findViewById(R.id.left_btn));
		assertTrue(main.getCurrentFragment() instanceof CompContactFragment);

		main.getSlidingMenu().showMenu();
		bmp = Drawn.draw(root, "main-left");
		Drawn.assertShown(bmp, main.leftMenuFragment.getView(), R.id.address_book, R.id.meeting_summary, R.id.set);
		main.getSlidingMenu().showSecondaryMenu();
		bmp = Drawn.draw(root, "main-right");
		Drawn.assertShown(bmp, root, R.id.search_quaid_btn, R.id.search_phone_btn);
	}

	@Test
	public void menuSwitchesContent() {
		MainActivity main = signedInMain();
		assertTrue(main.getCurrentFragment() instanceof MeetingListFragment);

		main.getSlidingMenu().showMenu();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		View menu = main.leftMenuFragment.getView();
		menu.findViewById(R.id.address_book).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getCurrentFragment() instanceof ContactListFragment);
		assertFalse(main.getSlidingMenu().isMenuShowing());

		int[] items = { R.id.meeting_summary, R.id.set };
		Class<?>[] shown = { CalendarFragment.class, SettingFragment.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown[i].isInstance(main.getCurrentFragment()));
			assertTrue(main.getCurrentFragment().isAdded());
		}

		main.getSlidingMenu().showSecondaryMenu();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
	}

	@Test
	public void notificationListShowsOpensAndRemoves() {
		NotificationInfo info = new NotificationInfo();
		info.type = 95;
		info.fxId = 7;
		info.title = "新话题";
		info.newMessageNumber = 1;
		MainActivity main = signedInMain();
		DaoManager.getNotificationDao().insert(info);
		main.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		main.getSlidingMenu().showMenu();
		ListView list = (ListView) main.leftMenuFragment.getView().findViewById(android.R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());

		shadowOf(list).performItemClick(0);
		assertEquals(NewDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// drag the row sideways off the list
		long t = SystemClock.uptimeMillis();
		float y = list.getChildAt(0).getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, list.getWidth() - 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
		assertEquals(0, list.getCount());
		assertEquals(0, DaoManager.getNotificationDao().getAll().size());
	}
}
