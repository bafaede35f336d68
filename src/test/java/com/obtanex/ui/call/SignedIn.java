package com.obtanex.ui.call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.push.PushService;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For the call and chat tests: the stand-in server (stubs/server) on 127.0.0.1:18080 and a signed-in user. */
public final class SignedIn {

	public static UserManager user() throws Exception {
		try (Socket s = new Socket("127.0.0.1", 18080)) {
		} catch (Exception e) {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			Process p = new ProcessBuilder(java, "stubs/server/Server.java", "18080").inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			for (int i = 0; i < 150 && !listening(); i++)
				Thread.sleep(200);
		}
		LingxiApplication app = LingxiApplication.getInstance();
		// Robolectric binds services without running them: hand out PushService's own binder as Android would.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				Robolectric.buildService(PushService.class).get().onBind(null));
		// As the login answer does (LoginResultReceiver): the stores open afresh for the signed-in user.
		DaoManager.resetAll();
		UserManager user = app.getPreferences();
		user.setUserId(1);
		AppContext.getInstance().setPushId(1);
		user.saveSetting("phone", "13800000000");
		user.saveSetting("username", "我");
		return user;
	}

	private static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 18080)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(done.getAsBoolean());
	}
}
