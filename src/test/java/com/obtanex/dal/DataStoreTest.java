package com.obtanex.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.ContactDao;
import com.obtanex.dal.dao.RequestQueueDao;
import com.obtanex.dal.dao.UserInfoDao;
import com.obtanex.dal.model.GroupMember;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.provider.AdUserDbHelper;
import com.obtanex.dal.provider.lingxiprovider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The store as the app uses it: the DAOs write, lingxiprovider (registered by the manifest)
 * serves the per-user databases of the push id that AppContext holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreTest {

	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		AppContext.getInstance().setContext(app);
		AppContext.getInstance().setPushId(42);
	}

	@Test
	public void contactSyncFlagsMoveAsSyncRuns() {
		ContactDao dao = new ContactDao(app);
		contactinfo a = new contactinfo();
		a.name = "Ann";
		a.mobile = "13900000001";
		contactinfo b = new contactinfo();
		b.name = "Bo";
		b.mobile = "13900000002";
		assertTrue(dao.saveAll(Arrays.asList(a, b)));
		assertEquals(2, dao.listUnsyncedPage(0, 10).size());
		assertEquals(a.lastUpdate, dao.getContactByMobile("13900000001").lastUpdate);

		dao.markSyncedByMobile("13900000001", 501, null);
		// the server's match for Bo, whose row has no sid yet, is saved onto that row
		b.sid = 502;
		dao.saveContact(b);
		List unsynced = dao.listUnsyncedPage(0, 10);
		assertEquals(1, unsynced.size());
		assertEquals("13900000002", ((contactinfo) unsynced.get(0)).mobile);
		assertEquals(501, dao.getContactByMobile("13900000001").sid);

		dao.setAllSyncFlag(3);
		dao.deleteBySyncFlag(3);
		assertNull(dao.getContactByMobile("13900000001"));
		assertNotNull(dao.getContactByMobile("13900000002"));
	}

	@Test
	public void queuedRequestGoesFromPendingToDoneOrError() {
		RequestQueueDao dao = new RequestQueueDao(app);
		httpreqinfo req = new httpreqinfo();
		req.url = "http://127.0.0.1/lingxiapi";
		req.method = "post";
		req.data = "f=ping";
		req.rid = 9;
		dao.insertRequest(req);
		List pending = dao.listPendingRange(0, 10);
		assertEquals(1, pending.size());

		httpreqinfo queued = (httpreqinfo) pending.get(0);
		queued.status = 1;
		dao.updateRequest(queued);
		assertEquals(0, dao.listPendingRange(0, 10).size());
		assertNotNull(dao.findByRidAndStatus(9, 1));

		dao.insertResponseLog(queued, 500, "server error");
		Cursor log = app.getContentResolver().query(lingxiprovider.netQueueLogUri, null, "httpcode=?", new String[] { "500" }, null);
		assertEquals(1, log.getCount());
		log.close();
	}

	@Test
	public void seededSettingIsReadThroughTheProvider() {
		Cursor c = app.getContentResolver().query(lingxiprovider.SET_URI, new String[] { "v" }, "k=?", new String[] { "topiccode" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("A", c.getString(0));
		c.close();
	}

	@Test
	public void userFoundByPhoneCarriesItsExtraFields() {
		ContentValues user = new ContentValues();
		user.put("uid", 7);
		user.put("MobileNo", "13900000007");
		app.getContentResolver().insert(lingxiprovider.adUserUri, user);
		ContentValues extra = new ContentValues();
		extra.put("uid", 7);
		extra.put("name", "3");
		extra.put("value", "市场部");
		app.getContentResolver().insert(lingxiprovider.adUserExUri, extra);

		List extras = new UserInfoDao(app).findUserByPhone("13900000007").extInfos;
		assertEquals(1, extras.size());
		assertEquals("市场部", ((GroupMember) extras.get(0)).value);
	}

	/** A user cursor opened before a write is still read after it. */
	@Test
	public void userCursorReadsAfterAWrite() {
		ContentValues user = new ContentValues();
		user.put("uid", 8);
		user.put("MobileNo", "13900000008");
		AdUserDbHelper users = new AdUserDbHelper(app);
		users.insertUser(user);
		Cursor c = users.queryUser(new String[] { "MobileNo" }, "uid=?", new String[] { "8" }, null);
		ContentValues extra = new ContentValues();
		extra.put("uid", 8);
		extra.put("name", "3");
		extra.put("value", "市场部");
		users.insertUserExInfo(extra);
		assertTrue(c.moveToFirst());
		assertEquals("13900000008", c.getString(0));
		c.close();
	}
}
