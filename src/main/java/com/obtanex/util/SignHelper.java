/*
 * Applies Md5Util.md5Hex to the password, then again to a fixed prefix joined to that result.
 */
package com.obtanex.util;

public class SignHelper {

	public static String sign(String pwd) {
		return Md5Util.md5Hex("SALT_PLACEHOLDER" + Md5Util.md5Hex(pwd));
	}
}
