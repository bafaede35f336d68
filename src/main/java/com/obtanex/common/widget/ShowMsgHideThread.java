/*
 * Waits five seconds, then sends message 2 to the ShowMsg handler to hide it.
 */
package com.obtanex.common.widget;

/**
 * 隐藏提示内容
 *
 */
class ShowMsgHideThread extends Thread {
	final ShowMsg msg;
	ShowMsgHideThread(ShowMsg msg) {
        super();
        this.msg = msg;
    }  
	
	@Override
	public void run() {
		synchronized (this) {
		try {
			int timeout = 5000;
			
			this.wait(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Sent even when the wait is interrupted.
		msg.handler.sendEmptyMessage(2);
		}
	}
};
