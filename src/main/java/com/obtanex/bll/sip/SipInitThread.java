package com.obtanex.bll.sip;

import org.linphone.LinphoneService;

/**
 * 等待Linphone后台服务就绪，然后在管理器的Handler上执行SipInitTask应用账号配置
 */
class SipInitThread extends Thread {
	final SipManager manager;

	SipInitThread(SipManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (!LinphoneService.isReady()) {
			try {
				sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
		manager.handler.post(new SipInitTask(this));
	}
}
