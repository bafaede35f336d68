/*
 * Caller-side proxy for a callback that lives in another process: onPushMessage packs the three
 * strings into a Parcel and sends them over the wrapped binder.
 */
package com.obtanex.bll.service.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IPushCallbackProxy implements IPushCallback {
    private IBinder mRemote;

    IPushCallbackProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public void onPushMessage(String topic, String message, String packetId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(IPushCallbackStub.DESCRIPTOR);
            _data.writeString(topic);
            _data.writeString(message);
            _data.writeString(packetId);

            // The strings go in the order the stub reads them back, and flags 0 makes this a
            // blocking call that waits for the reply.
            mRemote.transact(IPushCallbackStub.TRANSACTION_onPushMessage,
                _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
