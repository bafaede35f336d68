/*
 * Hands out one shared instance per data-access class, built on first request with the context
 * from AppContext and reused after that. Each getter and reset is synchronized on the class, so
 * concurrent first requests get the same object. clearCaches asks each instance that exists to
 * release or clear what it holds, and resetAll drops the references so the next getter builds a
 * new instance. NotificationDao and NoteDatabase are not kept here; their own getInstance methods
 * are called on every request.
 */
package com.obtanex.dal.dao;

import com.obtanex.common.AppContext;

/**
 * DAO工厂（对象管理器），方便统一管理。无需每次新建对象。
 */
public class DaoManager
{
    private static RequestQueueDao requestQueueDao = null ;
    private static TopicDao topicDao = null ;
    private static ContactDao contactDao = null ;
    private static MessageDao messageDao = null ;
    private static PreferenceStore preferenceStore = null ;
    private static UserInfoDao userInfoDao = null ;
    private static CompanyGroupDao companyGroupDao = null ;
    private static MeetingDao meetingDao = null ;
    private static RoleAccountDao roleAccountDao = null ;
    private static GroupDao groupDao = null ;
    private static NotificationDao notificationDao = null ;
    private static EmptyDao albumDao = null ;
    private static AlarmDao alarmDao = null ;
    private static EmptyDao2 emptyDao = null;

    /**
     * 重置所有
     */
    public synchronized static void resetAll()
    {
        // Only references are dropped; nothing is closed here. clearCaches acts on non-null fields
        // only, so it must run before resetAll to reach these instances.
        requestQueueDao = null ;
        topicDao = null ;
        emptyDao = null ;
        contactDao = null ;
        messageDao = null ;
        preferenceStore = null ;
        albumDao = null ;
        userInfoDao = null ;
        companyGroupDao = null ;
        meetingDao = null ;
        roleAccountDao = null ;
        groupDao = null ;
        alarmDao = null ;
    }

    /**
     * 清除缓存
     */
    public synchronized static void clearCaches()
    {
        // Each step is guarded, so an instance never requested is not created just to be cleaned.
        if (null != topicDao)
        {
            topicDao.close() ;
        }

        if (null != contactDao)
        {
            contactDao.clearAll() ;
        }

        if (null != companyGroupDao)
        {
            companyGroupDao.clearCompanies() ;
        }

        if (null != roleAccountDao)
        {
            roleAccountDao.close() ;
        }

        if (null != groupDao)
        {
            groupDao.closeDatabase() ;
        }

        if (null != userInfoDao)
        {
            userInfoDao.clearUsers() ;
        }
    }

    public synchronized static RequestQueueDao getRequestQueueDao()
    {
        if (null == requestQueueDao)
        {
            // The context is read from AppContext at first use, so AppContext must already hold
            // one when any getter first runs.
            requestQueueDao = new RequestQueueDao(AppContext.getInstance().getContext()) ;
        }
        return requestQueueDao ;
    }

    public synchronized static TopicDao getTopicDao()
    {
        if (null == topicDao)
        {
            topicDao = new TopicDao(AppContext.getInstance().getContext()) ;
        }
        return topicDao ;
    }

    public synchronized static ContactDao getContactDao()
    {
        if (null == contactDao)
        {
            contactDao = new ContactDao(AppContext.getInstance().getContext()) ;
        }
        return contactDao ;
    }

    public synchronized static MessageDao getMessageDao()
    {
        if (null == messageDao)
        {
            messageDao = new MessageDao(AppContext.getInstance().getContext()) ;
        }
        return messageDao ;
    }

    /**
     * The settings store that DaoManager.getInstance().getValue/setValue reach.
     */
    public synchronized static PreferenceStore getInstance()
    {
        return getPreferenceStore() ;
    }

    public synchronized static PreferenceStore getPreferenceStore()
    {
        if (null == preferenceStore)
        {
            preferenceStore = new PreferenceStore(AppContext.getInstance().getContext()) ;
        }
        return preferenceStore ;
    }

    public synchronized static UserInfoDao getUserInfoDao()
    {
        if (null == userInfoDao)
        {
            userInfoDao = new UserInfoDao(AppContext.getInstance().getContext()) ;
        }

        return userInfoDao ;
    }

    public synchronized static CompanyGroupDao getCompanyGroupDao()
    {
        if (null == companyGroupDao)
        {
            companyGroupDao = new CompanyGroupDao(AppContext.getInstance().getContext()) ;
        }

        return companyGroupDao ;
    }

    public synchronized static MeetingDao getMeetingDao()
    {
        if (null == meetingDao)
        {
            meetingDao = new MeetingDao(AppContext.getInstance().getContext()) ;
        }
        return meetingDao ;
    }

    public synchronized static RoleAccountDao getRoleAccountDao()
    {
        if (null == roleAccountDao)
        {
            roleAccountDao = new RoleAccountDao(AppContext.getInstance().getContext()) ;
        }
        return roleAccountDao ;
    }

    public synchronized static GroupDao getGroupDao()
    {
        if (null == groupDao)
        {
            groupDao = new GroupDao(AppContext.getInstance().getContext()) ;
        }
        return groupDao ;
    }

    public synchronized static AlarmDao getAlarmDao()
    {
        if (null == alarmDao)
        {
            alarmDao = new AlarmDao(AppContext.getInstance().getContext()) ;
        }
        return alarmDao ;
    }

    public synchronized static NotificationDao getNotificationDao()
    {
        // Each call reads the current push id from AppContext, so a changed push id is passed on
        // the next call.
        return NotificationDao.getInstance(AppContext.getInstance().getContext(), AppContext
                .getInstance().getPushId()) ;
    }

    public synchronized static NoteDatabase getNoteDatabase()
    {
        // Delegates to NoteDatabase.getInstance on every call rather than keeping an instance in a
        // field.
        return NoteDatabase.getInstance(AppContext.getInstance().getContext()) ;
    }
}
