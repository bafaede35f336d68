/*
 * Caller-side proxy for the push service binder: each method writes the interface token and its
 * arguments into a Parcel, runs a blocking transact with the matching IPushServiceStub code,
 * rethrows any remote exception and recycles both parcels in finally.
 */
package com.obtanex.bll.service.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IPushServiceProxy implements IPushService {
    private IBinder mRemote;

    IPushServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * The first argument reaches the service as the topic to publish to.
     */
    public boolean sendMessage(String topic, String body)
        throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        boolean _result;

        try {
            _data.writeInterfaceToken(IPushServiceStub.DESCRIPTOR);
            _data.writeString(topic);
            _data.writeString(body);

            mRemote.transact(IPushServiceStub.TRANSACTION_sendMessage, _data,
                _reply, 0);
            _reply.readException();
            // The stub writes 1 for true and 0 for false after the exception marker, so any
            // nonzero int reads as success.
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return _result;
    }

    public void registerCallback(IPushCallback callback)
        throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(IPushServiceStub.DESCRIPTOR);
            // A null callback is sent as a null binder; on the other side asInterface turns it
            // back into null, which PushServiceBinder ignores.
            _data.writeStrongBinder((callback != null) ? callback.asBinder()
                                                       : null);
            mRemote.transact(IPushServiceStub.TRANSACTION_registerCallback,
                _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void unregisterCallback(IPushCallback callback)
        throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(IPushServiceStub.DESCRIPTOR);
            _data.writeStrongBinder((callback != null) ? callback.asBinder()
                                                       : null);
            mRemote.transact(IPushServiceStub.TRANSACTION_unregisterCallback,
                _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
