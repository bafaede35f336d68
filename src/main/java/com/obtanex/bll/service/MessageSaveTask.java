package com.obtanex.bll.service;

import android.os.AsyncTask;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.dao.MeetingDao;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.dal.provider.lingxiprovider;

/**
 * 会议在本地尚无记录时，在后台线程中保存会议消息并标记该会议有新消息
 */
final class MessageSaveTask extends AsyncTask<MeetingMessage, Void, Void> {
	final MessageDispatcher dispatcher;

	MessageSaveTask(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	protected Void doInBackground(MeetingMessage... records) {
		for (MeetingMessage record : records) {
			dispatcher.appContext.getContentResolver().insert(lingxiprovider.meetingMessageUri, MeetingDao.meetingRecordToValues(record));
			DaoManager.getMeetingDao().markNewMsg(record.meetingId, false);
		}
		return null;
	}
}
