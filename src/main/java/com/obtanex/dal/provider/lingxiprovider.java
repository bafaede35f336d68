/*
 * Exposes the app's local tables through one content authority, routing each URI path to a helper
 * object that performs the actual reads and writes. A static UriMatcher turns the path into an
 * integer code. Each of insert, query, update, delete and getType switches on that code and
 * forwards values, selection and arguments to a helper obtained from a lazy getter. Most getters
 * swap their cached helper for a new one when the push id held by AppContext no longer matches the
 * id the helper reports. onCreate must run first: it captures the Context the getters hand to
 * every helper and seeds the push id from preferences.
 */
package com.obtanex.dal.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import com.obtanex.common.AppContext;

/**
 * One provider instance serves every table, so the cached helper fields below are shared by all
 * calls made to this instance.
 */
public class lingxiprovider extends ContentProvider {
	/**
	 * Every URI uses the same authority as the addURI calls in the static block; only the last
	 * path segment chooses the table, and it must equal the registered path string exactly or the
	 * match fails.
	 */
	public static final Uri topicUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/topic");
    public static final Uri settingUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/setting");
    public static final Uri netQueueUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/netqueue");
    public static final Uri netQueueLogUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/netqueuelog");
    public static final Uri dynamicUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/dynamic");
    public static final Uri contactUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/contact");
    public static final Uri dynamicCountUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/dynamiccount");
    public static final Uri topicTucUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/topictuc");
    public static final Uri adGroupUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adgroup");
    public static final Uri adGroupUserUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adgroupuser");
    public static final Uri adUserUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/aduser");
    public static final Uri adUserExUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/aduserex");
    public static final Uri adCompanyUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adcompany");
    public static final Uri employeeUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/employee");
    public static final Uri adAccountRoleUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adaccount_role");
    public static final Uri adAccountPublicUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adaccount_public");
    public static final Uri adAccountRoleUserUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adaccount_role_user");
    public static final Uri adAccountCompRoleUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/adaccount_comp_role");
    public static final Uri groupUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/group");
    public static final Uri groupBbsUri = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/group_bbs");
    public static final Uri groupUserUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/group_user");
    public static final Uri meetingUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/meeting");
    public static final Uri meetingInboxUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/meeting_inbox");
    public static final Uri callRawQueryUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/call_raw_query");
    public static final Uri meetingMessageUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/meeting_message");
    public static final Uri meetingAbstractUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/meeting_abstract");
    public static final Uri meetingPhoneNumberUri= Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/meeting_phone_number");
    // The names the screens and services use for the URIs above; comp_group is only notified.
    public static final Uri MEETING_URI = meetingUri;
    /**
     * MEETING_URI and MEETING_CONTENT_URI are the same object as meetingUri, so insert, query and
     * update go through the meeting case for all three names.
     */
    public static final Uri MEETING_CONTENT_URI = meetingUri;
    public static final Uri SET_URI = settingUri;
    public static final Uri COMPANY_URI = adCompanyUri;
    public static final Uri COMPANY_MEMBER_URI = employeeUri;
    /**
     * The comp_group path has no addURI entry, so it matches NO_MATCH: query returns null, insert
     * returns null without notifying, and update or delete reach no helper and only call
     * notifyChange.
     */
    public static final Uri COMPANY_GROUP_URI = Uri.parse("content://com.obtanex.quameeting.provider.lingxiprovider/comp_group");
    /**
     * This alias routes to the meeting_phone_number code, so all work on it goes through the phone
     * number helper.
     */
    public static final Uri ANSWER_NUMBER_URI = meetingPhoneNumberUri;
    
