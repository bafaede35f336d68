/*
 * Receiving side of the push service binder: onTransact checks the interface token, reads
 * arguments in the order IPushServiceProxy writes them, calls the method a subclass such as
 * PushServiceBinder supplies, and writes the reply. asInterface returns the local object for
 * in-process callers and wraps other binders in IPushServiceProxy.
 */
package com.obtanex.bll.service.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IPushServiceStub extends Binder implements IPushService {
    static final String DESCRIPTOR = "com.obtanex.bll.service.push.IPushService";

    /** Construct the stub at attach it to the interface. */
    public IPushServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPushService interface, generating a
     * proxy if needed.
     */
    public static IPushService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }

        IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);

        if (((iin != null) && (iin instanceof IPushService))) {
            return ((IPushService) iin);
        }

        return new IPushServiceProxy(obj);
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

        case TRANSACTION_sendMessage: {
            data.enforceInterface(DESCRIPTOR);

            String _arg1;
            _arg1 = data.readString();

            String _arg2;
            _arg2 = data.readString();

            boolean result = this.sendMessage(_arg1, _arg2);
            reply.writeNoException();
            // Booleans travel as an int after the no-exception marker, and the proxy reads them in
            // that same order.
            reply.writeInt((result) ? (1) : (0));

            return true;
        }

        case TRANSACTION_registerCallback: {
            data.enforceInterface(DESCRIPTOR);

            com.obtanex.bll.service.push.IPushCallback _arg0;
            // Each callback arrives as a raw binder and is wrapped again, so the service holds
            // either a local object or an IPushCallbackProxy.
            _arg0 = com.obtanex.bll.service.push.IPushCallbackStub.asInterface(data.readStrongBinder());
            this.registerCallback(_arg0);
            reply.writeNoException();

            return true;
        }

        case TRANSACTION_unregisterCallback: {
            data.enforceInterface(DESCRIPTOR);

            com.obtanex.bll.service.push.IPushCallback _arg0;
            _arg0 = com.obtanex.bll.service.push.IPushCallbackStub.asInterface(data.readStrongBinder());
            this.unregisterCallback(_arg0);
            reply.writeNoException();

            return true;
        }
        }

        // Codes not handled above, including unknown ones, go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * These codes must stay in step with the ones the proxy sends; they run 0, 1 and 2 above
     * FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
}
