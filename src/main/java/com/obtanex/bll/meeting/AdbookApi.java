package com.obtanex.bll.meeting;

/**
 * UserManager的子服务
 */
public class AdbookApi {
	final UserManager session;

	public AdbookApi(UserManager session) {
		this.session = session;
	}
}
