/*
 * Receiving side of the callback binder: a subclass supplies onPushMessage, and onTransact unpacks
 * incoming calls into it. asInterface gives a holder of a raw IBinder either the local object,
 * when it lives in the same process, or a new IPushCallbackProxy that forwards calls across
 * processes.
 */
package com.obtanex.bll.service.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IPushCallbackStub extends Binder implements IPushCallback {
    static final String DESCRIPTOR = "com.obtanex.bll.service.push.IPushCallback";

    /** Construct the stub at attach it to the interface. */
    public IPushCallbackStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPushCallback interface, generating a
     * proxy if needed.
     */
    public static IPushCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }

        // queryLocalInterface finds the object only when attachInterface was called on it in this
        // process, so remote binders fall through to the proxy.
        IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);

        if (((iin != null) && (iin instanceof IPushCallback))) {
            return ((IPushCallback) iin);
        }

        return new IPushCallbackProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);

            return true;
        }

        case TRANSACTION_onPushMessage: {
            // enforceInterface rejects a parcel whose token differs from DESCRIPTOR; the three
            // strings are then read in the order the proxy wrote them.
            data.enforceInterface(DESCRIPTOR);

            String _arg0;
            _arg0 = data.readString();

            String _arg1;
            _arg1 = data.readString();
            
            String _arg2;
            _arg2 = data.readString();
            
            this.onPushMessage(_arg0, _arg1, _arg2);
            reply.writeNoException();

            return true;
        }
        }

        return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_onPushMessage = IBinder.FIRST_CALL_TRANSACTION;
}
