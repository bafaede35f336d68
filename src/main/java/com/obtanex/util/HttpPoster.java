/*
 * Sends a multipart POST that combines text fields and files, retrying once through the system
 * default proxy. The status and headers are stored in an HttpResult, and on HTTP 200 the response
 * body is stored in it too. A helper maps a file URL to a MIME type for each file part.
 */
package com.obtanex.util;

import android.net.Proxy;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpPoster {


    /**
     * Each element of params must be a NameValuePair, and files must map part names to File
     * objects. Otherwise the casts throw, and the outer catch reports errorType 2.
     */
    public static HttpResult postMultipart( String url,List params,Map files) 
	{
		HttpResult result = new HttpResult();
		HttpClient client = new DefaultHttpClient();

		try {

			HttpPost post = new HttpPost(url);
			// A null boundary lets the library generate one, and the UTF-8 charset applies to part
			// headers such as file names.
			org.apache.http.entity.mime.MultipartEntity builder = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			//设置普通数据包
			for( int i=0; i<params.size(); i++ )
			{
                // Every text value is encoded as UTF-8.
                org.apache.http.entity.mime.content.StringBody contentBody = new org.apache.http.entity.mime.content.StringBody(((NameValuePair)params.get(i)).getValue(),Charset.forName("UTF-8"));
                builder.addPart(((NameValuePair)params.get(i)).getName(),contentBody);
			}

            long totalFileLength = 0;
			//设置文件数据包
			Iterator iterator = files.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, File> entry = (Map.Entry<String, File>) iterator.next();
                totalFileLength += entry.getValue().length();

                // Each file part carries the file name and a MIME type taken from its extension.
                org.apache.http.entity.mime.content.FileBody contentBody = new org.apache.http.entity.mime.content.FileBody(entry.getValue(),entry.getValue().getName(), getMimeType("file://" +entry.getValue().getPath()),"utf-8");

                builder.addPart(entry.getKey(), contentBody);
			}


			post.setEntity(builder);
			post.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.2; WOW64; rv:19.0) Gecko/20100101 Firefox/19.0");

			HttpResponse response = null;
			try
			{
				response = client.execute(post);
			}catch (Exception e)
			{
				// errorType is set to 2 before the proxy retry. A later 200 response does not
				// reset it.
				result.errorType = 2;
				e.printStackTrace();
				//如果失败，尝试用proxy
				HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(),Proxy.getDefaultPort());
				client.getParams().setParameter("http.route.default-proxy", proxy);
				response = client.execute(post);

			}

			result.headers = response.getAllHeaders();
			result.httpCode =  response.getStatusLine().getStatusCode();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
			{

				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					System.out.println(entity.getContentLength());
					// On success the response body text is stored in errorMessage.
					result.errorMessage = EntityUtils.toString(entity);
				}
			}else
			{
				result.errorType = 3;
			}

		} catch (Exception e) {
			result.errorType = 2;
		} finally {
			// The connection manager is shut down on every path, including after exceptions.
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	public static String getMimeType(String fileUrl)
	{
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (type == null) {
			type = "application/octet-stream";

		}
		return type;
	}

}
