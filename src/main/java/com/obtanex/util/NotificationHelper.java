/*
 * Posts and cancels status-bar notifications through NotificationManager. showNotification
 * replaces any notification with the same ID and opens the given Intent when tapped.
 * showMessageNotification builds an Intent to a named activity carrying chat mode, id and cite
 * mode, saves those values as user settings, and posts under ID 0. Both methods share
 * lastSoundTime, and setContent fills in title, text and tap intent.
 */
package com.obtanex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;

/**
 * 通知栏帮助类
 *
 */
public class NotificationHelper {
	/**
	 * 关闭通知
	 */
	public static boolean cancelNotification(Context context, int notifyID) {
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Always returns true; it gives no sign of whether a notification was showing.
		nManager.cancel(notifyID);

		return true;
	}

	/**
	 * Time of the last notification from either method, whether or not it played a sound. At 0,
	 * the first notification always gets a sound.
	 */
	public static long lastSoundTime = 0;

	/**
	 * 显示普通消息
	 */
	public static boolean showNotification(
			Context context, 
			int notifyID,
			String title, 
			String message, 
			Intent intent) {

		// Cancels first so the new notification fully replaces any earlier one with this ID.
		cancelNotification(context, notifyID);

		NotificationManager nManager = (NotificationManager) context.
				getSystemService(Context.NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();

		String tickerText = "一刻会议通知";
		
		Notification n = new Notification(R.drawable.logo_linphone_57x57,
				tickerText, when);

		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;

		// 5秒内只播放一次提示音
		if (System.currentTimeMillis() - lastSoundTime > 5000) {
			n.sound = Uri.parse("android.resource://" + context.getPackageName()
			        + "/2131099659");
		}

		// Updated even when no sound was attached, so notifications arriving less than 5 s apart
		// stay silent. Posts at 0 s, 3 s, 7 s and 13 s: the first sounds, 3 s and 7 s are 3000 and
		// 4000 ms after the previous one and stay silent, and 13 s (6000 ms) sounds again.
		lastSoundTime = System.currentTimeMillis();
		String contentTitle;
		// A null title falls back to the same text as the ticker.
		if (title != null) {
			contentTitle = title;
		} else {
			contentTitle = "一刻会议通知";
		}
		// Request code 0 with FLAG_UPDATE_CURRENT: an earlier PendingIntent for an equal Intent
		// gets its extras replaced by this one's.
		setContent(n, contentTitle, message, PendingIntent
				.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

		nManager.notify(notifyID, n);

		return true;
	}
	
	/**
	 * 显示消息通知，notifyID 为通知图标资源
	 */
	
	public static boolean showMessageNotification(
			Context context, 
			int notifyID,
			String ticket,
			String title, 
			String message, 
			String cl,
			int chatMode,
			long fid,
			int citeMode) {

		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		long when = System.currentTimeMillis();

		// notifyID is the small icon resource here, not the notification ID.
		Notification n = new Notification(notifyID,
				ticket, when);

		n.flags |= Notification.FLAG_AUTO_CANCEL;

		// 5秒内只播放一次提示音
		if (System.currentTimeMillis() - lastSoundTime > 5000) {
			n.sound = Uri.parse("android.resource://" + context.getPackageName()
			        + "/2131099659");
		}

		lastSoundTime = System.currentTimeMillis();
	    
		Intent intent = new Intent();
        intent.setClassName(context, cl);
        // NotifyActivity routes by these, as text; the action names them, so each conversation or meeting keeps its own PendingIntent
        intent.setAction(chatMode + "/" + fid + "/" + citeMode);
        // The values go in as strings, mirroring the action.
        intent.putExtra("messagetype", String.valueOf(chatMode));
		intent.putExtra("rid", String.valueOf(fid));
		intent.putExtra("topictype", String.valueOf(citeMode));
		// The same three values are also stored through the user manager, under the same keys as
		// the extras.
		LingxiApplication.getInstance().getUserManager().saveSetting("messagetype", String.valueOf(chatMode));
		LingxiApplication.getInstance().getUserManager().saveSetting("rid", String.valueOf(fid));
		LingxiApplication.getInstance().getUserManager().saveSetting("topictype", String.valueOf(citeMode));
		
		setContent(n, 
				title, 
				message, 
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
		);
		// Always ID 0, so each message notification replaces the previous one.
		nManager.notify(0, n);
		return true;
	}

	/** Sets the title, text and tap intent that setLatestEventInfo set before API 23. */
	private static void setContent(Notification n, CharSequence title, CharSequence text, PendingIntent intent) {
		// Writes straight into the extras bundle instead of going through a builder.
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		n.contentIntent = intent;
	}
}
