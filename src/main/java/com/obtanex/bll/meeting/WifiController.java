/*
 * Gets the system Wi-Fi service through the user manager's context and attaches a WifiWatcher that
 * forwards enable and disable events to the listener field.
 */
package com.obtanex.bll.meeting;

import android.net.wifi.WifiManager;

import com.obtanex.util.WifiReceiverBase;

public class WifiController
{
    WifiStateListener listener;
    private WifiManager wifiManager;
    private UserManager app = null;
    private WifiReceiverBase wifiMonitor = null;
    
    public WifiController(UserManager userManager)
    {
        app = userManager;
        wifiManager = (WifiManager)app.context.getSystemService("wifi");
        wifiMonitor = new WifiWatcher(this,wifiManager);
    }
}
