package com.obtanex.bll.service.incall;

import android.util.Log;

@SuppressWarnings("unused")
class EndCallTask implements Runnable {
	final ModifyPhoneStateService service;

	EndCallTask(ModifyPhoneStateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Runtime localRuntime = Runtime.getRuntime();
		try {
			int j = 5;
			String str = "service call phone " + j + " \n";
			Log.d("FloatingWindowService", str);
			localRuntime.exec(str);
		} catch (Exception e) {
			Log.e("FloatingWindowService", e.getMessage());
		}
	}

}
