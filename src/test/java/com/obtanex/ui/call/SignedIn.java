package com.obtanex.ui.call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StandInServer;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For the call and chat tests: the stand-in server (stubs/server) on 127.0.0.1:18080 and a signed-in user. */
public final class SignedIn {

	public static UserManager user() throws Exception {
		return user(1);
	}

	/** Signed in as uid: a phone of its own (its stores are named by its push id). */
	public static UserManager user(int uid) throws Exception {
		StandInServer.ensureStarted();
		LingxiApplication app = LingxiApplication.getInstance();
		// As the login answer does (LoginResultReceiver): the stores open afresh for the signed-in user.
		AppContext.getInstance().setPushId(uid);
		DaoManager.resetAll();
		UserManager user = app.getUserManager();
		user.setUserId(uid);
		user.saveSetting("phone", "13800000000");
		user.saveSetting("username", "我");
		return user;
	}

	/** A phone that texts: an SMS service (subscription 1) that SmsManager finds. */
	public static void textingPhone() throws Exception {
		Class sms = Class.forName("com.android.internal.telephony.ISms");
		ShadowServiceManager.addBinderService("isms", sms, (IInterface) Proxy.newProxyInstance(sms.getClassLoader(), new Class[] { sms },
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? (Object) false : null));
	}

	/** Where the last text went (one part or several). */
	public static String lastTextTo() {
		ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
		return sent.getLastSentTextMessageParams() != null ? sent.getLastSentTextMessageParams().getDestinationAddress()
				: sent.getLastSentMultipartTextMessageParams().getDestinationAddress();
	}


	public static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(done.getAsBoolean());
	}
}
