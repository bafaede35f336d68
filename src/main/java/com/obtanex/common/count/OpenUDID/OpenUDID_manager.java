package com.obtanex.common.count.OpenUDID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the device's open UDID: the one stored in "openudid_prefs", else the one most apps with
 * an OpenUDID service (action org.OpenUDID.GETUDID) answer, else a new random one. It is then
 * stored, and this app's OpenUDID_service hands it to others.
 */
public class OpenUDID_manager implements ServiceConnection {
	private static final String PREFS = "openudid_prefs";
	private static final String KEY = "openudid";
	private static String openUDID;

	private final Context context;
	private final SharedPreferences preferences;
	private final List services;
	final HashMap counts = new HashMap();

	private OpenUDID_manager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		services = context.getPackageManager().queryIntentServices(new Intent("org.OpenUDID.GETUDID"), 0);
	}

	public static void sync(Context context) {
		OpenUDID_manager manager = new OpenUDID_manager(context);
		openUDID = manager.preferences.getString(KEY, null);
		if (openUDID == null) {
			manager.startNextService();
		}
	}

	public static String getOpenUDID() {
		return openUDID;
	}

	private void startNextService() {
		while (!services.isEmpty()) {
			ResolveInfo info = (ResolveInfo) services.remove(0);
			if (context.getPackageName().equals(info.serviceInfo.applicationInfo.packageName)) {
				continue;
			}
			Intent intent = new Intent().setComponent(new ComponentName(
					info.serviceInfo.applicationInfo.packageName, info.serviceInfo.name));
			if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
				return;
			}
		}
		storeMostFrequent();
	}

	private void storeMostFrequent() {
		if (counts.isEmpty()) {
			openUDID = new BigInteger(64, new SecureRandom()).toString(16);
		} else {
			List ids = new ArrayList(counts.keySet());
			Collections.sort(ids, new CountComparator(this));
			openUDID = (String) ids.get(0);
		}
		preferences.edit().putString(KEY, openUDID).commit();
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInt(new SecureRandom().nextInt());
			service.transact(1, data, reply, 0);
			reply.readInt();
			String udid = reply.readString();
			if (udid != null) {
				Integer count = (Integer) counts.get(udid);
				counts.put(udid, count == null ? 1 : count + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			data.recycle();
			reply.recycle();
		}
		context.unbindService(this);
		startNextService();
	}

	public void onServiceDisconnected(ComponentName name) {
	}
}
