package com.obtanex.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Copies the app's databases to external storage off the UI thread.
 */
class BackupTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;

	BackupTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			DatabaseBackup.copyDatabases(context);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
