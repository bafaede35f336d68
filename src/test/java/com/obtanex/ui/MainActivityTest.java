package com.obtanex.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtanex.quameeting.R;
import com.obtanex.ui.callmeeting.CalendarFragment;
import com.obtanex.ui.callmeeting.callout.MeetingListFragment;
import com.obtanex.ui.company.CompContactFragment;
import com.obtanex.ui.contact.ContactListFragment;
import com.obtanex.ui.setting.SettingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: its sliding menus, and the left menu switching the content. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Test
	public void menuSwitchesContent() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getCurrentFragment() instanceof MeetingListFragment);

		main.getSlidingMenu().showMenu();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.address_book).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getCurrentFragment() instanceof ContactListFragment);
		assertFalse(main.getSlidingMenu().isMenuShowing());

		int[] items = { R.id.meeting_summary, R.id.business_group, R.id.set, R.id.meeting_oncalling };
		Class<?>[] shown = { CalendarFragment.class, CompContactFragment.class, SettingFragment.class, MeetingListFragment.class };
		for (int i = 0; i < items.length; i++) {
			main.findViewById(items[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown[i].isInstance(main.getCurrentFragment()));
			assertTrue(main.getCurrentFragment().isAdded());
		}

		main.getSlidingMenu().showSecondaryMenu();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
	}
}
