package com.obtanex.common.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.ui.StartActivity;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.setting.AboutActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Usage stats from the start: the screens' ids come with the config (getConfig), a later start's screen visit is recorded, events carry their names. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	@Test
	public void screenVisitsAndEventsAreCounted() throws Exception {
		Session.signIn();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BusinessService> queue = Robolectric.buildService(BusinessService.class).create();
		// the first screen asks for the config; its own visit comes before the ids
		Robolectric.buildActivity(StartActivity.class).setup();
		SharedPreferences config = app.getSharedPreferences("sharedClassNameFormat", Context.MODE_PRIVATE);
		Session.waitFor(() -> config.contains("classNames"));
		// the next start's collector (a new process) loads the ids, and its screens' visits are recorded
		Field collector = StatCollector.class.getDeclaredField("instance");
		collector.setAccessible(true);
		collector.set(null, null);
		Robolectric.buildActivity(AboutActivity.class).setup();
		String visit = app.getSharedPreferences("sharedClassName", Context.MODE_PRIVATE).getString("classNames_1", "");
		assertTrue(visit, visit.startsWith("10_"));

		StatAgent.trackEvent("login", "登录");
		Field events = StatAgent.class.getDeclaredField("eventQueue");
		events.setAccessible(true);
		assertEquals("qua_defaultchannel_1006", ((StatEvent) ((EventQueue) events.get(StatAgent.getInstance())).drain().get(0)).name);
		queue.destroy();
	}
}
