package com.obtanex.bll.meeting;

/**
 * UserManager的子服务
 */
public class BaseManager {
	final UserManager session;

	public BaseManager(UserManager session) {
		this.session = session;
	}
}
