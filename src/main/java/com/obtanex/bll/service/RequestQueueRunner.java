package com.obtanex.bll.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求队列执行线程
 * 
 * 按优先级逐条发送RequestSender写入队列的请求；失败的请求记入错误队列；
 * 结果以广播com.obtanex.quameeting.corporation.broadcast.net发出(id、HttpResult、httpreqinfo)。
 */
public class RequestQueueRunner extends Thread {
	private final Context context;
	private volatile boolean running = true;

	public RequestQueueRunner(Context context) {
		super("RequestQueue");
		this.context = context;
		setDaemon(true);
	}

	/**
	 * 有新请求时立即执行队列
	 */
	public synchronized void wakeUp() {
		notifyAll();
	}

	public void quit() {
		running = false;
		wakeUp();
	}

	@Override
	public void run() {
		while (running) {
			try {
				List list = DaoManager.getRequestQueueDao().listPendingRange(0, 10);
				for (int i = 0; i < list.size() && running; i++) {
					send((httpreqinfo) list.get(i));
				}
				if (list.isEmpty()) {
					synchronized (this) {
						wait(1000);
					}
				}
			} catch (Exception e) {
				Logger.error("RequestQueueRunner", "" + e);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	void send(httpreqinfo req) {
		// 发送中
		req.status = 1;
		DaoManager.getRequestQueueDao().updateRequest(req);
		HttpResult result;
		if ("file".equals(req.type)) {
			Map files = new HashMap();
			files.put("file", new File(req.pathFile));
			result = HttpClient.post(req.url, req.data, files, 60 * 1000);
		} else {
			result = HttpClient.post(req.url, req.data);
		}
		if (result.errorType != 1) {
			DaoManager.getRequestQueueDao().insertResponseLog(req, result.httpCode, result.getErrorMessage());
		}
		DaoManager.getRequestQueueDao().deleteRequestById(req.id);

		Intent intent = new Intent("com.obtanex.quameeting.corporation.broadcast.net");
		intent.setPackage(context.getPackageName());
		intent.putExtra("id", req.rid);
		intent.putExtra("HttpResult", result);
		intent.putExtra("httpreqinfo", (Parcelable) req);
		context.sendBroadcast(intent);
	}
}
