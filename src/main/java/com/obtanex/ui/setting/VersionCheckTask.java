/*
 * Checks for a newer app version: the UI is reset before the request, checkUpdate runs on a worker
 * thread with the current version code, and the reply decides whether the new-version details and
 * buttons are shown. It also stores the download URL that VersionDownloadTask later reads.
 */
package com.obtanex.ui.setting;

import android.os.AsyncTask;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<Void, Void, HttpResult>
{
	final AppVersionActivity appVersionActivity;
	
	VersionCheckTask(AppVersionActivity appVersionActivity)
	{
		this.appVersionActivity = appVersionActivity;
	}
	
	protected HttpResult downloadVersionInfo(Void... params)
	{
		return appVersionActivity.appDataManager.checkUpdate(appVersionActivity.newVersionCode);
	}
	
	protected void showVersionInfo(HttpResult ret)
	{
		try
		{
			JSONObject json = new JSONObject(ret.errorMessage);
			int versionCode = json.getInt("versionCode");
			String versionName = json.getString("versionName");
			String description = json.getString("descript");
			String updateDescript = json.getString("update_descript");
			// latestVersion is set before the comparison, so it is filled even when no update is
			// offered.
			appVersionActivity.latestVersion = json.getString("url");

			// Only a strictly higher server code offers an update: local 12 against server 13
			// shows it, 13 against 13 does not.
			if (appVersionActivity.newVersionCode < versionCode)
			{
				appVersionActivity.infoView.setText(description + "\r\n" + updateDescript);
				appVersionActivity.newVersionView.setText(versionName);
				appVersionActivity.newVersionLayout.setVisibility(View.VISIBLE);
				appVersionActivity.buttonLayout.setVisibility(View.VISIBLE);
			}
			else
			{	
				appVersionActivity.infoView.setText(R.string.info_new_version);
				appVersionActivity.newVersionLayout.setVisibility(View.GONE);
				appVersionActivity.buttonLayout.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			// Catches any failure, including a null result, bad JSON or a missing key, and shows
			// the failure text with the exception message.
			e.printStackTrace();
			appVersionActivity.infoView.setText(appVersionActivity.getString(R.string.FAILURE_CHECK_VERSION) + "\r\n" + e.getMessage());
			appVersionActivity.newVersionLayout.setVisibility(View.GONE);
			appVersionActivity.buttonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected HttpResult doInBackground(Void... params)
	{
		return downloadVersionInfo(params);
	}
	
	@Override
	protected void onPostExecute(HttpResult result)
	{
		showVersionInfo(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		appVersionActivity.infoView.setText(R.string.info_check_version);
		appVersionActivity.newVersionLayout.setVisibility(View.GONE);
		appVersionActivity.buttonLayout.setVisibility(View.GONE);
	}
}
