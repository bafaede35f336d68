package com.obtanex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.obtanex.bll.service.RequestQueueRunner;
import com.obtanex.bll.service.push.PushService;

import org.robolectric.Robolectric;

/**
 * The application Robolectric runs the tests with (it takes "Test" + the manifest's application
 * class). Robolectric binds services without running them: binding PushService hands out
 * PushService's own binder, as Android would, from the start, before any background thread binds.
 * Nor does it destroy the services a test created: their request queues are stopped here, as one
 * left running would take this test's requests and report them to the earlier test's receivers.
 */
public class TestLingxiApplication extends LingxiApplication {

	@Override
	public void onCreate() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof RequestQueueRunner)
				((RequestQueueRunner) thread).quit();
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PushService.class),
				Robolectric.buildService(PushService.class).get().onBind(null));
		super.onCreate();
	}
}
