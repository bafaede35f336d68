package com.obtanex.bll.meeting;

/**
 * UserManager的子服务
 */
public class PhotoApi {
	final UserManager session;

	public PhotoApi(UserManager session) {
		this.session = session;
	}
}
