package com.obtanex.ui;

import android.content.pm.PackageManager;
import android.net.Uri;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DeviceInfo;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one device report to the "lingxiapi" endpoint: channel, build details, app version and
 * device identifiers.
 */
final class DeviceReportTask implements Runnable {
    final LingxiApplication app;

    DeviceReportTask(LingxiApplication app) {
        this.app = app;
    }

    public void run() {
        JSONObject object = new JSONObject();
        // Build fields are joined into one "Key: value, Key: value" string, sent as "sysplat".
        String sysPlatform = "Product: " + android.os.Build.PRODUCT;
        sysPlatform += ", CPU_ABI: " + android.os.Build.CPU_ABI;
        sysPlatform += ", TAGS: " + android.os.Build.TAGS;
        sysPlatform += ", VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
        sysPlatform += ", MODEL: " + android.os.Build.MODEL;
        sysPlatform += ", SDK: " + android.os.Build.VERSION.SDK;
        sysPlatform += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
        sysPlatform += ", DEVICE: " + android.os.Build.DEVICE;
        sysPlatform += ", DISPLAY: " + android.os.Build.DISPLAY;
        sysPlatform += ", BRAND: " + android.os.Build.BRAND;
        sysPlatform += ", BOARD: " + android.os.Build.BOARD;
        sysPlatform += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
        sysPlatform += ", ID: " + android.os.Build.ID;
        sysPlatform += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
        sysPlatform += ", USER: " + android.os.Build.USER;
        DeviceInfo deviceInfo = new DeviceInfo(LingxiApplication.instance);
        // A null identifier is sent as an empty string. Each getter is called twice, once for the
        // check and once for the value.
        String deviceId = deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId();
        String androidId = deviceInfo.getAndroidId() == null ? "" : deviceInfo.getAndroidId();
        String macAddress = deviceInfo.getMacAddress() == null ? "" : deviceInfo.getMacAddress();

        try {
            object.put("canle", ConfigReader.getChannel());
            object.put("sysplat", sysPlatform);
            object.put("platform", "android");
            // The version stays empty if the package lookup fails, and the report is still sent.
            String version = "";
            try {
                version = this.app.getPackageManager().getPackageInfo(this.app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            object.put("version", version);
            object.put("imei", deviceId);
            object.put("android_id", androidId);
            object.put("mac_address", macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ConfigReader.getProperty("lingxiapi");
        // Form body: f names the call, p carries the JSON and t asks for a JSON reply.
        String param = "f=canallog&p=" + Uri.encode(object.toString()) + "&t=json";
        HttpResult result = HttpClient.post(url, param);
        // Only errorType 1 stores IsFirst as "NO". Any other result leaves the flag unchanged.
        if(result.errorType == 1){
            DaoManager.getInstance().putString("IsFirst", "NO");
        }
    }
}
