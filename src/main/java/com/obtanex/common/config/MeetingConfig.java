package com.obtanex.common.config;

/**
 * App-wide settings held in statics: state and flag are the screen width and height in px (set by
 * LingxiApplication), token the session id; serverUrl, checksum and appTag go to the stats agent.
 */
public class MeetingConfig {
	public static int state;
	public static int flag;
	public static String token;
	public static String serverUrl;
	public static String checksum;
	public static String appTag;

	/**
	 * The dial-in tip shown in a meeting's messages: the number to call and the access code.
	 */
	public static String buildDialInTip(int accessCode, String phone) {
		return "拨打 " + phone + " ，输入会议号 " + accessCode + " 即可加入会议";
	}
}
