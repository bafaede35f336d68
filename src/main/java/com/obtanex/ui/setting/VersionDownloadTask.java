/*
 * Downloads the update package from the URL that VersionCheckTask stored, writing it as
 * Quameeting.apk under apkDir while a horizontal progress dialog tracks kilobytes. The activity's
 * downloading flag, when raised, makes the transfer stop and return false; onDownloadFinished then
 * lowers it and skips both install and error toast. onPreExecute builds the dialog before the
 * background work starts.
 */
package com.obtanex.ui.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.quameeting.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class VersionDownloadTask extends AsyncTask<Void, Integer, Boolean>
{
	final AppVersionActivity appVersionActivity;
	ProgressDialog progressDialog;

	VersionDownloadTask(AppVersionActivity appVersionActivity)
	{
		this.appVersionActivity = appVersionActivity;
	}

	protected Boolean downloadApk(Void... params)
	{
		HttpParams httpParams = new BasicHttpParams();
		// Both connecting and waiting for data time out after 5000 ms, ending in the catch with
		// false.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		URI serverUri = URI.create(appVersionActivity.latestVersion);
		HttpGet httpGet = new HttpGet(serverUri);
		FileOutputStream localStream = null;

		try
		{
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			long contentSize = entity.getContentLength();
			if(this.progressDialog != null)
			{
				// Progress is counted in KiB: 2,500,000 bytes gives a max of 2441, and an unknown
				// length of -1 gives 0.
				this.progressDialog.setMax((int)(contentSize / 1024));
			}
			InputStream responseStream = entity.getContent();
			if (null != responseStream)
			{
				File localFile = new File(appVersionActivity.apkDir);
				localFile.mkdirs();
				localFile = new File(localFile, "Quameeting.apk");
				// A flag already raised before the file is opened returns false without writing
				// anything.
				if (appVersionActivity.downloading)
				{
					return false;
				}

				localStream = new FileOutputStream(localFile);

				byte buffer[] = new byte[1024];
				int bytesRead = -1;
				long bytesDown = 0;
				while ((bytesRead = responseStream.read(buffer)) != -1)
				{
					if (appVersionActivity.downloading)
					{
						return false;
					}
					localStream.write(buffer, 0, bytesRead);
					bytesDown += bytesRead;

					if(this.progressDialog != null)
					{
						// Same KiB units as the max, so 1,048,576 bytes read shows 1024.
						this.progressDialog.setProgress((int)(bytesDown / 1024));
					}
				}
			}

			if (appVersionActivity.downloading)
				return false;

			assert(localStream != null);

			// If the entity had no content stream, localStream is still null here and the flush
			// throws, which the catch turns into false.
			localStream.flush();
			return true;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if(localStream != null)
			{
				try
				{
					localStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// The finally closes the file and shuts down the client on every exit, including the
			// early returns.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	protected void onDownloadFinished(Boolean result)
	{
		if(this.progressDialog != null)
		{
			this.progressDialog.dismiss();			
		}
		
		appVersionActivity.submitButton.setEnabled(true);
		
		// A raised flag marks an abandoned download, so it is reset for the next attempt and
		// nothing else is reported.
		if (appVersionActivity.downloading)
		{
			appVersionActivity.downloading = false;
		}
		else
		{
			if (result)
			{
				appVersionActivity.installApk();
			}
			else
			{
				Toast.makeText(appVersionActivity, R.string.FAILURE_DOWNLOADDING, Toast.LENGTH_LONG).show();						
			}
			
			super.onPostExecute(result);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		return downloadApk(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		onDownloadFinished(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		this.progressDialog = new ProgressDialog(this.appVersionActivity);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setTitle(R.string.INFO_DOWNING);
		this.progressDialog.setMessage(this.appVersionActivity.getString(R.string.INFO_LOGINING));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Touches outside are ignored and DownloadKeyListener consumes all keys, so neither closes
		// this dialog.
		this.progressDialog.setOnKeyListener(new DownloadKeyListener(this));
		this.progressDialog.show();
	}
}
