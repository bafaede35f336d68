package com.obtanex.bll.meeting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtanex.common.AppContext;
import com.obtanex.util.CommonUtils;

/**
 * 群组头像生成完成：msg.what为话题id，msg.obj为头像路径；保存后通知界面刷新
 */
final class BroadcastHandler extends Handler {
	private final ChatMessageSender owner;

	BroadcastHandler(ChatMessageSender owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String cover = (String) msg.obj;
		if (CommonUtils.isNotEmpty(cover)) {
			owner.updateTopicCover(msg.what, cover);
			Intent intent = new Intent("com.obtanex.quameeting.corporation.broadcast.net");
			intent.putExtra("id", 61446);
			intent.putExtra("qunhua", "1");
			AppContext.getInstance().getContext().sendBroadcast(intent);
		}
	}
}
