/*
 * Carries the result of one request: the response entity's content stream, length and type, plus
 * the request key and expected response type. The content can be replaced later; overrideContent
 * also sets the flag that ResultListener reads to pick a handler callback, while setContent leaves
 * it alone. release consumes the entity and closes the content if it is still a stream.
 */
package com.dralafen.net.chain.http;

import com.dralafen.net.api.ApiResult;
import com.dralafen.net.api.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ResponseWrapper  implements ApiResult {
    private String key;
    private boolean overridden;
    private Object content;
    private Header contentType;
    private long contentLength;
    private HttpRequest responseType;
    private HttpEntity entity;

    public ResponseWrapper(HttpRequest responseType, HttpEntity entity,String reqKey) {
        this.key=reqKey;
        this.responseType = responseType;
        this.entity = entity;
        // Content, length and type are read in that order; if getContent throws, the other two
        // stay unset, giving null content, length 0 and null type, the same as for a null entity.
        try {
            if(entity!=null){
                this.content = entity.getContent();
                this.contentLength = entity.getContentLength();
                this.contentType = entity.getContentType();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void overrideContent(Object content) {
        overridden=true;
        this.content = content;
    }

    @Override
    public Object getContent() {
        return content;
    }

    @Override
    public void setContent(Object content) {
        this.content=content;
    }

    @Override
    public boolean isOverridden() {
        return overridden;
    }

    @Override
    public Header getContentType() {
        return contentType;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public HttpRequest getResponseType() {
        return responseType;
    }

    @Override
    public void release() {
        try {
            if(entity!=null){
                entity.consumeContent();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Content replaced by an object that is not a stream is not closed here, so the original
        // stream is left to consumeContent.
        if(content instanceof InputStream){
            InputStream inputStream=(InputStream)content;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public String toString(){
        // With null content, Object's default text comes before the key instead.
        return content!=null?new StringBuilder().append(content.toString()).append(",REQKEY:").append(key).toString():
                new StringBuilder().append(super.toString()).append(",REQKEY:").append(key).toString();
    }
}
