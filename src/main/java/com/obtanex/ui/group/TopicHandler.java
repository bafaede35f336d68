/*
 * Relays TopicLoadThread's messages to TopicManager's callback handler on the thread that created
 * it. A LOAD_SUCCESS clears the loading flag, restarts the load if a reload was requested
 * meanwhile, or else appends the fetched page to the shared topics list and reports LOAD_SUCCESS,
 * then NO_DATA if the list is still empty.
 */
package com.obtanex.ui.group;

import android.os.Handler;
import android.os.Message;

import com.obtanex.dal.model.orgtopicinfo;

import java.util.List;

final class TopicHandler extends Handler {

	final TopicManager manager;
	
	TopicHandler(TopicManager manager) {
		this.manager = manager;
	}
	
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
			case TopicManager.LOADING: {
				
				if (manager.callback != null)
					manager.callback.sendEmptyMessage(TopicManager.LOADING);
				break;
			}
			case TopicManager.LOAD_SUCCESS: {
				manager.loading = false;
				
				if (manager.reloadPending) {
					// Fetched before the reload, perhaps for another org: dropped with the paging
					// state it stored, and the reload starts now.
					manager.reloadPending = false;
					manager.orgTopicList = null;
					manager.startLoading(manager.orgId);
					break;
				}
				
				// A null page adds nothing and sends no LOAD_SUCCESS.
				if (msg.obj != null) {
					final List <orgtopicinfo> topics = (List <orgtopicinfo>) msg.obj;
					
					manager.topics.addAll(topics);
					
					if (manager.callback != null)
						manager.callback.sendEmptyMessage(TopicManager.LOAD_SUCCESS);
				}
				
				if ((manager.topics == null || manager.topics.size() == 0) && manager.callback != null)
					manager.callback.sendEmptyMessage(TopicManager.NO_DATA);
				
				break;
			}
		}
	}
}
