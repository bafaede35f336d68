package com.dralafen.net.http.util;

import com.dralafen.net.http.RequestParams;
import com.dralafen.net.http.ext.entity.mime.MultipartBuilder;
import com.dralafen.net.http.ext.entity.mime.ProgressHttpEntity;
import com.dralafen.net.http.ext.entity.mime.content.ByteArrayBody;
import com.dralafen.net.http.ext.entity.mime.content.FileBody;
import com.dralafen.net.http.ext.entity.mime.content.InputStreamBody;
import com.dralafen.net.http.ext.entity.mime.content.StringBody;
import com.dralafen.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class RequestBuilder {
    /**
     * Entries of getHttpParams become HttpParams values, not headers. Other params become a
     * multipart body for POST or a query string for GET; other methods get none. A null request or
     * params does nothing.
     */
    public static void applyParams(HttpUriRequest request, RequestParams params, Charset charSet,
                                   UploadProgressObserver observer) {
        if (request == null || params == null) {
            return;
        }

        // set HTTP parameters
        Map<String, String> headerMap = params.getHttpParams();
        if (headerMap != null && !headerMap.isEmpty()) {
            Iterator itr = headerMap.entrySet().iterator();
            HttpParams httpParams = request.getParams();
            if (httpParams == null) {
                httpParams = new BasicHttpParams();
            }
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) itr.next();
                httpParams.setParameter(entry.getKey(), entry.getValue());
            }
            request.setParams(httpParams);
        }

        // add params
        Map<String, Object> paramMap = params.getParams();
        if (paramMap != null && !paramMap.isEmpty()) {
            if (request instanceof HttpPost) {
                HttpPost httpPost = (HttpPost) request;
                MultipartBuilder builder = new MultipartBuilder();
                // The value type picks the body. File, InputStream and byte[] get wrapped, and the
                // last two use the key as filename. Ready-made bodies are added as is; other types
                // are dropped.
                for (String key : paramMap.keySet()) {
                    Object val = paramMap.get(key);
                    if (val instanceof File) {
                        File file = (File) val;
                        builder.addPart(key, new FileBody(file));
                    } else if (val instanceof InputStream) {
                        InputStream inputStream = (InputStream) val;
                        builder.addPart(key, new InputStreamBody(inputStream, key));
                    } else if (val instanceof byte[]) {
                        byte[] bytes = (byte[]) val;
                        builder.addPart(key, new ByteArrayBody(bytes, key));
                    } else if (val instanceof String) {
                        String strVal = (String) val;
                        builder.addPart(key, new StringBody(strVal, charSet));
                    } else if (val instanceof FileBody) {
                        builder.addPart(key, (FileBody) val);
                    } else if (val instanceof InputStreamBody) {
                        builder.addPart(key, (InputStreamBody) val);
                    } else if (val instanceof ByteArrayBody) {
                        builder.addPart(key, (ByteArrayBody) val);
                    } else if (val instanceof StringBody) {
                        builder.addPart(key, (StringBody) val);
                    }
                }

                ContentType contentType = params.getConfig().getContentType();
                // observer is used only on this path and must be non-null here. Total length is
                // set before wrapping; zero or negative means no progress is reported.
                if (contentType != null && contentType.isProgressEnabled()) {
                    observer.setTotalLength(builder.getContentLength());
                    httpPost.setEntity(new ProgressHttpEntity(builder, observer));
                } else {
                    httpPost.setEntity(builder);
                }
            } else if (request instanceof HttpGet) {
                List<NameValuePair> paramList = new LinkedList<NameValuePair>();
                for (String key : paramMap.keySet()) {
                    // For GET, every value must be a String; any other type throws
                    // ClassCastException.
                    String val = (String) paramMap.get(key);
                    paramList.add(new BasicNameValuePair(key, val));
                }
                String url = request.getURI().toString();
                String distUrl = request.getURI().getQuery();
                String encodedParam = URLEncodedUtils.format(paramList, charSet.displayName());

                if (StringUtils.isEmpty(distUrl)) {
                    url = url + "?" + encodedParam;
                } else {
                    url = url + "&" + encodedParam;
                }

                ((HttpGet) request).setURI(URI.create(url));
            }
        }
    }
}