    /**
     * These codes are compared only in the switches below; each must be distinct and must differ
     * from UriMatcher.NO_MATCH (-1), or two tables would share one branch.
     */
    private static final int PROVIDER_TOPIC=1;
    private static final int PROVIDER_SETTING=3;
    private static final int PROVIDER_NETQUEUE=4;
    private static final int PROVIDER_NETQUEUELOG=5;
    private static final int PROVIDER_DYNAMIC=6;
    private static final int PROVIDER_CONTACT=7;
    private static final int PROVIDER_DYNAMICCOUNT=8;
    private static final int PROVIDER_TOPICTUC=9;
    private static final int PROVIDER_ADGROUP=10;
    private static final int PROVIDER_ADGROUPUSER=11;
    private static final int PROVIDER_ADUSER=12;
    private static final int PROVIDER_ADUSEREX=13;
    private static final int PROVIDER_ADCOMPANY=14;
    private static final int PROVIDER_ADACCOUNT_ROLE=15;
    private static final int PROVIDER_ADACCOUNT_PUBLIC=16;
    private static final int PROVIDER_ADACCOUNT_ROLE_USER=17;
    private static final int PROVIDER_ADACCOUNT_COMP_ROLE=18;
    private static final int PROVIDER_GROUP=19;
    private static final int PROVIDER_GROUP_BBS=20;
    private static final int PROVIDER_GROUP_USER=21;
    private static final int PROVIDER_CONFCALL_MESSAGE=22;
    private static final int PROVIDER_CONFCALL=23;
    private static final int PROVIDER_CONFCALL_BY_PHONE=24;
    private static final int PROVIDER_CALL_RAW_QUERY=25;
    private static final int PROVIDER_MEETING_INBOX=26;
    private static final int PROVIDER_ABSTRACT=27;
    private static final int PROVIDER_PHONE_NUMBER = 28;
    private static final int PROVIDER_EMPLOYEE = 29;
    
