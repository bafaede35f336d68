package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.util.SignUtil;


import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The signed-in user of the stand-in server (uid 10001), and waiting for background work. */
public final class Session {

	public static UserManager signIn() throws Exception {
		StandInServer.ensureStarted();
		LingxiApplication app = LingxiApplication.getInstance();
		// As the login answer does (LoginResultReceiver): the stores open afresh for the signed-in user.
		DaoManager.resetAll();
		UserManager user = app.getUserManager();
		user.setUserId(10001);
		AppContext.getInstance().setPushId(10001);
		user.saveSetting("phone", "13800000000");
		user.saveSetting("username", "演示用户");
		SignUtil.setCheckCode("1");
		return user;
	}

	/** The user's new company (its id) with these groups, each made on the stand-in. */
	public static int companyWithGroups(UserManager user, String company, String... groups) throws Exception {
		assertEquals("1", user.companyManager.createCompany(company));
		int compId = user.companyManager.getCompanyById(1).compId;
		for (String name : groups)
			assertTrue(user.companyManager.createCompanyGroup(compId, name, new ArrayList()).startsWith("1_"));
		return compId;
	}

	/** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
	public static void waitFor(BooleanSupplier done) throws Exception {
		SignedIn.waitFor(done);
	}
}
