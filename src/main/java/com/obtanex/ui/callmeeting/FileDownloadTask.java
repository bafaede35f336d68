/*
 * Downloads one remote file in the background through the user manager's conference call service,
 * showing a progress dialog unless silent. Afterwards, on the main thread, it hands the file's
 * absolute path to the optional callback or shows a toast describing the failure. The static
 * isDownloading flag is set in onPreExecute and cleared when a result is handled.
 */
package com.obtanex.ui.callmeeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.StorageUtils;

import java.io.File;

public class FileDownloadTask extends AsyncTask {
	Context context;
	boolean silent = false;
	UserManager service;
	private String localName;

	private FilePathCallback callback;

	private ProgressDialog progressDialog;
	private String remoteDir;
	private String remoteUrl;

	public static boolean isDownloading = false;

	public FileDownloadTask(Context ctx, UserManager userManager, String purl, String pdir, String localfilename) {
		this.context = ctx;
		service = userManager;
		remoteUrl = purl;
		remoteDir = pdir;
		localName = localfilename;
	}

	public FileDownloadTask(Context context, UserManager session, String att,
			String meetingid, String aId, FilePathCallback callback) {
		// The att, meetingid and aId arguments become the remote URL, remote directory and local
		// file name, in that order.
		this(context, session, att, meetingid, aId);
		this.callback = callback;
	}

	/**
	 * Must be called before execute, because onPreExecute reads this flag to decide whether to
	 * show the dialog.
	 */
	public FileDownloadTask setSilent() {
		silent = true;
		return this;
	}

	protected File downloadFile(Void... unused) {
		// Unmounted storage yields null, which onDownloadFinished turns into the storage-missing
		// toast.
		if (!StorageUtils.isMounted()) {
			return null;
		}

		return service.conferenceCallService.downloadFile(remoteUrl, remoteDir, localName);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile();
	}

	protected void onDownloadFinished(File result) {
		super.onPostExecute(result);
		isDownloading = false;
		if (progressDialog != null)
			progressDialog.dismiss();
		// A null result is explained by checking, in order, mount state, then free space, then
		// falling back to the generic download failure message.
		if (result == null) {
			if (!StorageUtils.isMounted()) {
				CharSequence text = "SD卡未检测到，请检查设备SD卡是否正确安装!";
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if (!StorageUtils.hasEnoughSpace()) {
				CharSequence text = "下载失败，SD卡空间不足!";
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			CharSequence text = context
					.getText(R.string.FAILURE_DOWNLOADDING);
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			if(callback!=null){
				callback.onFileReady(result.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadFinished((File) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isDownloading = true;
		if (!silent) {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createProgressDialog(context, context.getString(R.string.INFO_DOWNING));
			}
			progressDialog.show();
		}
	}
}
