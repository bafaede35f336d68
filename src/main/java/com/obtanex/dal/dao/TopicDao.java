/*
 * Reads and writes topic rows, their per-user communication rows, and the adtopic and deletetopic
 * tables, all through a TopicDatabaseHelper created per instance. Topic rows come back through
 * cursorToTopicInfo, which maps the fixed columns projection by position, and are written from
 * topicinfo fields through ContentValues. A row with ltid=0 acts as a thread root and rows whose
 * ltid holds a root id are its replies, while istinymail separates tiny mails from chats; the list
 * and count queries select on these columns. Most methods are synchronized on the instance, but
 * the preview listing and several single-column updates are not.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.dal.provider.TopicDatabaseHelper;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopicDao {

	/**
	 * Created in the constructor, shared by every method and released by close().
	 */
	private TopicDatabaseHelper provider;
	private Context context;
	/**
	 * Projection for every full topic read. cursorToTopicInfo reads it by index, so the order here
	 * must match that method: position 30 is istinymail, read into flag, and 31 is topic_pic, read
	 * into note. A new column has to be added here, in cursorToTopicInfo and in the insert and
	 * update mappings.
	 */
	private String[] columns = {"id",    "sid", "createuid", "touid",
								"picurl", "createuser", "joinuser", "joinuserids", "title",
								"message", "recount", "commtype", "recordtype", "second", "joinusercount",
								"isread", "newrecount", "posttime", "lastupdate", "tid",
								"pid", "ltid", "slid", "code", "sendstatus",
								"sentids", "playstatus", "type", "compid","ext","istinymail","topic_pic"};
	public TopicDao(Context context) {
		this.context = context;
		provider = new TopicDatabaseHelper(this.context);
		 
	}

	/**
	 * Builds a topicinfo from the cursor's current row by column position, so it only works with
	 * cursors projected through columns. posttime and lastupdate are stored as epoch milliseconds
	 * and turned back into Date objects.
	 */
	private synchronized topicinfo cursorToTopicInfo(Cursor cursor) {
		topicinfo topic = new topicinfo();
		topic.id = cursor.getInt(0);
		topic.sid = cursor.getInt(1);
		topic.createUid = cursor.getInt(2);
		topic.toUid = cursor.getInt(3);
		topic.picUrl = cursor.getString(4);
		topic.createUser = cursor.getString(5);
		topic.joinUser = cursor.getString(6);
		topic.joinUserIds = cursor.getString(7);
		topic.title = cursor.getString(8);
		topic.message = cursor.getString(9);
		topic.reCount = cursor.getInt(10);
		topic.commType = cursor.getInt(11);
		topic.recordType = cursor.getInt(12);
		topic.second = cursor.getInt(13);
		topic.joinUserCount = cursor.getInt(14);
		topic.isRead = cursor.getInt(15);
		topic.newReCount = cursor.getInt(16);
		topic.postTime = new Date(cursor.getLong(17));
		topic.lastUpdate = new Date(cursor.getLong(18));
		topic.tid = cursor.getInt(19);
		topic.pid = cursor.getInt(20);
		topic.ltid = cursor.getInt(21);
		topic.slid = cursor.getInt(22);
		topic.code = cursor.getString(23);
		topic.sendStatus = cursor.getInt(24);
		topic.sentIds = cursor.getString(25);
		topic.playStatus = cursor.getInt(26);
		topic.type = cursor.getInt(27);
		topic.compId = cursor.getInt(28);
		topic.ext = cursor.getString(29);
		topic.flag = cursor.getInt(30);
		topic.note = cursor.getString(31);
		return topic;
	}
	/**
	 * Counts top-level tiny mails (pid=0) that are either unread or have a positive newrecount,
	 * and a row matching both is counted once. Any exception while reading is printed and the
	 * method returns 0, as it also does for an empty result.
	 */
	public int countUnreadTinyMails() {
		int count = 0;
		Cursor cursor = provider.queryRaw("select count(id) from topic where istinymail=1 and pid=0 and (isread=0  or newrecount>0)", null);
		try {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * Writes every mapped column except id, which the table assigns. posttime is left out when it
	 * is null, so the column's default applies.
	 */
	public synchronized long insertTopic(topicinfo topic) {
		ContentValues values = new ContentValues();
		values.put("sid", topic.sid);
		values.put("createuid", topic.createUid);
		values.put("touid", topic.toUid);
		values.put("picurl", topic.picUrl);
		values.put("createuser", topic.createUser);
		values.put("joinuser", topic.joinUser);
		values.put("joinuserids", topic.joinUserIds);
		values.put("title", topic.title);
		values.put("message", topic.message);
		values.put("recount", topic.reCount);
		values.put("commtype", topic.commType);
		values.put("recordtype", topic.recordType);
		values.put("second", topic.second);
		values.put("joinusercount", topic.joinUserCount);
		values.put("isread", topic.isRead);
		values.put("newrecount", topic.newReCount);
		if (topic.postTime != null)
			values.put("posttime", topic.postTime.getTime());
		// Insert always stamps lastupdate with the current time, and topic.lastUpdate is ignored.
		// updateTopic instead writes the supplied date.
		values.put("lastupdate", new Date().getTime());
		values.put("tid", topic.tid);
		values.put("pid", topic.pid);
		values.put("ltid", topic.ltid);
		values.put("slid", topic.slid);
		values.put("code", topic.code);
		values.put("sendstatus", topic.sendStatus);
		values.put("sentids", topic.sentIds);
		values.put("playstatus", topic.playStatus);
		values.put("type", topic.type);
		values.put("compid", topic.compId);
		values.put("ext", topic.ext);
		values.put("istinymail", topic.flag);
		values.put("topic_pic", topic.note);
		return provider.insertTopic(values);
	}

	/**
	 * Stores one participant of a topic. topicId goes into the tid column, which getTopicUserComm,
	 * listTopicUserComms and deleteTopicsByTid select on.
	 */
	public synchronized long insertTopicUserComm(topicusercomminfo comm) {
		ContentValues values = new ContentValues();
		values.put("tid", comm.topicId);
		values.put("uid", comm.uid);
		values.put("uname", comm.uname);
		values.put("commtype", comm.commType);
		values.put("headpic", comm.avatarUrl);
		values.put("mobile", comm.phone);
		return provider.insertTopicUserComm(values);
	}

	/**
	 * Returns the first row with this primary key, or null when none exists.
	 */
	public synchronized topicinfo getTopicById(long id) {
		topicinfo topic = null;
		String selection = "id=" + id;
		Cursor cursor = provider.queryTopics(columns, selection, null, null);
		if (cursor.moveToNext()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	/**
	 * The code is bound as an argument rather than concatenated. When several rows share a code,
	 * only the first one returned is used.
	 */
	public synchronized topicinfo getTopicByCode(String code) {
		topicinfo topic = null;
		Cursor cursor = provider.queryTopics(columns, "code=?", new String[] { code }, null);
		if (cursor.moveToNext()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	/**
	 * Reads only five columns, so phone stays unset on the result, unlike listTopicUserComms and
	 * listOtherTopicUserComms, which also read mobile. Returns null when the topic has no row for
	 * this user.
	 */
	public synchronized topicusercomminfo getTopicUserComm(long tid, int uid) {
		topicusercomminfo comm = null;
		Cursor cursor = provider.queryTopicUserComms(new String[] { "tid",
				"uid", "commtype", "uname",	"headpic" }, "tid=? and uid=?",	new String[] {String.valueOf(tid), String.valueOf(uid) },null);
		if (cursor.moveToFirst()) {
			comm = new topicusercomminfo();
			comm.topicId = cursor.getInt(0);
			comm.uid = cursor.getInt(1);
			comm.commType = cursor.getInt(2);
			comm.uname = cursor.getString(3);
			comm.avatarUrl = cursor.getString(4);
		}
		cursor.close();
		return comm;
	}

	public synchronized List listTopicUserComms(int tid) {
		List list = new ArrayList<topicusercomminfo>();
		Cursor cursor = provider.queryTopicUserComms(new String[] { "tid","uid","commtype", "uname","headpic","mobile"}, "tid="+String.valueOf(tid),null,	null);
		while (cursor.moveToNext()) {
			topicusercomminfo comm = new topicusercomminfo();
			comm.topicId = cursor.getInt(0);
			comm.uid = cursor.getInt(1);
			comm.commType = cursor.getInt(2);
			comm.uname = cursor.getString(3);
			comm.avatarUrl = cursor.getString(4);
			comm.phone = cursor.getString(5);
			list.add(comm);
		}
		cursor.close();
		return list;
	}

	
	/**
	 * Lists one page of root tiny mails (ltid=0), newest first, and fills tmpMsg with a preview
	 * made of a speaker name, a separator and the text of the newest row linked to that mail.
	 * readfilter 2 keeps only unread roots. Rows with recordtype 1, 2 or 9 show a fixed bracketed
	 * label instead of their message, and rows written by the current push id show a first-person
	 * name instead of the stored user name.
	 */
	public List listTinyMailPreviews(int offset, int limit, int readfilter) {
	    List list = new ArrayList();
	    // Passed as the orderBy argument, so the limit follows the sort. For example, offset 40
	    // and limit 20 give "lastupdate desc limit 40,20", which returns rows 41 to 60.
	    String limitClause = "lastupdate desc limit " + offset + "," + limit;
	    String condition = "istinymail=1 and ltid=0";
	    if (2 == readfilter) {
	      condition = condition + " and isread=0";
	    }
	    Cursor cursor = provider.queryTopics(this.columns, condition,null, limitClause);
	    // The per-root lookup runs directly on the readable database while the outer cursor is
	    // still open.
	    SQLiteDatabase db = provider.getReadableDatabase();
	    Cursor nextCursor = null;
	    while (cursor.moveToNext()) {
	      topicinfo info = cursorToTopicInfo(cursor);
	      // Closes the previous root's lookup before replacing it, so at most one inner cursor is
	      // open at a time. The last one is closed after the loop.
	      if (nextCursor != null) nextCursor.close();
	      // latest message linked to this tiny mail, used for the preview line
	      nextCursor = db.query("topic", new String[] { "createuid", "createuser", "message", "recordtype" }, "ltid = ?", new String[] { info.id+"" }, null, null, "lastupdate DESC", "1");
	      int uid = 0;
	      String username = null;
	      String msg = null;
	      int rtype = 0;
	      // When no row is linked to this root, the preview uses the root mail's own author,
	      // message and record type instead.
	      if ((nextCursor != null) && (nextCursor.moveToFirst())) {
	        uid = nextCursor.getInt(0);
	        username = nextCursor.getString(1);
	        msg = nextCursor.getString(2);
	        rtype = nextCursor.getInt(3);
	      } else {
	        uid = info.createUid;
	        username = info.createUser;
	        msg = info.message;
	        rtype =info.recordType;
	      }
	     
	      if (rtype == 1)
	        msg = "[录音]";
	      else if (rtype == 2)
	        msg = "[图片]";
	      else if (rtype == 9)
	        msg = "[文件]";
	      StringBuilder sb = new StringBuilder();
	      // Compares against the author of whichever row supplied the preview. A reply by the
	      // current user therefore shows as self even under another user's root.
	      if (uid == AppContext.getInstance().getPushId()) {
	        username = "我";
	      }
	      info.tmpMsg = sb.append(username).append("说：").append(msg).toString();
	      list.add(info);
	    }
	    if (nextCursor != null) nextCursor.close();
	    cursor.close();
	    return list;
	  }
	/**
	 * Returns tiny mails with this tid, one page at a time. The query sorts newest first so the
	 * limit takes the newest page, and the cursor is then walked from last to first, so the list
	 * comes back oldest to newest. For example, offset 0 and limit 20 return the 20 newest rows
	 * with the oldest of them at index 0. With readfilter 2 the limit is dropped and every unread
	 * match is returned.
	 */
	public synchronized List listTinyMailsByTid(int tid, int readfilter, int offset,
			int limit) {
		
		
		String condition = "istinymail=1 and tid = "+tid;
		String sort ="lastupdate desc limit " + offset + "," + limit;
		if (2 == readfilter) {
			condition = condition + " and isread=0";
			sort = "lastupdate desc ";
		}
		Cursor cursor = provider.queryTopics(columns, condition, null,sort);
		List list = new ArrayList<topicinfo>();

		if (cursor != null) {
			
			Logger.info("cursor", cursor.getColumnCount() + "--------------");
			if(cursor.moveToLast()){
				list.add(cursorToTopicInfo(cursor));
			while (cursor.moveToPrevious()) {
				list.add(cursorToTopicInfo(cursor));
			}
			}
			cursor.close();
		}
		return list;

	}

	/**
	 * Uses the same paging and reversal as listTinyMailsByTid, but for replies (ltid<>0) exchanged
	 * in either direction between uid and touid, excluding tiny mails.
	 */
	public synchronized List listChatTopics(int uid, int touid, int readfilter,
			int offset, int limit) {
		String condition = "((createuid=" + uid + " and touid=" + touid + ") or (createuid=" + touid + " and touid=" + uid + ")) and ltid<>0 and istinymail<>1";
		String sort ="lastupdate desc limit " + offset + "," + limit;
		if (2 == readfilter) {
			condition = condition + " and isread=0";
			sort = "lastupdate desc ";
		}
		Cursor cursor = provider.queryTopics(columns, condition, null,sort);
		List list = new ArrayList<topicinfo>();

		if (cursor != null) {
			
			Logger.info("cursor", cursor.getColumnCount() + "--------------");
			if(cursor.moveToLast()){
				list.add(cursorToTopicInfo(cursor));
			while (cursor.moveToPrevious()) {
				list.add(cursorToTopicInfo(cursor));
			}
			}
			cursor.close();
		}
		return list;

	}

	/**
	 * Takes the current user id from the stored "userid" string. Integer.parseInt throws
	 * NumberFormatException when that value is null or not numeric.
	 */
	public synchronized List listChatTopicsForCurrentUser(int sid, int type, int touid, int offset,int limit,int readfilter){
		int uid =Integer.parseInt(DaoManager.getInstance().getString("userid"));
		return listTopicsPage(sid, type, uid, touid, offset,limit,readfilter);
	}

	/**
	 * Chooses one of three filters. With sid 0 or below it lists root rows: type 1 gives group
	 * threads with more than two joined users, and any other type gives the pair thread between
	 * uid and touid with fewer than three. With sid above 0 it lists the rows linked to that root,
	 * oldest first, and ignores uid, touid and type. readfilter 2 adds isread=0 but keeps the
	 * limit here, and rows come back in query order.
	 */
	public synchronized List listTopicsPage(int sid, int type, int uid, int touid,int offset,int limit, int readfilter) {
		List list = new ArrayList<topicinfo>();
		String condition = "";
		String sort = "lastupdate desc limit " + offset + "," + limit;
		if (sid <= 0) {
			if (type == 1) {
				condition = "joinusercount > 2 and ltid=0";
			} else {
				condition = "((createuid="+ uid +" and touid="+ touid +") or (createuid="+ touid +" and touid="+ uid +")) and ltid=0 and joinusercount<3";
			}
		} else {
			condition = "ltid=" + sid;
			sort = "lastupdate limit " + offset + "," + limit;
		}
		if (2 == readfilter) {
			if (!condition.equals("")) {
				condition = condition + " and ";
			}
			condition = condition + " isread=0";
		}
		Cursor cursor = provider.queryTopics(columns, condition, null, sort);
		while (cursor.moveToNext()) {
			list.add(cursorToTopicInfo(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Links a topic id to an ad group in the adtopic table and returns true without checking the
	 * insert.
	 */
	public synchronized boolean insertAdTopic(int tid, int adgroupid) {
		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("adgroupid", adgroupid);
		provider.insertIntoTable("adtopic", values);
		return true;
	}

	/**
	 * Changes only topic_pic on the row with this primary key and returns the helper's update
	 * result.
	 */
	public boolean updateTopicPic(int id, String topic_pic) {
		ContentValues values = new ContentValues();
		values.put("topic_pic", topic_pic);
		
		return provider.updateTopic(values, "id=?", new String[] { String.valueOf(id) });
	}

	public synchronized topicinfo getTopicBySid(long sid) {
		topicinfo topic = null;
		String selection = "sid=" + sid;
		Cursor cursor = provider.queryTopics(columns, selection, null, null);
		if (cursor.moveToNext()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	
	
	/**
	 * Uses the same filtering, paging and oldest-first reversal as listTinyMailsByTid, but selects
	 * the tiny mails linked to root ltid.
	 */
	public synchronized List listTinyMailsByLtid(int ltid, int readfilter, int offset,
			int limit) {
		
		
		String condition = "istinymail=1 and ltid = "+ltid;
		String sort ="lastupdate desc limit " + offset + "," + limit;
		if (2 == readfilter) {
			condition = condition + " and isread=0";
			sort = "lastupdate desc ";
		}
		Cursor cursor = provider.queryTopics(columns, condition, null,sort);
		List list = new ArrayList<topicinfo>();

		if (cursor != null) {
			Logger.info("cursor", cursor.getColumnCount() + "--------------");
			if(cursor.moveToLast()){
				list.add(cursorToTopicInfo(cursor));
			while (cursor.moveToPrevious()) {
				list.add(cursorToTopicInfo(cursor));
			}
			}
			cursor.close();
		}
		return list;

	
	}

	

	/**
	 * Returns the participants of a topic other than uid, for example everyone except the current
	 * user. phone is filled from mobile.
	 */
	public synchronized List listOtherTopicUserComms(long tid, int uid) {
		Cursor cursor = provider
				.queryTopicUserComms(new String[] { "tid", "uid", "commtype",
						"uname", "headpic","mobile" }, "tid=? and uid<>?", new String[] {
						String.valueOf(tid), String.valueOf(uid) }, null);
		List list = new ArrayList<topicusercomminfo>();
		while (cursor.moveToNext()) {
			topicusercomminfo c = new topicusercomminfo();
			c.topicId = cursor.getInt(0);
			c.uid = cursor.getInt(1);
			c.commType = cursor.getInt(2);
			c.uname = cursor.getString(3);
			c.avatarUrl = cursor.getString(4);
			c.phone = cursor.getString(5);
			list.add(c);
		}
		cursor.close();
		return list;
	}
	public synchronized void  close() {
		provider.closeDatabases();
	}

	/**
	 * Removes only this tid's participant rows from the user-comm table. Topic rows stay in place,
	 * and deleteTopicRows removes those.
	 */
	public synchronized boolean deleteTopicsByTid(int tid) {
		provider.deleteTopicUserComms("tid=?", new String[] {
				String.valueOf(tid)});
		return true;
	}

	

	/**
	 * Checks the deletetopic rows written by insertDeletedTopic. A zero id never matches its own
	 * column, so existsTopicWithTid(0, 5) looks only for tid 5, and existsTopicWithTid(3, 0) looks
	 * only for ltid 3.
	 */
	public synchronized boolean existsTopicWithTid(int ltid, int tid) {
		Cursor cursor = provider.queryTable("deletetopic", new String[] {"tid"},"(tid=? and tid!=0) or (ltid=? and ltid!=0)",new String[] { String.valueOf(tid),String.valueOf(ltid) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * Overwrites the row with this id from every mapped field except id and code, which are not
	 * written here. sid is written only when positive, and the two times only when non-null, so
	 * otherwise those columns keep their stored values. Returns true whether or not a row changed.
	 */
	public synchronized boolean updateTopic(topicinfo topic) {
		ContentValues values = new ContentValues();
		if(topic.sid>0) values.put("sid", topic.sid);
		values.put("createuid", topic.createUid);
		values.put("touid", topic.toUid);
		values.put("picurl", topic.picUrl);
		values.put("createuser", topic.createUser);
		values.put("joinuser", topic.joinUser);
		values.put("joinuserids", topic.joinUserIds);
		values.put("title", topic.title);
		values.put("message", topic.message);

		values.put("recount", topic.reCount);
		values.put("commtype", topic.commType);
		values.put("recordtype", topic.recordType);
		values.put("second", topic.second);
		values.put("joinusercount", topic.joinUserCount);
		values.put("isread", topic.isRead);
		values.put("newrecount", topic.newReCount);
		if (topic.postTime != null)
			values.put("posttime", topic.postTime.getTime());
		if (topic.lastUpdate != null)
			values.put("lastupdate", topic.lastUpdate.getTime());
		values.put("tid", topic.tid);
		values.put("pid", topic.pid);
		values.put("ltid", topic.ltid);
		values.put("slid", topic.slid);
		
		values.put("sendstatus", topic.sendStatus);
		values.put("sentids", topic.sentIds);
		values.put("playstatus", topic.playStatus);
		values.put("type", topic.type);
		values.put("compid", topic.compId);
		values.put("ext", topic.ext);
		values.put("istinymail", topic.flag);
		values.put("topic_pic", topic.note);
		
		provider.updateTopic(values, "id=?",new String[] { String.valueOf(topic.id) });
		return true;
	}

	/**
	 * Counts every tiny mail with this tid, read or not, by the size of an id-only cursor.
	 * countTinyMailsByLtid does the same for a root id.
	 */
	public synchronized int countTinyMailsByTid(int tid) {
		Cursor cursor = provider.queryTopics(new String[] { "id" }, "istinymail=1 and tid=?", new String[] { String.valueOf(tid) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Records a removed thread by its ltid and tid so that existsTopicWithTid can report it later.
	 */
	public synchronized boolean insertDeletedTopic(int ltid, int tid) {
		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("ltid", ltid);
		provider.insertIntoTable("deletetopic", values);
		return true;
	}

	/**
	 * Deletes only the row with this primary key; rows linked to it through ltid are left in
	 * place.
	 */
	public synchronized boolean deleteTopic(long id) {
		provider.deleteTopics("id=?", new String[] { ""+id});
		return true;
	}
	
	public synchronized int countTinyMailsByLtid(int ltid) {
		Cursor cursor = provider.queryTopics(new String[] { "id" }, "istinymail=1 and ltid=?", new String[] { String.valueOf(ltid) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Counts the rows that listChatTopics pages through, read or not, and uses the full projection
	 * only to get the cursor size.
	 */
	public synchronized int countChatTopics(int uid, int touid) {
		String condition = "((createuid=" + uid + " and touid=" + touid + ") or (createuid=" + touid + " and touid=" + uid + ")) and ltid<>0 and istinymail<>1";
		int result = 0;
		Cursor cursor = provider.queryTopics(columns, condition, null,null);
		if (cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the row only when it is a root tiny mail; a reply or chat row with the same id gives
	 * null.
	 */
	public synchronized topicinfo getTinyMailById(long id) {
		topicinfo topic = null;
		
		Cursor cursor = provider.queryTopics(columns, "id=? and ltid=0 and istinymail=1", new String[] { String.valueOf(id) }, null);
		if (cursor.moveToFirst()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	/**
	 * Returns the root chat row between the two users in either direction. When several rows
	 * match, the first one the unsorted query returns is used.
	 */
	public synchronized topicinfo getChatTopic(int uid, int touid) {
		String condition = "((createuid=" + uid + " and touid=" + touid + ") or (createuid=" + touid + " and touid=" + uid + ")) and ltid=0 and istinymail<>1";
		
		
		topicinfo topic = null;
		Cursor cursor = provider.queryTopics(columns, condition, null, null);
		if (cursor.moveToFirst()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	/**
	 * Removes every topic row with this tid and leaves the user-comm rows, which deleteTopicsByTid
	 * removes.
	 */
	public synchronized void deleteTopicRows(int tid ) {
		provider.deleteTopics("tid=?", new String[] { String.valueOf(tid) });
	}

	/**
	 * Sets isread to 1 but leaves newrecount unchanged, so countUnreadTinyMails keeps counting the
	 * row while newrecount is above 0.
	 */
	public void markTopicRead(int id) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		provider.updateTopic(values, "id=?", new String[] { String.valueOf(id) });
	}

	public boolean updateNewRecount(int id,int recount) {
		ContentValues values = new ContentValues();
		values.put("newrecount", recount);
		return provider.updateTopic(values, "id=?", new String[] { String.valueOf(id)});
	}

	/**
	 * Detaches the first row linked to root ltid and makes it the new root of the others. Example:
	 * rows 7, 8 and 9 are linked to 3, and row 7 has sid 40. The first update points all three at
	 * ltid 7 with tid and pid 40, and the second then clears ltid, tid and pid on row 7. If that
	 * row's sid is 0, only row 7 is cleared and rows 8 and 9 keep ltid 3. If no row is linked,
	 * nothing changes.
	 */
	public void unlinkTopic(int ltid) {
		Cursor cursor = provider.queryTopics(columns, "ltid=?",new String[] { String.valueOf(ltid)}, null);
		int linkid = 0, tid=0;
		try {
			if (cursor.moveToFirst()) {
				// Looks the columns up by name rather than by position, so this code does not
				// depend on the order of columns.
				linkid = cursor.getInt(cursor.getColumnIndex("id"));
				tid = cursor.getInt(cursor.getColumnIndex("sid"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		if (linkid > 0 && tid > 0) {
			ContentValues values = new ContentValues();
			values.put("ltid", linkid);
			values.put("tid", tid);
			values.put("pid", tid);
			provider.updateTopic(values, "ltid=?", new String[] { String.valueOf(ltid)});
		}
		
		if(linkid > 0) {
			ContentValues values = new ContentValues();
			values.put("ltid", 0);
			values.put("tid", 0);
			values.put("pid", 0);
			provider.updateTopic(values, "id=?", new String[] { String.valueOf(linkid)});
		}
	}

	public boolean updateSendStatus(int id, int status) {
		ContentValues values = new ContentValues();
		values.put("sendstatus", status);
		return provider.updateTopic(values, "id=?", new String[] { String.valueOf(id)});
	}

	/**
	 * Works like getTopicBySid but only for tiny mails, so a chat row with the same sid is
	 * skipped.
	 */
	public topicinfo getTinyMailBySid(int sid) {
		topicinfo topic = null;
		Cursor cursor = provider.queryTopics(columns, "sid=? and istinymail=1", new String[] { String.valueOf(sid) }, null);
		if (cursor.moveToNext()) {
			topic = cursorToTopicInfo(cursor);
		}
		cursor.close();
		return topic;
	}

	/**
	 * The names below are the forms the callers use for the methods above.
	 */
	public boolean updateTitle(int topicId, String title) {
		// Reads the full row and writes it back through updateTopic, so every other mapped field
		// is rewritten with its stored value. Returns false when no row has this id.
		topicinfo topic = getTopicById((long) topicId);
		if (topic == null)
			return false;
		topic.title = title;
		return updateTopic(topic);
	}
}
