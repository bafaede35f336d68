/*
 * Fetches one page of org topics for TopicManager and posts LOADING, then LOAD_SUCCESS carrying
 * the page's topics or null, to the manager's handler. With no paging state it fetches page 1;
 * otherwise it fetches the page after orgTopicList.orgType and replaces orgTopicList with the
 * result.
 */
package com.obtanex.ui.group;

import android.os.Message;

import com.obtanex.dal.model.OrgTopicList;
import com.obtanex.util.Logger;

import java.util.List;

class TopicLoadThread extends Thread {
	
	final TopicManager manager;

	TopicLoadThread(TopicManager manager) {
		this.manager = manager;
	}
	
	public void run() {
		manager.handler.sendEmptyMessage(manager.LOADING);
		
		List topicsTemp = null;
		
		// When orgTopicList exists and its orgType equals its orgState, no fetch is made and the
		// message carries null, e.g. orgType 2 with orgState 2 fetches nothing, while orgType 1
		// with orgState 3 fetches page 2.
		if (manager.orgTopicList == null || (manager.orgTopicList != null && manager.orgTopicList.orgType != manager.orgTopicList.orgState)) {
			try {
				if (manager.orgTopicList == null) {
					manager.orgTopicList = manager.userManager.orgTopicApi.fetchOrgTopics(
							manager.userManager.getUserId(), manager.orgId, 1, 10);
					
					if (manager.orgTopicList != null && manager.orgTopicList.topics != null) {
						if (manager.orgTopicList.topics.size() <= 0) {
						}
					}
					
					Logger.info("OrgTopicData", "currentpage:" + 1);
					
					if (manager.orgTopicList != null && manager.orgTopicList.topics != null
							&& manager.orgTopicList.topics.size() > 0) {
						topicsTemp = manager.orgTopicList.topics;
					}
				} else {
					OrgTopicList topicsList = manager.userManager.orgTopicApi.fetchOrgTopics(
							manager.userManager.getUserId(), manager.orgId, manager.orgTopicList.orgType + 1, 10);
					
					Logger.info("OrgTopicData", "currentpage:" + (manager.orgTopicList.orgType + 1));
					
					if (topicsList != null) {
						manager.orgTopicList = topicsList;
						topicsTemp = manager.orgTopicList.topics;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		Message msg = new Message();
		msg.what = manager.LOAD_SUCCESS;
		msg.obj = topicsTemp;
		manager.handler.sendMessage(msg);
	}

}
