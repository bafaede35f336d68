/*
 * Resolves image URLs to files in a cache folder under the storage directory from StorageUtils.
 * getPicPath returns the cached file path when the file exists. Otherwise it queues a download
 * request through DaoManager aimed at that same path and returns "". It returns "-1" when the
 * cache folder cannot be created. Error and loading placeholder images are copied out of the app
 * assets on first use.
 */
package com.obtanex.util;

import android.content.Context;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.quameeting.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 自己管理图片的缓存
 */
public class PictureCache extends StorageUtils {
	
	private String cachePath = "";
	private String errorPicName = "";
	private String loadingPicName = "";
	private Context context = null;
	
    public  PictureCache(Context context) {
    	super(context);
    	this.context = context;
    	
    	// The folder name and both placeholder names come from string resources.
    	cachePath = context.getString(R.string.store_app_pic_catch_path); 
    	errorPicName = context.getString(R.string.error_pic_name);
    	loadingPicName = context.getString(R.string.loading_pic_name);
    }
    
    /**
     * 获取出错的图片文件
     * @return
     */
    public String getErrorPicPath(){
    	// Copies the asset into the storage directory the first time; returns "" if opening or
    	// saving it throws IOException.
    	String errorFile = getStorageDir() + "/" + errorPicName;
    	if(!pathExists(errorFile)){
    		try{
    			InputStream fileStream = context.getAssets().open(errorPicName);
    			saveStream(getStorageDir(), errorPicName, fileStream);
    			fileStream.close();
    		}catch (IOException ex) {
    			errorFile = "";
    		}
    	}
    	return errorFile;
    }
    
    /**
     * 获取加载中图片
     * @return
     */
    public String getLoadingPicPath(){
    	// Same pattern as getErrorPicPath, for the loading image.
    	String loadingFile = getStorageDir() + "/" + loadingPicName;
    	if(!pathExists(loadingFile)){
    		try{
    			InputStream fileStream = context.getAssets().open(loadingPicName);
    			saveStream(getStorageDir(), loadingPicName, fileStream);
    			fileStream.close();
    		}catch (IOException ex) {
    			loadingFile = "";
    		}
    	}
    	return loadingFile;
    }
    
    /**
	 * 是否缓存过此图片
	 * @param url
	 * @return
	 */
    public boolean hasCachedFile(String url){
    	// Builds the same path that getPicPath checks for this url.
    	String fullCachePath = getStorageDir() + "/" + cachePath;
    	if(pathExists(fullCachePath+"/"+ getFileName(url))){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 根据网址获取并缓存，并获取本地文件地址
     * 			本地不存在时发送后台加载请求，并立即返回""
     * 返回： 本地地址/""/-1
     */
    public String getPicPath(String url) {
    	// 缓存文件目录
        final String cachePathFull = getStorageDir() + "/" + cachePath;
        
    	// 空间不足
    	if (!hasEnoughSpace()) {
    		// 存储不可用
    		onStorageUnavailable();
    	}
        
    	// 缓存目录不存在
        if (!fileExists(cachePathFull)) {
        	// 新建目录
        	try {
				// Low space only calls the onStorageUnavailable hook and does not stop the lookup.
				// A missing folder is created here, and "-1" is returned if that throws or returns
				// null.
				if(createDir(cachePathFull) == null){
					return "-1";
				}
			} catch (IOException e) {
				// 不能创建出缓存目录
				return "-1";
			}
        }
        
        // 缓存文件
        String cachedFile = cachePathFull+"/"+ getFileName(url);
    	// Each call made while the file is absent inserts a new request, so repeated lookups
    	// before the download lands queue the same URL again.
    	if(!pathExists(cachedFile)){
    		
    		// 发送加载图片事件
    		httpreqinfo http = new httpreqinfo();
    		http.requestType = 61451;
    		http.url = url;
    		http.method = "get";
    		http.data = "";
    		http.dataType = "file";
    		// savePath is the exact path checked above, so once the queued download writes it, the
    		// next call returns the file.
    		http.savePath = cachedFile;
    		http.progress = 0;
    		http.totalSize = -1;
    		DaoManager.getRequestQueueDao().insertRequest(http);
    		
    		return "";
    	}else{
    		// 返回缓存文件地址
    		return cachedFile;
    	}
    }
    
    /**
     * Empty hook called when hasEnoughSpace is false; subclasses can override it.
     */
    public void onStorageUnavailable(){}
    
    /**
     * 根据链接，获取本地文件名称
     * @param url
     * @return
     */
    public String getFileName(String url){
    	String fileName = "";	    
    	String[] arr = url.split("/");
    	if(arr!=null && arr[arr.length-1].length()>4){
    		fileName = arr[arr.length-1];
    		if(fileName.length()==0){
    			return getErrorPicPath();
    		}else{
    			fileName = toMd5(url)+"_"+fileName;
    		}
    	}else{
    		return toMd5(url)+"_"+arr[arr.length-1];
    	}
    	
    	return fileName;
    }
    
    public String toMd5(String src){
    	MessageDigest md;
    	try {
    		md = MessageDigest.getInstance("MD5");
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    	// Casts each char to a byte, keeping only its low eight bits. For ASCII URLs this equals
    	// an MD5 of the UTF-8 bytes, while other characters are truncated before hashing.
    	char[] charArray = src.toCharArray();   
    	byte[] byteArray = new byte[charArray.length];   
        
        for (int i = 0; i < charArray.length; i++) {   
            byteArray[i] = (byte) charArray[i];   
        }   
        byte[] md5Bytes = md.digest(byteArray);   
        StringBuffer hexValue = new StringBuffer();   
        for (int i = 0; i < md5Bytes.length; i++) {   
            // Masking with 0xff gives 0..255, and values under 16 get a leading zero, so a digest
            // is 32 lowercase hex characters.
            int val = md5Bytes[i] & 0xff;   
            if (val < 16) {   
                hexValue.append("0");   
            }   
            hexValue.append(Integer.toHexString(val));   
        }
        return hexValue.toString(); 
    }

}