    /**
     * A URI that matches no registered pattern yields NO_MATCH, which hits no case in any switch
     * below.
     */
    private static final UriMatcher uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
    static{
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "topic", PROVIDER_TOPIC);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "setting", PROVIDER_SETTING);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "netqueue", PROVIDER_NETQUEUE);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "netqueuelog", PROVIDER_NETQUEUELOG);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "dynamic", PROVIDER_DYNAMIC);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "contact", PROVIDER_CONTACT);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "dynamiccount", PROVIDER_DYNAMICCOUNT);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "topictuc", PROVIDER_TOPICTUC);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adgroup", PROVIDER_ADGROUP);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adgroupuser", PROVIDER_ADGROUPUSER);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "aduser", PROVIDER_ADUSER);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "aduserex", PROVIDER_ADUSEREX);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adcompany", PROVIDER_ADCOMPANY);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adaccount_role", PROVIDER_ADACCOUNT_ROLE);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adaccount_public", PROVIDER_ADACCOUNT_PUBLIC);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adaccount_role_user", PROVIDER_ADACCOUNT_ROLE_USER);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "adaccount_comp_role", PROVIDER_ADACCOUNT_COMP_ROLE);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "group", PROVIDER_GROUP);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "group_bbs", PROVIDER_GROUP_BBS);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "group_user", PROVIDER_GROUP_USER);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting_message", PROVIDER_CONFCALL_MESSAGE);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting", PROVIDER_CONFCALL);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting/#", PROVIDER_CONFCALL_BY_PHONE);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "call_raw_query", PROVIDER_CALL_RAW_QUERY);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting_inbox", PROVIDER_MEETING_INBOX);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting_abstract", PROVIDER_ABSTRACT);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "meeting_phone_number", PROVIDER_PHONE_NUMBER);
        uriMatcher.addURI("com.obtanex.quameeting.provider.lingxiprovider", "employee", PROVIDER_EMPLOYEE);
    }
    
    /**
     * Assigned in onCreate; every getter passes it to a helper constructor, so no getter is usable
     * before onCreate has run.
     */
    private Context context=null;
    // Each helper is recreated when the current user changes.
    private TopicDatabaseHelper topicDao=null;
    /**
     * Example: the helper was built while the push id was 7 and AppContext now reports 5, so 5 !=
     * 7 and a new helper is built and cached. Later calls while the id stays 5 return the same
     * instance. This helper serves both the topic and topictuc paths.
     */
    public TopicDatabaseHelper getTopicDao() {
    	if(topicDao==null||AppContext.getInstance().getPushId()!=topicDao.getUserId()){
    		topicDao=new TopicDatabaseHelper(context);
    	}
    	return topicDao;
    }

    private SettingDatabaseHelper settingDao=null;
    /**
     * Serves only the setting path, with the same push id check as the topic getter.
     */
    public SettingDatabaseHelper getSettingDao() {
    	if(settingDao==null||AppContext.getInstance().getPushId()!=settingDao.getUserId()){
    		settingDao=new SettingDatabaseHelper(context);
    	}
    	return settingDao;
    }
    
    private NetQueueDatabaseHelper netQueueDao=null;
    /**
     * One helper backs two paths: netqueue goes to its request methods and netqueuelog to its
     * error request methods.
     */
    public NetQueueDatabaseHelper getNetQueueDao() {
		if(netQueueDao==null||AppContext.getInstance().getPushId()!=netQueueDao.getUserId()){
			netQueueDao=new NetQueueDatabaseHelper(context);
    	}
    	return netQueueDao;
	}
    
    private DynamicDbHelper dynamicDao=null;
    /**
     * Backs the dynamic path and also dynamiccount, which only ever reaches countDynamic in query.
     */
    public DynamicDbHelper getDynamicDao() {
		if(dynamicDao==null||AppContext.getInstance().getPushId()!=dynamicDao.getUserId()) {
			dynamicDao=new DynamicDbHelper(context);
    	}
    	return dynamicDao;
	}

    private ContactDbHelper contactDao=null;
    /**
     * Serves only the contact path, with the same push id check as the other getters.
     */
    public ContactDbHelper getContactDao() {
		if(contactDao==null||AppContext.getInstance().getPushId()!=contactDao.getUserId()){
			contactDao=new ContactDbHelper(context);
    	}
    	return contactDao;
	}
    
    private AdGroupHelper adGroupDao=null;
    /**
     * Backs adgroup and adgroupuser. It is a separate field and type from groupDao, which serves
     * the group, group_bbs and group_user paths.
     */
    public AdGroupHelper getAdGroupDao() {
		if(adGroupDao==null||AppContext.getInstance().getPushId()!=adGroupDao.getUserId()){
			adGroupDao=new AdGroupHelper(context);
    	}
    	return adGroupDao;
	}
    
    private AdUserDbHelper adUserDao=null;
    /**
     * Backs aduser and aduserex through separate user and extra info methods.
     */
    public AdUserDbHelper getAdUserDao() {
		if(adUserDao==null||AppContext.getInstance().getPushId()!=adUserDao.getUserId()){
			adUserDao=new AdUserDbHelper(context);
    	}
    	return adUserDao;
	}
    
    private AdCompanyHelper adCompanyDao=null;
    /**
     * Compares the push id with getCompanyId rather than a user id, so the helper is rebuilt on
     * every call where those two values differ. It backs adcompany and the query side of employee.
     */
    public AdCompanyHelper getAdCompanyDao() {
		if(adCompanyDao==null||AppContext.getInstance().getPushId()!=adCompanyDao.getCompanyId()){
			adCompanyDao=new AdCompanyHelper(context);
    	}
    	return adCompanyDao;
	}
    
    private AdAccountHelper adAccountDao=null;
    /**
     * Compares the push id with getAccountId; the helper backs all four adaccount paths (role,
     * public, role_user, comp_role).
     */
    public AdAccountHelper getAdAccountDao() {
		if(adAccountDao==null||AppContext.getInstance().getPushId()!=adAccountDao.getAccountId()){
			adAccountDao=new AdAccountHelper(context);
    	}
    	return adAccountDao;
	}
    
    private AdGroupDbHelper groupDao=null;
    /**
     * Backs the group, group_bbs and group_user paths.
     */
    public AdGroupDbHelper getGroupDao() {
		if(groupDao==null||AppContext.getInstance().getPushId()!=groupDao.getUserId()){
			groupDao=new AdGroupDbHelper(context);
    	}
    	return groupDao;
	}
    
    private ConferenceCallDbHelper meetingDao=null;
    /**
     * The two checks together give the same result as the other getters: build when absent,
     * rebuild when the reported user id differs from the push id. The helper backs meeting,
     * meeting/#, meeting_inbox, meeting_message, meeting_abstract and call_raw_query.
     */
    public ConferenceCallDbHelper getMeetingDao() {
		if(meetingDao==null){
			meetingDao=new ConferenceCallDbHelper(context);
    	}
    	if(meetingDao.getUserId()!=AppContext.getInstance().getPushId()){
			meetingDao=new ConferenceCallDbHelper(context);
    	}
    	return meetingDao;
	}
    
    private MeetingPhoneHelper callPhoneNumberDao=null;
    /**
     * Built once and then kept with no push id check, so the same instance stays in use after the
     * current user changes.
     */
    public MeetingPhoneHelper getMeetingPhoneNumberDao() {
		if(callPhoneNumberDao==null){
			callPhoneNumberDao=new MeetingPhoneHelper(context);
    	}
    	return callPhoneNumberDao;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)){
    		case PROVIDER_TOPIC:
    			getTopicDao().deleteTopics(selection,selectionArgs);
    			break;
    		case PROVIDER_SETTING:
    			getSettingDao().deleteSettings(selection,selectionArgs);
    			break;
    		case PROVIDER_NETQUEUE:
    			getNetQueueDao().deleteRequests(selection,selectionArgs);
    			// This case returns at once, so a netqueue delete skips the notifyChange below and
    			// observers of netQueueUri are not told of it.
    			return 0;
    		case PROVIDER_NETQUEUELOG:
    			getNetQueueDao().deleteErrRequests(selection,selectionArgs);
    			break;
    		case PROVIDER_DYNAMIC:
    			getDynamicDao().deleteDynamic(selection,selectionArgs);
    			break;
    		case PROVIDER_CONTACT:
    			getContactDao().deleteContact(selection,selectionArgs);
    			break;
    		case PROVIDER_TOPICTUC:
    			getTopicDao().deleteTopicUserComms(selection,selectionArgs);
    			break;
    		case PROVIDER_ADGROUP:
    			getAdGroupDao().deleteAdGroup(selection,selectionArgs);
    			break;
    		case PROVIDER_ADGROUPUSER:
    			getAdGroupDao().deleteAdGroupUsers(selection,selectionArgs);
    			break;
    		case PROVIDER_ADUSER:
    			getAdUserDao().deleteUser(selection,selectionArgs);
    			break;
    		case PROVIDER_ADUSEREX:
    			getAdUserDao().deleteUserExInfo(selection,selectionArgs);
    			break;
    		case PROVIDER_ADCOMPANY:
    			getAdCompanyDao().deleteCompany(selection,selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE:
    			getAdAccountDao().deleteRoleAccount(selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_PUBLIC:
    			getAdAccountDao().deletePublicAccounts(selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE_USER:
    			getAdAccountDao().deleteRoleAccountUsers(selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_COMP_ROLE:
    			getAdAccountDao().deleteCompRoles(selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP:
    			getGroupDao().deleteGroup(selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP_BBS:
    			getGroupDao().deleteBbs(selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP_USER:
    			getGroupDao().deleteUser(selection, selectionArgs);
    			break;
    		case PROVIDER_MEETING_INBOX:
    			// Inbox deletes go to deleteMeeting on the shared meeting helper, but the
    			// notification below uses the inbox URI that was passed in, not meetingUri.
    			getMeetingDao().deleteMeeting(selection, selectionArgs);
    			break;
    		case PROVIDER_PHONE_NUMBER:
    			getMeetingPhoneNumberDao().deletePhones(selection, selectionArgs);
    			break;
    		}
		// Notifies the URI exactly as the caller passed it, so cursors whose notification URI was
		// set to that same URI by query are told to refresh.
		this.context.getContentResolver().notifyChange(uri, null);
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		String type=null;
		switch (uriMatcher.match(uri)){
    		case PROVIDER_TOPIC:
    			type="vnd.android.cursor.dir/topic";
    			break;
    		case PROVIDER_SETTING:
    			type="vnd.android.cursor.dir/setting";
    			break;
    		case PROVIDER_NETQUEUE:
    			type="vnd.android.cursor.dir/netqueue";
    			break;
    		case PROVIDER_NETQUEUELOG:
    			type="vnd.android.cursor.dir/netqueuelog";
    			break;
    		case PROVIDER_DYNAMIC:
    			type="vnd.android.cursor.dir/dynamic";
    			break;
    		case PROVIDER_CONTACT:
    			type="vnd.android.cursor.dir/contact";
    			break;
    		case PROVIDER_TOPICTUC:
    			type="vnd.android.cursor.dir/topictuc";
    			break;
    		case PROVIDER_ADGROUP:
    			type="vnd.android.cursor.dir/adgroup";
    			break;
    		case PROVIDER_ADGROUPUSER:
    			type="vnd.android.cursor.dir/adgroupuser";
    			break;
    		case PROVIDER_ADUSER:
    			type="vnd.android.cursor.dir/aduser";
    			break;
    		case PROVIDER_ADCOMPANY:
    			type="vnd.android.cursor.dir/adcompany";
    			break;
    		case PROVIDER_ADACCOUNT_ROLE:
    			type="vnd.android.cursor.dir/adaccount_role";
    			break;
    		case PROVIDER_ADACCOUNT_PUBLIC:
    			type="vnd.android.cursor.dir/adaccount_public";
    			break;
    		case PROVIDER_ADACCOUNT_ROLE_USER:
    			type="vnd.android.cursor.dir/adaccount_role_user";
    			break;
    		case PROVIDER_ADACCOUNT_COMP_ROLE:
    			type="vnd.android.cursor.dir/adaccount_comp_role";
    			break;
    		case PROVIDER_GROUP:
    			type="vnd.android.cursor.dir/group";
    			break;
    		case PROVIDER_GROUP_BBS:
    			type="vnd.android.cursor.dir/group_bbs";
    			break;
    		case PROVIDER_GROUP_USER:
    			type="vnd.android.cursor.dir/group_user";
    			break;
    		case PROVIDER_CONFCALL_MESSAGE:
    			type="vnd.android.cursor.dir/meeting_message";
    			break;
    		case PROVIDER_CONFCALL:
    			type="vnd.android.cursor.dir/meeting";
    			break;
    		case PROVIDER_PHONE_NUMBER:
    			type="vnd.android.cursor.dir/meeting_phone_number";
    			break;
    		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null for codes with no case (dynamiccount, meeting/#, call_raw_query, employee,
		// NO_MATCH); for these the method returns null and sends no notification.
		Uri insertUri=null;
		long insertId=0;
		switch (uriMatcher.match(uri)){
    		case PROVIDER_TOPIC:
    			insertId=getTopicDao().insertTopic(values);
    			insertUri=Uri.withAppendedPath(lingxiprovider.topicUri, insertId+"");
    			// Notifies the base table URI rather than the new row URI, which is the form query
    			// registers cursors on.
    			this.context.getContentResolver().notifyChange(lingxiprovider.topicUri, null);
    			break;
    		case PROVIDER_SETTING:
    			// The helper's return value is dropped; -1L+"" is the string "-1", so every
    			// setting insert returns settingUri with "-1" appended.
    			getSettingDao().insertSetting(values);
    			insertUri=Uri.withAppendedPath(lingxiprovider.settingUri, -1L+"");
    			this.context.getContentResolver().notifyChange(lingxiprovider.settingUri, null);
    			break;
    		case PROVIDER_NETQUEUE:
    			insertId=getNetQueueDao().insertRequest(values);
    			insertUri=Uri.withAppendedPath(netQueueUri, insertId+"");
    			this.context.getContentResolver().notifyChange(netQueueUri, null);
    			break;
    		case PROVIDER_NETQUEUELOG:
    			insertId=getNetQueueDao().insertErrRequest(values);
    			insertUri=Uri.withAppendedPath(netQueueLogUri, insertId+"");
    			this.context.getContentResolver().notifyChange(netQueueLogUri, null);
    			break;
    		case PROVIDER_DYNAMIC:
    			insertId=getDynamicDao().insertDynamic(values);
    			insertUri=Uri.withAppendedPath(dynamicUri, insertId+"");
    			this.context.getContentResolver().notifyChange(dynamicUri, null);
    			break;
    		case PROVIDER_CONTACT:
    			insertId=getContactDao().insertContact(values);
    			insertUri=Uri.withAppendedPath(contactUri, insertId+"");
    			this.context.getContentResolver().notifyChange(contactUri, null);
    			break;
    		case PROVIDER_TOPICTUC:
    			insertId=getTopicDao().insertTopicUserComm(values);
    			insertUri=Uri.withAppendedPath(topicTucUri, insertId+"");
    			this.context.getContentResolver().notifyChange(topicTucUri, null);
    			break;
    		case PROVIDER_ADGROUP:
    			insertId=getAdGroupDao().insertAdGroup(values);
    			insertUri=Uri.withAppendedPath(adGroupUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adGroupUri, null);
    			break;
    		case PROVIDER_ADGROUPUSER:
    			insertId=getAdGroupDao().insertAdGroupUser(values);
    			insertUri=Uri.withAppendedPath(adGroupUserUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adGroupUserUri, null);
    			break;
    		case PROVIDER_ADUSER:
    			insertId=getAdUserDao().insertUser(values);
    			insertUri=Uri.withAppendedPath(adUserUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adUserUri, null);
    			break;
    		case PROVIDER_ADUSEREX:
    			insertId=getAdUserDao().insertUserExInfo(values);
    			insertUri=Uri.withAppendedPath(adUserExUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adUserExUri, null);
    			break;
    		case PROVIDER_ADCOMPANY:
    			insertId=getAdCompanyDao().insertCompany(values);
    			insertUri=Uri.withAppendedPath(adCompanyUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adCompanyUri, null);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE:
    			// Passing null as the second argument inserts the role account with no user rows
    			// attached through this path.
    			insertId=getAdAccountDao().insertRoleAccountWithUsers(values, null);
    			insertUri=Uri.withAppendedPath(adAccountRoleUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adAccountRoleUri, null);
    			break;
    		case PROVIDER_ADACCOUNT_PUBLIC:
    			insertId=getAdAccountDao().insertPublicAccount(values);
    			insertUri=Uri.withAppendedPath(adAccountPublicUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adAccountPublicUri, null);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE_USER:
    			insertId=getAdAccountDao().insertRoleAccountUser(values);
    			insertUri=Uri.withAppendedPath(adAccountRoleUserUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adAccountRoleUserUri, null);
    			break;
    		case PROVIDER_ADACCOUNT_COMP_ROLE:
    			insertId=getAdAccountDao().insertCompRole(values);
    			insertUri=Uri.withAppendedPath(adAccountCompRoleUri, insertId+"");
    			this.context.getContentResolver().notifyChange(adAccountCompRoleUri, null);
    			break;
    		case PROVIDER_GROUP:
    			// The casts select the three-argument insertGroup overload; both extra arrays are
    			// null, so only the group row comes from this call.
    			insertId=getGroupDao().insertGroup(values, (ContentValues[]) null, (ContentValues[]) null);
    			insertUri=Uri.withAppendedPath(groupUri, insertId+"");
    			this.context.getContentResolver().notifyChange(groupUri, null);
    			break;
    		case PROVIDER_GROUP_BBS:
    			insertId=getGroupDao().insertBbs(values);
    			insertUri=Uri.withAppendedPath(groupBbsUri, insertId+"");
    			this.context.getContentResolver().notifyChange(groupBbsUri, null);
    			break;
    		case PROVIDER_GROUP_USER:
    			insertId=getGroupDao().insertUser(values);
    			insertUri=Uri.withAppendedPath(groupUserUri, insertId+"");
    			this.context.getContentResolver().notifyChange(groupUserUri, null);
    			break;
    		case PROVIDER_CONFCALL_MESSAGE:
    			insertId=getMeetingDao().insertMeetingMessage(values);
    			insertUri=Uri.withAppendedPath(meetingMessageUri, insertId+"");
    			this.context.getContentResolver().notifyChange(meetingMessageUri, null);
    			break;
    		case PROVIDER_CONFCALL:
    			// The meeting and meeting_inbox cases make the same insertMeeting call and differ
    			// only in the URI they return and notify.
    			insertId=getMeetingDao().insertMeeting(values);
    			insertUri=Uri.withAppendedPath(meetingUri, insertId+"");
    			this.context.getContentResolver().notifyChange(meetingUri, null);
    			break;
    		case PROVIDER_MEETING_INBOX:
    			insertId=getMeetingDao().insertMeeting(values);
    			insertUri=Uri.withAppendedPath(meetingInboxUri, insertId+"");
    			this.context.getContentResolver().notifyChange(meetingInboxUri, null);
    			break;
    		case PROVIDER_ABSTRACT:
    			insertId=getMeetingDao().insertAbstract(values);
    			insertUri=Uri.withAppendedPath(meetingAbstractUri, insertId+"");
    			this.context.getContentResolver().notifyChange(meetingAbstractUri, null);
    			break;
    		case PROVIDER_PHONE_NUMBER:
    			insertId=getMeetingPhoneNumberDao().insertPhone(values);
        		insertUri=Uri.withAppendedPath(meetingPhoneNumberUri, insertId+"");
    			this.context.getContentResolver().notifyChange(meetingPhoneNumberUri, null);
    			break;
    		}
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		// Must come before any getter call, since every helper is built with this context.
		this.context=getContext();
		// Restore the stored user id if none is set yet.
		if(AppContext.getInstance().getPushId()==0){
			// Reads the "userid" string from the private "system" preferences, falling back to
			// "0". Integer.parseInt throws NumberFormatException if the stored text is not a
			// decimal integer, and that exception leaves onCreate.
			String id=context.getSharedPreferences("system", Context.MODE_PRIVATE).getString("userid", "0");
			AppContext.getInstance().setPushId(Integer.parseInt(id));
		}
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor=null;
		switch (uriMatcher.match(uri)){
    		case PROVIDER_TOPIC:
    			cursor=getTopicDao().queryTopics(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_SETTING:
    			cursor=getSettingDao().querySettings(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_NETQUEUE:
    			cursor=getNetQueueDao().queryRequests(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_NETQUEUELOG:
    			cursor=getNetQueueDao().queryErrRequests(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_DYNAMIC:
    			cursor=getDynamicDao().queryDynamic(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_CONTACT:
    			cursor=getContactDao().queryContact(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_DYNAMICCOUNT:
    			// Only selection and arguments reach countDynamic; projection and sortOrder are
    			// dropped for this path.
    			cursor=getDynamicDao().countDynamic(selection,selectionArgs);
    			break;
    		case PROVIDER_TOPICTUC:
    			cursor=getTopicDao().queryTopicUserComms(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADGROUP:
    			cursor=getAdGroupDao().queryAdGroups(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADGROUPUSER:
    			cursor=getAdGroupDao().queryAdGroupUsers(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADUSER:
    			cursor=getAdUserDao().queryUser(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADUSEREX:
    			cursor=getAdUserDao().queryUserExInfo(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADCOMPANY:
    			cursor=getAdCompanyDao().queryCompany(projection,selection,selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE:
    			// The adaccount and group queries take no projection argument, so whatever
    			// projection the caller supplies has no effect on these paths.
    			cursor=getAdAccountDao().queryRoleAccounts( selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADACCOUNT_PUBLIC:
    			cursor=getAdAccountDao().queryPublicAccounts(selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE_USER:
    			cursor=getAdAccountDao().queryRoleAccountUsers(selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ADACCOUNT_COMP_ROLE:
    			cursor=getAdAccountDao().queryCompRoles(selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_GROUP:
    			cursor=getGroupDao().queryGroup( selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_GROUP_BBS:
    			cursor=getGroupDao().queryBbs( selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_GROUP_USER:
    			cursor=getGroupDao().queryUser( selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_CALL_RAW_QUERY:
    			// The selection string and its arguments go to queryRaw unchanged; projection and
    			// sortOrder are dropped.
    			cursor=getMeetingDao().queryRaw( selection, selectionArgs);
    			break;
    		case PROVIDER_CONFCALL:
    		// The meeting and meeting_inbox codes share one queryMeeting call, so both read
    		// through the same helper method.
    		case PROVIDER_MEETING_INBOX:
    			cursor=getMeetingDao().queryMeeting(projection, selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_CONFCALL_BY_PHONE:
    			// The caller's selection and arguments are replaced: for .../meeting/42 the helper
    			// receives "_id=?" with {"42"}, while the caller's projection and sortOrder are
    			// still passed through.
    			cursor=getMeetingDao().queryMeeting(projection, "_id=?", new String[]{uri.getLastPathSegment()},sortOrder);
    			break;
    		case PROVIDER_CONFCALL_MESSAGE:
    			cursor=getMeetingDao().queryMeetingMessage(selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_ABSTRACT:
    			cursor=getMeetingDao().queryAbstract(projection, selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_PHONE_NUMBER:
    			cursor=getMeetingPhoneNumberDao().queryPhones(projection, selection, selectionArgs,sortOrder);
    			break;
    		case PROVIDER_EMPLOYEE:
    			// Employee rows are read through the company helper, whose getter is the one keyed
    			// on getCompanyId.
    			cursor=getAdCompanyDao().queryEmployees(projection, selection, selectionArgs,sortOrder);
    			break;
    		default:
    			return null;
    		}
		// Binds the cursor to the request URI so a later notifyChange on that URI refreshes it.
		// The cursor is dereferenced here, so each helper used above must return a non-null
		// cursor.
		cursor.setNotificationUri(this.context.getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (uriMatcher.match(uri)){
    		case PROVIDER_TOPIC:
    			getTopicDao().updateTopic(values,selection,selectionArgs);
    			break;
    		case PROVIDER_SETTING:
    			getSettingDao().updateSettings(values,selection,selectionArgs);
    			break;
    		case PROVIDER_NETQUEUE:
    			getNetQueueDao().updateRequests(values,selection,selectionArgs);
    			break;
    		case PROVIDER_NETQUEUELOG:
    			getNetQueueDao().updateErrRequests(values,selection,selectionArgs);
    			break;
    		case PROVIDER_DYNAMIC:
    			getDynamicDao().updateDynamic(values,selection,selectionArgs);
    			break;
    		case PROVIDER_CONTACT:
    			getContactDao().updateContact(values,selection,selectionArgs);
    			break;
    		case PROVIDER_TOPICTUC:
    			getTopicDao().updateTopicUserComm(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADGROUP:
    			getAdGroupDao().updateAdGroup(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADGROUPUSER:
    			getAdGroupDao().updateAdGroupUser(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADUSER:
    			getAdUserDao().updateUser(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADUSEREX:
    			getAdUserDao().updateUserExInfo(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADCOMPANY:
    			getAdCompanyDao().updateCompany(values,selection,selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE:
    			getAdAccountDao().updateRoleAccount(values, selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_PUBLIC:
    			getAdAccountDao().updatePublicAccount(values, selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_ROLE_USER:
    			getAdAccountDao().updateRoleAccountUser(values, selection, selectionArgs);
    			break;
    		case PROVIDER_ADACCOUNT_COMP_ROLE:
    			getAdAccountDao().updateCompRole(values, selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP:
    			getGroupDao().updateGroup(values, selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP_BBS:
    			getGroupDao().updateBbs(values, selection, selectionArgs);
    			break;
    		case PROVIDER_GROUP_USER:
    			getGroupDao().updateUser(values, selection, selectionArgs);
    			break;
    		case PROVIDER_CONFCALL_MESSAGE:
    			// rows is declared at switch-body scope, so the meeting case below can assign it
    			// without redeclaring. Wrapping this case in braces would make rows invisible to
    			// that case and stop it compiling.
    			int rows = getMeetingDao().updateMeetingMessage(values, selection, selectionArgs);
    			// When no message row changed, the method returns 0 before notifying; otherwise it
    			// breaks, notifies below, and also returns 0.
    			if(rows==0) return 0;
    			break;
    		case PROVIDER_CONFCALL:
    		case PROVIDER_MEETING_INBOX:
    			// the meetings updated are counted, as the DAO's callers check
    			rows = getMeetingDao().updateMeeting(values, selection, selectionArgs);
    			// Notifies and returns here, skipping the shared notifyChange below, so each
    			// meeting update sends exactly one notification.
    			this.context.getContentResolver().notifyChange(uri, null);
    			return rows;
    		case PROVIDER_ABSTRACT:
    			getMeetingDao().updateAbstract(values, selection, selectionArgs);
    			break;
    		case PROVIDER_PHONE_NUMBER:
    			getMeetingPhoneNumberDao().updatePhones(values, selection, selectionArgs);
    			break;
    		}
		// Reached by every case that breaks, including unmatched codes, and always on the URI as
		// the caller passed it.
		this.context.getContentResolver().notifyChange(uri, null);
		return 0;
	}
	

}
