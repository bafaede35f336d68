/*
 * Creates a type 2 topic addressed to one user, stores it locally and pushes it to that user. The
 * newest existing topic for the same card user supplies the messageId and row id that the new
 * topic links to. When there is none, both links stay 0.
 */
package com.obtanex.bll;

import com.obtanex.bll.meeting.ChatMessageSender;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;

import java.util.ArrayList;
import java.util.List;

public class TopicPublisher {
	// 发表动态
	public long publishTopic(int recommendCardId, String message) {
		// 查找名片主人
		DaoManager.getContactDao().getContactBySid(recommendCardId);

		// 查找该名片的动态是否存在，若存在，则沿用其消息id
		List<topicinfo> topicInfoList = DaoManager.getTopicDao()
				.listChatTopicsForCurrentUser(-1, 2, recommendCardId, 0, 1, 1);

		int topMessageID = 0;
		int curMessageID = 0;
		// Only the first entry is used. For example, a prior topic with messageId 57 and id 12
		// gives topMessageId and sourceMessageId 57 and sourceId 12.
		if (topicInfoList != null && topicInfoList.size() > 0) {
			topMessageID = topicInfoList.get(0).messageId;
			curMessageID = topicInfoList.get(0).id;
		}

		// 先插入一个动态
		topicinfo topic = new topicinfo();
		topic.state = 0;
		topic.userId = AppContext.getInstance().getPushId();
		topic.userName = DaoManager.getPreferenceStore().getString("username");
		topic.avatarUrl = DaoManager.getPreferenceStore().getString("avatarurl");
		topic.isMine = 0;
		topic.title = "";
		topic.type = 2;
		topic.summary = "";
		topic.message = message;
		topic.scope = 0;
		topic.topMessageId = topMessageID;
		topic.commentCount = 0;
		topic.forwardCount = 0;
		topic.likeCount = 0;
		topic.messageId = 0;
		topic.sourceMessageId = topMessageID;
		topic.sourceId = curMessageID;
		topic.extra = "";
		topic.cardUserId = recommendCardId;
		// 为自己的动态打上自己的标签
		topic.isMine = 1;
		// The returned row id is both the id sent in the push and the method's result.
		long topicId = DaoManager.getTopicDao().insertTopic(topic);

		// 发送给名片主人
		List<topicusercomminfo> receiverList = new ArrayList<topicusercomminfo>();
		// The single receiver is the card owner, carrying the same topMessageId as the stored
		// topic.
		topicusercomminfo topicUserCommInfo = new topicusercomminfo();
		topicUserCommInfo.state = 0;
		topicUserCommInfo.uname = "";
		topicUserCommInfo.topMessageId = topMessageID;
		topicUserCommInfo.uid = recommendCardId;
		receiverList.add(topicUserCommInfo);

		// The push sends the new topic's row id, its message text and the linked topMessageId to
		// the receiver list built above.
		ChatMessageSender.pushAddTopic(AppContext.getInstance().getPushId(), topicId,
				receiverList, "", message, 0, 4, topMessageID, AppContext
						.getInstance().getPushId(), 0xF003, 0, 0, 0, 0);

		return topicId;
	}
}
