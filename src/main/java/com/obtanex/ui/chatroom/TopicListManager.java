package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

///<summary>管理Topic列表</summary>
public class TopicListManager {
	/**
	 * Set once in getInstance from the application's preferences.
	 */
	UserManager userManager;

	Handler updateHandler;

	Handler uiHandler;

	///<summary>查询得到的Topic列表</summary>
	List topics = new ArrayList();

	/**
	 * Empty array used only as a monitor object for loadMore.
	 */
	private byte[] lock = new byte[0];

	///<summary>判断是否有线程正在加载数据</summary>
	boolean loading = false;

	/**
	 * Set by clearAndReload while a load runs: that load's page is dropped and a new one starts.
	 */
	boolean reloadPending = false;

	private TopicListManager() {
		uiHandler = new TopicListHandler(this, Looper.getMainLooper());
	}

	// 当前类的单例对象变量
	private static TopicListManager instance = null;

	/**
	 * The first call must pass an Activity, because its Application supplies the data source.
	 * Later calls ignore context.
	 */
	public static TopicListManager getInstance(Context context) {
		if (instance == null) {
			instance = new TopicListManager();
			Activity activity = (Activity) context;
			LingxiApplication app = (LingxiApplication) activity.getApplication();
			instance.setDataSource(app.getUserManager());
		}
		return instance;
	}

	private void setDataSource(UserManager userManager) {
		this.userManager = userManager;
	}

	public TopicListManager setUpdateHandler(Handler updateHandler) {
		this.updateHandler = updateHandler;
		return this;
	}

	public List getTopics() {
		return topics;
	}

	///<summary>删除已得到的topic列表中的指定topic，并不会从数据库中删除此消息</summary>
	public void removeTopic(int topicId) {
		if (topics != null) {
			// Only the first topic with a matching id is removed. Breaking right after remove
			// avoids iterating a modified list.
			for (Iterator i = topics.iterator(); i.hasNext();) {
				topicinfo topic = (topicinfo) i.next();
				if (topic.id == topicId) {
					topics.remove(topic);
					break;
				}
			}
		}
	}

	/**
	 * Clearing first makes the next load start at offset 0, since TopicLoadThread uses
	 * topics.size() as the offset. While a load runs, the reload starts when that load ends.
	 */
	public void clearAndReload() {
		topics.clear();
		System.gc();// 提示系统GC...
		reloadPending = loading;
		loadMore();
	}

	///<summary>加载更多</summary>
	public void loadMore() {
		// loading is cleared again by TopicListHandler when message 769 arrives.
		if (!loading) {
			synchronized (lock) {
				loading = true;
				TopicLoadThread loadThread = new TopicLoadThread(this);
				loadThread.start();
			}
		}
	}
}
