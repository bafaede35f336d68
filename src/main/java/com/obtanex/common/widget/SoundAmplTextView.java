/*
 * A text view that, once given a uid, registers its push callback with the application's push
 * binder. It unregisters the callback when the view is detached from the window. The callback and
 * the handler are each constructed with this view.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtanex.bll.service.push.IPushCallbackStub;
import com.obtanex.ui.LingxiApplication;

public class SoundAmplTextView extends TextView {
	
	int uid;
	
	IPushCallbackStub pushCallback = new SoundAmplPushListener(this);

	Handler handler = new SoundAmplHandler(this);
	

	public SoundAmplTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (LingxiApplication.getInstance().getPushBinder() != null)
				LingxiApplication.getInstance().getPushBinder().unregisterCallback(this.pushCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the uid, then registers. When no binder exists yet, nothing is registered, and remote
	 * failures are only printed.
	 */
	public void setUid(int uid) {
		this.uid = uid;
		try {
			if (LingxiApplication.getInstance().getPushBinder() != null)
				LingxiApplication.getInstance().getPushBinder().registerCallback(this.pushCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	

}
