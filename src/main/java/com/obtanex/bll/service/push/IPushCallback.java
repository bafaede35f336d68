/*
 * Binder callback that receives each push message's topic, body and packet id.
 */
package com.obtanex.bll.service.push;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushCallback extends IInterface {
    public void onPushMessage(String topic, String message, String packetId) throws RemoteException;
}
