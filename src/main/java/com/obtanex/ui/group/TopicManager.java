package com.obtanex.ui.group;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.OrgTopicList;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide holder of the current org's loaded topics and paging state.
 */
public class TopicManager {

	private byte[] lock = new byte[0];
	private static TopicManager instance;
	
	List topics = new ArrayList();
	Handler callback;
	
	OrgTopicList orgTopicList = null;
	UserManager userManager;
	boolean loading = false;
	// Set by reload while a load runs: that load's page is dropped and a new one starts.
	boolean reloadPending = false;
	
	String orgId;
	
	static final int LOADING = 0x4200;
	static final int LOAD_SUCCESS = 0x4201;
	static final int NO_DATA = 0x4202;
	
	Handler handler = new TopicHandler(this);
	
	private TopicManager() {
		
	}
	
	/**
	 * The first call must pass an Activity whose application is LingxiApplication. Later calls
	 * ignore the context.
	 */
	public static TopicManager getInstance(Context context) {
		if (instance == null) {
			instance = new TopicManager();

			UserManager userManager = ((LingxiApplication) ((Activity) context).getApplication()).getUserManager();
			instance.setUserManager(userManager);
		}
		return instance;
	}

	private void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public TopicManager setHandler(Handler handler) {
		this.callback = handler;
		
		return this;
	}

	public List getTopics() {
			return topics;
	}
	
	/**
	 * Drops the loaded topics and paging state so the next load starts from page 1. While a load
	 * runs, the reload starts when that load ends.
	 */
	public void reload(String orgId) {
		topics.clear();
		orgTopicList = null;
		System.gc();
		this.orgId = orgId;
		reloadPending = loading;
		startLoading(orgId);
	}

	/**
	 * Calls made while a load is running return at once. The flag is cleared only by the handler
	 * on LOAD_SUCCESS. The key argument is unused; the thread reads orgId instead.
	 */
	public void startLoading(final String key) {
		if (loading) {
			return;
		}
		
		synchronized(lock) {
			loading = true;
			new TopicLoadThread(this).start();
		}
	}

	/**
	 * 获取具体论坛信息
	 * @param id
	 * @return
	 */
	public orgtopicinfo findTopic(String id) {
		orgtopicinfo topic = null;
		
		// Linear scan that returns null when no topic has the id.
		for (Iterator iterator = topics.iterator(); iterator.hasNext();) {
			topic = (orgtopicinfo) iterator.next();
			
			if (topic.id.equals(id)) {
				return topic;
			}
		}
		
		return null;
	}
}
