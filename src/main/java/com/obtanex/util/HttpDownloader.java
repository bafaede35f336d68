/*
 * Downloads a URL to a local file over Apache HttpClient and reports progress through an optional
 * ProgressListener. It reports an existing file as complete without any network access. A failed
 * direct request is retried through the system default proxy. The response body is then streamed
 * to disk, and error codes are recorded in an HttpResult.
 */
package com.obtanex.util;

import android.net.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpDownloader
{
	public static HttpResult downloadFile(ProgressListener lis, String url, String path)
	{
		HttpResult result = new HttpResult();
		// The body is copied 65536 bytes at a time.
		int BUFFER_SIZE = 1024 * 64;

		FileOutputStream o_stream = null;
		long fileSize = 0;
		long downloadSize = 0;
		long percent = 0;

		File file = new File(path);
		if(lis != null)
		{
			// The listener always receives onProgress(0, 0) first.
			lis.onProgress(percent, fileSize);
		}
		// When the file already exists, the method returns here, before the cleanup and deletion
		// steps at the end.
		if(file.exists())
		{
			System.out.println("exits");
			//回调，老文件存在，直接成功
			if(lis != null)
			{
				lis.onSizeKnown(file.length());
				lis.onProgress(100, file.length());
			}
			return result;
		}

		DefaultHttpClient client = null;
		try {
			URL url2 = new URL(url);
			BasicHttpParams httpParams = new BasicHttpParams();
			// The connection timeout is 30 seconds and the socket read timeout is 300 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 300 * 1000);

			client = new DefaultHttpClient(httpParams);
			// URL.getPort() returns -1 when the URL has no explicit port, and HttpHost then uses
			// the default port for the scheme.
			HttpHost host = new HttpHost(url2.getHost(), url2.getPort(), url2.getProtocol());

			HttpGet get = new HttpGet(url);
			get.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.2; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0");
			HttpResponse response = null;
			try
			{

				response = client.execute(host, get);

			}catch (Exception e)
			{
				e.printStackTrace();
				//如果失败，尝试用proxy
				HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort());
				// The retry uses the system default proxy host and port. If it also throws, the
				// outer catch sets errorType to 2.
				client.getParams().setParameter("http.route.default-proxy", proxy);
				response = client.execute(host, get);
			}


			result.headers = response.getAllHeaders();
			result.httpCode =  response.getStatusLine().getStatusCode();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
			{
                /*
                 * When no entity is present the returned value will be
                 * <code>null</code>.
                 */

				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					System.out.println(entity.getContentType());
					System.out.println(entity.isStreaming());
					//创建目录
					String dir = file.getParent();
					Logger.verbose("httpdownload", "dir:"+dir);

					if(dir != null)
					{
						File f = new File(dir);
						f.mkdirs();
					}
					boolean fileCreated = file.createNewFile();
					// Returning here still runs the finally block, but it skips the final progress
					// report and the deletion after it.
					if(!fileCreated)
					{
						System.out.println("create file fail.");
						return result;
					}

					o_stream = new FileOutputStream(file);
					InputStream i_stream = entity.getContent();
					// The length is -1 when the server sends none. With -1 or 0 the data is still
					// written, but no percent is computed.
					fileSize = entity.getContentLength();
					if(lis != null)
					{
						lis.onSizeKnown(fileSize);
					}
					byte[] buffer = new byte[BUFFER_SIZE];
					int length = 0;

					while ((length = i_stream.read(buffer)) != -1 )
					{
						o_stream.write(buffer,0,length);
						downloadSize += length;
						//报告进度
						if(fileSize > 0)
						{
							// Progress is computed in double and truncated: 1000 of 3000 bytes
							// gives 33.
							percent = (long)((double)downloadSize /(double) fileSize * 100.0);
						}
						if(lis != null)
						{
							lis.onProgress(percent, downloadSize);
						}
					}
					o_stream.flush();
					o_stream.close();
				}
				if (entity != null)
				{
					entity.consumeContent();
				}
			}else
			{
				// A status other than 200 sets errorType 3, and httpCode keeps the actual status.
				result.errorType = 3;
			}


		} catch (Exception e) {
			//失败，删除文件,报告result错误信息
			file.delete();
			// Any exception, including a malformed URL, sets errorType 2.
			result.errorType = 2;
			e.printStackTrace();
		}
		finally
		{
			// On success the stream is already closed, so closing it again has no effect. Shutting
			// down the connection manager releases the connection.
			try {
				if (o_stream != null)
				{
					o_stream.close();
				}
				if (client != null)
				{
					client.getConnectionManager().shutdown();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}
		//报告进度
		if(lis != null)
		{
			// The last values are reported again, after a failure as well.
			lis.onProgress(percent, downloadSize);
			System.out.println("fileSize:"+fileSize+", readsize:"+downloadSize+", percent:"+percent);
		}

		//下载未成功，删除半成品
		if(result.errorType != 1)
		{
			// Whenever errorType is not 1 at this point, the file at path is deleted.
			file.delete();
		}

		return result;
	}

}
