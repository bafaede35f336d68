/*
 * Bound Android service that gives each binding client a new UdidBinder tied to this service.
 */
package com.obtanex.common.count.OpenUDID;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenUDID_service extends Service
{               
    @Override
    public IBinder onBind(Intent intent)
    {
        return new UdidBinder(this);
    }
}
