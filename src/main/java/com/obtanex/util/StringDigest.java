package com.obtanex.util;

import java.net.URLEncoder;

/**
 * 把加密后的Base64串转成可放进参数串(p=...)的形式
 */
public class StringDigest {

	public static String digest(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}
}
