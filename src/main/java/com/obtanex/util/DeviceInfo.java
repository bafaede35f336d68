/*
 * Reads device identifiers from Android system services for one Context. The telephony device ID
 * is returned only while the SIM reports ready, and getSimState gives -1 when there is no
 * telephony service. The Wi-Fi MAC comes from the current connection info, and the ANDROID_ID from
 * the secure settings.
 */
package com.obtanex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	
    private Context context = null;
    private TelephonyManager telephonyManager = null;

    public DeviceInfo(Context context)
    {
          this.context = context;
          // This can be null on a device without telephony, so every telephony getter checks it
          // first.
          this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 唯一的设备ID，仅在SIM卡就绪时返回
    public  String getDeviceId()
    {	
    	// Returns null when the telephony service is missing or the SIM is in any state other than
    	// SIM_STATE_READY.
    	if(null != telephonyManager && TelephonyManager.SIM_STATE_READY == getSimState()) {
    		return telephonyManager.getDeviceId();
    	} else {
    		return null;
    	}
    }
    
    /*
     * 获取SIM卡状态
     */
    public  int getSimState()
    {
    	// -1 stands only for "no TelephonyManager"; any other value comes straight from the
    	// service.
    	return (null != telephonyManager)?telephonyManager.getSimState(): -1 ;
    }
    
    /**
     * 获得设备的MAC地址
     */
    public String getMacAddress()
    {
        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns null when there is no WifiManager or no connection info.
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        
        if (null != info)
        {
            macAddress = info.getMacAddress();
        }
        
        return macAddress;
    }
    
    /**
     * 获得 ANDROID_ID
     */
    public String getAndroidId()
    {
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
