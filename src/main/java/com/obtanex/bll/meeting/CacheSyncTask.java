package com.obtanex.bll.meeting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把通话记录中新拼出的会议室名称保存到本地
 */
final class CacheSyncTask implements Runnable {
	final ConferenceCallService owner;

	CacheSyncTask(ConferenceCallService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Map names = new HashMap(owner.roomNames);
		Iterator iter = names.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			owner.setMeetingField((Integer) entry.getKey(), (String) entry.getValue());
		}
	}
}
