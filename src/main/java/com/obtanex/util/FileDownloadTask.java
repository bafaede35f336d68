/*
 * Downloads a file in the background through the current user manager's conference call service
 * into external storage, then reports the result on the main thread. doInBackground hands its
 * parameters to downloadFile, and the returned File reaches onPostExecute and then showResult. On
 * success showResult passes the file to the callback; on failure it shows a toast chosen from the
 * storage state.
 */
package com.obtanex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.obtanex.ui.LingxiApplication;

import java.io.File;

public class FileDownloadTask extends AsyncTask {
	/**
	 * Kept only to show the failure toasts.
	 */
	private Context context;
	private ResultCallback callback;

    public FileDownloadTask(Context context) {
        this.context = context;
    }

    public FileDownloadTask setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 下载文件,文件路径，文件分组,文件名称
     *
     * @return File 下载到本地的文件或 null
     */
    protected File downloadFile(String... params) {
        File file = null;

        if (StorageUtils.isMounted()) {
            String dir = null;
            String fileDirectory = Environment.getExternalStorageDirectory().toString();
            try {
                // Missing parameters are tolerated: an index past the end of the array is caught
                // and the default is used. The directory is appended straight to the storage root,
                // so it needs a leading '/'.
                dir = params[1];
            } catch (Exception e) {
            }
            if (dir == null) {
                dir ="/一刻会议";
            }
            
            fileDirectory += dir;
            
            String fileName = null;
            try {
                fileName = params[2];
            } catch (Exception e) {
            }
            if (fileName == null) {
                // The default name is the current millisecond clock value, with no extension.
                fileName = "" + System.currentTimeMillis();
            }

            file = LingxiApplication.getInstance().getUserManager().conferenceCallService.downloadFile(params[0], fileDirectory, fileName);
        }

        return file;
    }

    /**
     * 显示结果
     */
    protected void showResult(File file) {
        super.onPostExecute(file);
        if (file != null) {
            if (callback != null) {
                callback.onResult(file);
            }
        } else {
            // The cause of a failure is guessed in order: storage not mounted, then too little
            // space, else a generic message.
            if (!StorageUtils.isMounted()) {
                Toast.makeText(context, "SD卡未检测到，请检查设备SD卡是否正确安装!", Toast.LENGTH_SHORT).show();
            } else if (!StorageUtils.hasEnoughSpace()) {
                Toast.makeText(context, "下载失败，SD卡空间不足!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "下载失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((File) result);
    }

}
