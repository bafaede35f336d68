package com.obtanex.ui.contact;

import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.uploadcontact.UploadContactThread;
import com.obtanex.util.Logger;

/**
 * Started after a QR login whose account has not uploaded its address book yet (hasup != 1):
 * uploads it in the background for the signed-in user, as UploadContactThread does.
 */
public class ContactUploadThread extends Thread {

	final String uploadUrl;

	public ContactUploadThread(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	@Override
	public void run() {
		Logger.info("ContactUploadThread", "upload for " + uploadUrl);
		LingxiApplication app = LingxiApplication.getInstance();
		new UploadContactThread(app, app.getUserManager().getUserId()).run();
	}
}
