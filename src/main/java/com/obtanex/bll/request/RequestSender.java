/*
 * Turns POST requests into httpreqinfo records and inserts them into the request queue through
 * DaoManager; nothing is sent here, and each method returns true after the insert call.
 */
package com.obtanex.bll.request;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;

import java.util.UUID;

public class RequestSender
{
	
	/**
	 * Shorthand with timeout -1 and parent id 0.
	 */
	public static boolean postRequest(String url,String data,int reqsendtype,int processtype)
	{
		return postRequestWithTimeout(url,data,reqsendtype,-1,processtype,0);
	}
	public static boolean postRequestWithTimeout(String url,String data,int reqsendtype,int timeout,int processtype,int parentid)
	{
		return postStringRequest(url,data,reqsendtype,timeout,processtype,parentid,0);
	}
	/**
	 * processtype is stored as rid and parentid as bid; uniqueKey is the hashCode of a random UUID
	 * string, so it is a 32-bit value rather than the full UUID.
	 */
	public static boolean postStringRequest(String url,String data,int reqsendtype,int timeout,int processtype,int parentid,int reqid)
	{
		httpreqinfo reqinfo = new httpreqinfo();
		reqinfo.rid = processtype;
		reqinfo.url = url;
		reqinfo.method = "post";
		reqinfo.data = data;
		reqinfo.type = "string";
		reqinfo.priority = reqsendtype;
		reqinfo.timeout = timeout;
		reqinfo.bid = parentid;
		reqinfo.uniqueKey = UUID.randomUUID().toString().hashCode();
		reqinfo.reqId = reqid;
		DaoManager.getRequestQueueDao().insertRequest(reqinfo);
		return true;
	}
	public static boolean postFileRequest(String url,String datatempkeyname,String filepath,int reqsendtype,int processtype)
	{
		return postFileUpload(url,datatempkeyname,filepath,reqsendtype,-1,processtype,0);
	}
	/**
	 * File uploads keep the datatempkeyname argument in data and the file path in pathFile, with
	 * type "file" instead of "string".
	 */
	public static boolean postFileUpload(String url,String datatempkeyname,String filepath,int reqsendtype,int timeout,int processtype,int parentid)
	{
		httpreqinfo reqinfo = new httpreqinfo();
		reqinfo.rid = processtype;
		reqinfo.url = url;
		reqinfo.method = "post";
		reqinfo.data = datatempkeyname;
		reqinfo.pathFile = filepath;
		reqinfo.type = "file";
		reqinfo.priority = reqsendtype;
		reqinfo.timeout = timeout;
		reqinfo.bid = parentid;
		reqinfo.uniqueKey = UUID.randomUUID().toString().hashCode();
		DaoManager.getRequestQueueDao().insertRequest(reqinfo);
		return true;
	}
}
