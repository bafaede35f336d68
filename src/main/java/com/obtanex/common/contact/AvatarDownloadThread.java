/*
 * Adds a contact from a server record to the device address book on a background thread, and sets
 * its photo when the record carries a picture address. Nothing happens if the mobile number is
 * already saved. The picture is downloaded into a ".tmp" file next to the cache path and copied
 * over only on the errorType 1 branch, so the cache path never holds a half-written download. A
 * file already at the cache path skips the download. Any exception is printed and ends the thread
 * quietly.
 */
package com.obtanex.common.contact;

import android.graphics.Bitmap;

import com.obtanex.common.AppContext;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.ContactEntry;
import com.obtanex.util.ContactHelper;
import com.obtanex.util.FileUtils;
import com.obtanex.util.HttpDownloader;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.io.File;
import java.util.List;

final class AvatarDownloadThread extends Thread {
	final contactinfo contactInfo;

	AvatarDownloadThread(contactinfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	@Override
	public void run() {
		try {
			// 检查该号码是否保存过
			if (!ContactHelper.containsPhoneNumber(contactInfo.mobile)) {
				// 添加该联系人
				Logger.info("UpdateContactFromServer", "name:"
						+ contactInfo.name);
				ContactHelper.createContactWithDetails(AppContext
						.getInstance().getContext(), contactInfo.name, contactInfo.mobile,
						contactInfo.details);
				// 有头像地址时，下载并更新该联系人的头像
				if (!"".equals(contactInfo.headpic)) {
					String avatarPath = LingxiApplication.getInstance()
							.getFileHelper().getCachedPath(contactInfo.headpic);
					File avatarFile = new File(avatarPath);
					// A cached picture is reused without downloading, but it is still loaded and
					// applied below.
					if (!avatarFile.exists()) {
						HttpResult result = HttpDownloader.downloadFile(
								null, contactInfo.headpic, avatarPath + ".tmp");
						if (result.errorType == 1) {
							// 临时文件进行重新命名。
							File oldfile = new File(avatarPath
									+ ".tmp");
							try {
								FileUtils.copyFile(
										oldfile, avatarFile);
								// The temp file is removed only after the copy succeeds; if
								// copyFile throws, it stays on disk.
								new File(avatarPath + ".tmp").delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Logger.verbose("SysReceiver",
									"下载头像失败："
											+ result.httpCode);
						}
					}
					Bitmap bitmap = BitmapCache.getInstance()
							.getBitmap(avatarPath, 250 * 1000);
					List matchedContacts = ContactHelper
							.getContactsByPhoneNumber(AppContext
									.getInstance().getContext(),
									contactInfo.mobile);
					// The photo goes to the first contact found for the number, and is skipped
					// when no bitmap loads or no contact matches.
					if (null != bitmap
							&& matchedContacts.size() > 0) {
						ContactHelper.updateContactPhoto(
								AppContext.getInstance().getContext(),
								((ContactEntry) matchedContacts.get(0)).id,
								contactInfo.mobile, contactInfo.name, bitmap);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
