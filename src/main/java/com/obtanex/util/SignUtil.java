package com.obtanex.util;

import com.obtanex.dal.dao.DaoManager;

/**
 * 请求签名
 * 
 * 登录或注册成功后服务器返回的checkcode作为会话密钥保存；请求的签名(x参数)是完整参数串加会话密钥的MD5。
 * 与SignHelper(密码摘要)无关。
 */
public class SignUtil {

	public static void setCheckCode(String checkCode) {
		DaoManager.getPreferenceStore().putString("checkcode", checkCode);
	}

	public static String getSessionKey() {
		return DaoManager.getPreferenceStore().getString("checkcode");
	}

	public static String sign(String data) {
		return Md5Util.md5Hex(data + getSessionKey());
	}
}
