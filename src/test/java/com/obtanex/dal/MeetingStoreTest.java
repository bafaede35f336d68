package com.obtanex.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.provider.lingxiprovider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A meeting from a server reply, saved by MeetingDao, read back through lingxiprovider with its
 * members, and one meeting row through meeting/<id>.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingStoreTest {

	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		AppContext.getInstance().setContext(app);
		AppContext.getInstance().setPushId(42);
	}

	private static MeetingUser user(String name, String phone) {
		MeetingUser u = new MeetingUser();
		u.name = name;
		u.phone = phone;
		return u;
	}

	@Test
	public void meetingFromServerIsListedBackWithItsMembers() {
		Meeting meeting = new Meeting();
		meeting.meetingId = 7001;
		meeting.title = "weekly";
		meeting.startTime = new Date(1700000000000L);
		MeetingDao dao = new MeetingDao(app);
		dao.saveMeetingWithUsers(meeting, Arrays.asList(user("Ann", "13800000001"), user("Bo", "13800000002")));

		Cursor c = app.getContentResolver().query(lingxiprovider.MEETING_URI, null, "server_id=?", new String[] { "7001" }, null);
		assertTrue(c.moveToFirst());
		Meeting read = MeetingDao.meetingFromCursor(c);
		c.close();
		assertEquals("weekly", read.title);
		assertEquals(1700000000000L + 3600000, read.endTime.getTime());
		List users = dao.getMeetingUsers(7001);
		assertEquals(2, users.size());
		assertEquals("13800000002", ((MeetingUser) users.get(1)).phone);
		// a message for a meeting not stored here counts nowhere
		dao.markNewMsg(7002, false);

		long id = dao.insertMeeting(meeting);
		Cursor one = app.getContentResolver().query(Uri.withAppendedPath(lingxiprovider.meetingUri, "" + id), null, null, null, null);
		assertTrue(id > 0 && one.moveToFirst());
		assertEquals(id, MeetingDao.meetingFromCursor(one).id);
		one.close();
	}

	/** A database kept from schema version 4, before meetings were stored there, opens and takes meetings. */
	@Test
	public void databaseFromVersion4TakesMeetings() {
		SQLiteDatabase old = app.openOrCreateDatabase("conferencecall_42.db", 0, null);
		old.setVersion(4);
		old.close();
		Meeting meeting = new Meeting();
		meeting.meetingId = 7002;
		meeting.title = "kept";
		meeting.startTime = new Date(1700000000000L);
		assertTrue(new MeetingDao(app).insertMeeting(meeting) > 0);
	}
}
