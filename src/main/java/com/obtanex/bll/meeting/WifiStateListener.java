/*
 * Callbacks that WifiWatcher runs when Wi-Fi turns on or off.
 */
package com.obtanex.bll.meeting;

public interface WifiStateListener
{

    public abstract void onEnabled();

    public abstract void onDisabled();
}
