/*
 * Holds one lazily created instance owning the friend manager and topic publisher. Both stay null
 * until init() builds them, so getters called earlier return null.
 */
package com.obtanex.bll;

import java.util.ArrayList;
import java.util.List;

public class BllManager {
	
	private static BllManager instance=null;
	private FriendManager friendManager;
	private TopicPublisher topicPublisher;
	private List listeners;
	
	/**
	 * 不能被实例化
	 */
	private BllManager(){
		friendManager=null;
		topicPublisher=null;
	}
	
	public static synchronized BllManager getInstance(){
		if(instance==null){
			instance=new BllManager();
		}
		return instance;
	}
	
	public void init(){
		// The new list is handed to FriendManager, and its entries are notified after each contact
		// refresh.
		listeners = new ArrayList();
		friendManager=new FriendManager(listeners);
		friendManager.refreshContacts();
		
		topicPublisher=new TopicPublisher();
	}
	
	public FriendManager getFriendManager(){
		return friendManager;
	}

	public TopicPublisher getTopicPublisher() {
		return topicPublisher;
	}
}
