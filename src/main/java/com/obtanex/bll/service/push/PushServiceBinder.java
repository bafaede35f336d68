/*
 * Binder handed to bound clients: sendMessage publishes to the given topic on the service's
 * current connection and reports true only when publishToTopic returns more than zero, while
 * callbacks go into the service's RemoteCallbackList with nulls ignored.
 */
package com.obtanex.bll.service.push;

import com.c.a.o;

final class PushServiceBinder extends IPushServiceStub {
    final PushService service;

    PushServiceBinder(PushService service) {
        this.service = service;
    }

    @Override
    public boolean sendMessage(String toId, String body){
		try {
			return service.connection.publishToTopic(toId, body)>0;
		} catch (o e) {
			e.printStackTrace();
			return false;
		}
    }

	@Override
	public void registerCallback(IPushCallback cb) {
		if (cb != null)
			service.callbacks.register(cb);
	}
	
	@Override
	public void unregisterCallback(IPushCallback cb) {
		if (cb != null)
			service.callbacks.unregister(cb);
	}
}
