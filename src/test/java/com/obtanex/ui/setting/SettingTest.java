package com.obtanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obtanex.quameeting.R;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A new name and signature typed on the settings tab are saved and shown after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	static SettingView settingsTab(MainActivity main) {
		main.showSetting();
		shadowOf(Looper.getMainLooper()).idle();
		return (SettingView) main.findViewById(R.id.setting_view);
	}

	@Test
	public void nameAndSignatureKeptAfterRestart() throws Exception {
		Session.signIn();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		SettingView view = settingsTab(first.get());
		((EditText) view.findViewById(R.id.name_content)).setText("新名字");
		((EditText) view.findViewById(R.id.sign_content)).setText("今天开会");
		first.pause().stop().destroy();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingView shown = settingsTab(again);
		assertEquals("新名字", ((EditText) shown.findViewById(R.id.name_content)).getText().toString());
		assertEquals("今天开会", ((EditText) shown.findViewById(R.id.sign_content)).getText().toString());
	}
}
