/*
 * Applies company membership pushes to local data. handleCompanyEvent parses the JSON text, reads
 * the action and the compid from its content object, and dispatches to the company manager held by
 * the injected UserManager. A join saves the member as a contact, a quit removes that user from
 * the company, and a company info change calls removeCompany with the new name.
 */
package com.obtanex.bll.service;

import android.content.Context;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEventHandler {

	private UserManager appServices = null;
	
	public CompanyEventHandler(UserManager appServices){
		this.appServices = appServices;
	}
	
	/**
	 * Throws JSONException when content, action or compid is missing; an action matching none of
	 * the three strings falls through and changes nothing.
	 */
	public void handleCompanyEvent(Context context, String content) throws JSONException{
		JSONObject json = new JSONObject(content);
        JSONObject subObject = json.getJSONObject("content");
        String action = json.getString("action");
        int compId = subObject.getInt("compid");
        //		公司加入
        if("compay_joinin".equals(action)){
        	JSONObject jObject = subObject.getJSONObject("uinfo");
        	CompanyMember member = new CompanyMember();
        	member.uid = jObject.getInt("UID");
        	member.compId = compId;
        	member.uname = jObject.getString("UName");
        	member.phone = jObject.getString("uMobile");
        	member.pic = jObject.getString("Url");
        	// The contact is saved with a lowercase pinyin form of the name alongside the name
        	// itself.
        	member.pinyin = PinyinHelper.toPinyin(member.uname).toLowerCase();
        	appServices.companyManager.saveContact(member);
      	//	如果是用户自己加入公司
        	if(member.uid == appServices.getUserId()){
            	CompanyInfo compInfo = appServices.companyManager.getCompany(member.compId);
            	if(compInfo == null){
            		appServices.companyManager.fetchCompanyInfo();
            	}else if(compInfo != null){
            		if(compId != member.compId){
                		appServices.companyManager.fetchCompanyInfo();
                		appServices.companyManager.removeCompanyUser(compId, appServices.getUserId());
            		}
            	}
        	}
        }else if("compay_quit".equals(action)){//	公司移除
        	JSONObject jObject = subObject.getJSONObject("uinfo");
        	int uId = jObject .getInt("UID");
        	appServices.companyManager.removeCompanyUser(compId, uId);
        }else if("company_change_info".equals(action)){
        	String name = subObject.getString("companyname");
        	appServices.companyManager.removeCompany(compId, name);
        }
		
	}
	
}
