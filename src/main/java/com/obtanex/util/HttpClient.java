package com.obtanex.util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 同步HTTP请求
 * 
 * 参数串("f=...&p=...&t=json")原样作为表单提交。返回码200时errorType为1，errorMessage为返回内容；
 * 其他返回码errorType为3；网络异常errorType为2。
 */
public class HttpClient {

	public static HttpResult post(String url, String params) {
		return post(url, params, 30 * 1000);
	}

	public static HttpResult post(String url, String params, int timeout) {
		HttpPost post = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(params, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			post.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return execute(post, timeout);
	}

	/**
	 * 带文件提交：参数串拆成文本段，files为段名到File的映射
	 */
	public static HttpResult post(String url, String params, Map files, int timeout) {
		List pairs = new ArrayList();
		for (String pair : params.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0)
				continue;
			String value = pair.substring(i + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// 未编码的参数原样提交
			}
			pairs.add(new BasicNameValuePair(pair.substring(0, i), value));
		}
		return HttpPoster.postMultipart(url, pairs, files);
	}

	public static HttpResult get(String url) {
		return execute(new HttpGet(url), 30 * 1000);
	}

	private static HttpResult execute(HttpUriRequest request, int timeout) {
		HttpResult result = new HttpResult();
		if (timeout <= 0)
			timeout = 30 * 1000;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			HttpResponse response = client.execute(request);
			result.headers = response.getAllHeaders();
			result.httpCode = response.getStatusLine().getStatusCode();
			if (result.httpCode == HttpStatus.SC_OK) {
				result.errorMessage = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				result.errorType = 3;
			}
		} catch (Exception e) {
			Logger.error("HttpClient2", request.getURI() + " " + e);
			result.errorType = 2;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
