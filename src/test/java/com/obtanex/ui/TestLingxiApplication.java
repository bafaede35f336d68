package com.obtanex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.obtanex.bll.service.push.PushService;

import org.robolectric.Robolectric;

/**
 * The application Robolectric runs the tests with (it takes "Test" + the manifest's application
 * class). Robolectric binds services without running them: binding PushService hands out
 * PushService's own binder, as Android would, from the start, before any background thread binds.
 */
public class TestLingxiApplication extends LingxiApplication {

	@Override
	public void onCreate() {
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PushService.class),
				Robolectric.buildService(PushService.class).get().onBind(null));
		super.onCreate();
	}
}
