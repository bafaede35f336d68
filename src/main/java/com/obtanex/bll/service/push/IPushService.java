/*
 * Binder interface that clients use to publish a message through the push service and to add or
 * remove an IPushCallback.
 */
package com.obtanex.bll.service.push;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface {
    public boolean sendMessage(String toId, String body)
        throws RemoteException;

    public void registerCallback(IPushCallback callback)
        throws RemoteException;

    public void unregisterCallback(IPushCallback callback)
        throws RemoteException;
}
