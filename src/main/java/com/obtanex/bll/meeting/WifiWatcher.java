/*
 * Turns WifiReceiverBase callbacks into calls on the owning WifiController's listener. It reads
 * the field at each event, so a listener set later still receives events.
 */
package com.obtanex.bll.meeting;

import android.net.wifi.WifiManager;

import com.obtanex.util.WifiReceiverBase;

final class WifiWatcher extends WifiReceiverBase
{

    final WifiController owner;

    WifiWatcher(WifiController wificontroller, WifiManager wifimanager)
    {
        super(wifimanager);
        owner = wificontroller;
    }

    @Override
    public void onWifiDisabled()
    {
        // With no listener set, the event is dropped.
        if(owner.listener != null)
            owner.listener.onDisabled();
    }

    @Override
    public void onWifiEnabled()
    {
        if(owner.listener != null)
            owner.listener.onEnabled();
    }
}
