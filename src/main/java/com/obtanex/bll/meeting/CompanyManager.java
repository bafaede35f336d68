/*
 * Keeps the local company, member and group tables in step with the company API and serves them to
 * the UI. Most network methods build a JSON payload, RSA-encrypt it into an f=...&p=...&t=json
 * query, append a SignUtil signature as x, and post it to the "lingxiapi" endpoint with a 10000 ms
 * timeout. A reply with errorType 1 is parsed, and its "st" field decides success. On success the
 * DAO from DaoManager is updated and ContentResolver notifications go out for the company, member
 * or group URI so observers reload. String-returning network calls usually yield "1" (or
 * "1_<groupId>"), else the server's "msg", the HTTP error text or the exception message, while
 * flags, timestamps and privileges live in UserManager settings.
 */
package com.obtanex.bll.meeting;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.bll.sip.SipManager;
import com.obtanex.common.AppContext;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.FeedSnapshot;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyManager 
{

	
	/**
	 * Supplies the signed-in user id and the key-value settings used for reload flags, privileges
	 * and the user's own profile; getCompanyItems also reaches companyManager through it.
	 */
	private UserManager manager = null;
	
	
	public CompanyManager(UserManager manager)
	{
		this.manager = manager;
	}
	
	/**
	 * Applies a company reply to the local tables. With no "compinfo" object the user is treated
	 * as having left, so the CompType 1 company is deleted with its members and groups. With one,
	 * a different current company is removed first and a fresh row is built; otherwise the stored
	 * row is updated in place. isCreate false also upserts the user's own member row from
	 * settings, and true skips it.
	 */
	private void saveCompanyJson(JSONObject jso,boolean isCreate) throws JSONException
	{
		
		JSONObject jCompany = null;
		// getJSONObject throws when the key is absent. It is caught so jCompany stays null, which
		// selects the leave branch below.
		try{
			jCompany = jso.getJSONObject("compinfo");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if(jCompany == null)
		{
			// getCompanyById looks up by CompType, not by id, and 1 is the type stored below, so this
			// finds the current company.
			CompanyInfo oldComp = getCompanyById(1);
			if(oldComp != null)
			{
				// Passing the user's own uid makes removeCompanyUser drop the whole company
				// locally, not just one member row.
				this.removeCompanyUser(oldComp.compId, manager.getUserId());
			}
		}else{
			int compId = jCompany.getInt("compid");
			CompanyInfo oldComp = getCompanyById(1);
			CompanyInfo compInfo = null;
			
			// Example: stored current compId 5, reply compid 8. Company 5 is wiped, and a new
			// CompanyInfo is filled for 8, which saveCompany inserts or, if a row for 8 already
			// exists, updates.
			if(oldComp != null && oldComp.compId != compId)
			{
				removeCompanyUser(oldComp.compId, manager.getUserId());
				// A fresh object means fields the reply does not carry, such as topicId, start at
				// their defaults instead of being kept from the old company.
				compInfo = new CompanyInfo();
			}else if(oldComp != null)
			{
				compInfo = oldComp;
			}else{
				compInfo = new CompanyInfo();
			}
			
			// A missing key here throws JSONException out of this method. The caller's catch turns
			// it into its return value, after any removal above has already run.
			compInfo.compName = jCompany.getString("compname");
			compInfo.compId = jCompany.getInt("compid");
			compInfo.createUid = jCompany.getInt("compuid");
			compInfo.compIcon = jCompany.getString("compurl");
			// optJSONObject returns null when "qrinfo" is missing, so such a response still writes
			// the company row, with the share fields left unset.
			JSONObject jQR = jso.optJSONObject("qrinfo");
			if(jQR != null)
			{
				compInfo.compCodeUrl = jQR.getString("qrcode_path");
				compInfo.compShareUrl = jQR.getString("url_path");
				compInfo.compSharePicUrl = jQR.getString("share_pic_path");
			}
			// CompType 1 marks this row as the current company, which is what getCompanyById(1) later
			// finds.
			compInfo.compType = 1;
			// saveCompany sends no notification. In the isCreate false path, the saveContact call
			// below notifies the company and member URIs.
			saveCompany(compInfo);
			
			

			// The user's own member row is built from profile settings, with the name's pinyin
			// stored in lower case like the rows from fetchCompanyMembers.
			if(!isCreate){
				CompanyMember member = new CompanyMember();
				member.compId = compInfo.compId;
				member.uid = manager.getUserId();
				member.uname = manager.getSetting("username");
				member.phone = manager.getSetting("phone");
				member.pic = manager.getSetting("avatarurl");
				member.pinyin = PinyinHelper.toPinyin(member.uname).toLowerCase();
				saveContact(member);
			}
		}
	}
	
	
	/**
	 * uid and flag go to updateNewMsgCount as given. compId is only used to choose which company
	 * URIs to notify.
	 */
	public void updateCompanyUser(int compId,int uid,int flag)
	{

		DaoManager.getCompanyGroupDao().updateNewMsgCount(uid, flag);
		notifyCompanyChanged(compId);
	}
	
	

	
	/**
	 * The key is per user, "<userId>_reload_comp". Only the exact value "1" counts, so a missing
	 * setting reads as false.
	 */
	public boolean isCompanyReloadNeeded()
	{
		String needReload = manager.getSetting(manager.getUserId()+"_reload_comp");
		return needReload != null && needReload.equals("1");
		
	}
	
	public void setReloadFlag(boolean isReload)
	{
		manager.saveSetting(manager.getUserId()+"_reload_comp", isReload?"1":"0");
		if(isReload)
		{
			AppContext.getInstance().getContext().getContentResolver().notifyChange(Uri.parse("content://adcompany/reload"), null);
		}
	}
	


	
	/**
	 * Upsert keyed by compId and uid. It is synchronized with the other synchronized methods of
	 * this instance, so the lookup and the save are not interleaved with them.
	 */
	public synchronized void saveContact(CompanyMember companyInfo)
	{
		
		CompanyMember oldMember = DaoManager.getCompanyGroupDao().findEmployee(companyInfo.compId, companyInfo.uid);
		if(oldMember != null)
		{
			// Copying the stored row id into the object before saveEmployee makes the save carry
			// the existing row's identity rather than a new one.
			companyInfo.id = oldMember.id;
			
		}
		DaoManager.getCompanyGroupDao().saveEmployee(companyInfo);
		
		notifyCompanyChanged(companyInfo.compId);
	}
	
	public synchronized boolean saveCompanies(List companies)
	{
		// Bulk insert that returns the DAO's success flag. It sends no notification, unlike
		// saveContact.
		boolean isSuccess = DaoManager.getCompanyGroupDao().insertCompanies(companies);
		
		return isSuccess;
		
	}
	
	/**
	 * Keyed by compId, unlike getCompanyById, which looks up by CompType.
	 */
	public synchronized void saveCompany(CompanyInfo compInfo)
	{
		// On a hit, the stored row id is copied into compInfo so that updateCompany targets that
		// row. Nothing is notified here, so callers notify.
		CompanyInfo oldComp = DaoManager.getCompanyGroupDao().findCompanyById(compInfo.compId);
		if(oldComp != null)
		{
			compInfo.id = oldComp.id;
			DaoManager.getCompanyGroupDao().updateCompany(compInfo);
		}else{
			DaoManager.getCompanyGroupDao().insertCompany(compInfo);
		}

	}
	

	/**
	 * Notifies the company's URI and its members' URI. Ids of 0 or below are ignored, so members
	 * saved without a company id trigger no notification.
	 */
	public void notifyCompanyChanged(int compId)
	{
		if(compId <= 0) return;
		ContentResolver rs = AppContext.getInstance().getContext().getContentResolver();
		// Example: compId 12 gives COMPANY_URI/12 and COMPANY_MEMBER_URI/12, so observers
		// registered on either path, or on a parent with descendants, see the change.
		Uri adread_uri = Uri.withAppendedPath(lingxiprovider.COMPANY_URI, compId+"");
		rs.notifyChange(adread_uri, null);
		rs.notifyChange(Uri.withAppendedPath(lingxiprovider.COMPANY_MEMBER_URI, compId+""), null);
	}
	
	/**
	 * Removing the signed-in user drops the company locally: its employees, its groups and the
	 * company row, and the group URI is notified. Removing anyone else deletes only that member's
	 * rows. Both paths end with the company and member notifications.
	 */
	public synchronized void removeCompanyUser(int compId,int uid)
	{
	
		if(uid == manager.getUserId())
		{
			DaoManager.getCompanyGroupDao().deleteEmployeesOfCompany(compId);
			DaoManager.getCompanyGroupDao().deleteCompanyGroups(compId);
			DaoManager.getCompanyGroupDao().deleteCompanyById(compId);
			notifyGroupChanged(compId);
			
		}else{
			DaoManager.getCompanyGroupDao().removeEmployee(compId, uid);
			DaoManager.getCompanyGroupDao().removeEmployeeFromCompany(compId, uid);
		}

		
		notifyCompanyChanged(compId);
	}
	
	/**
	 * Stores the new name, then fires the group-change and the company-change notifications.
	 */
	public boolean removeCompany(int compId,String nums)
	{
		// The name goes through updateCompanyName on the DAO. The group URI is notified as well as
		// the company URIs, whatever the DAO returned.
		boolean isSuccess = DaoManager.getCompanyGroupDao().updateCompanyName(compId, nums);

		notifyGroupChanged(compId);
		notifyCompanyChanged(compId);
		
	
		
		return isSuccess;
	}
	
	/**
	 * Parses the "priv_data" setting stored by loadPrivileges into six strings in fixed order:
	 * invite_num, privilege, resume_pri, resume_pri_money, balance_pri, balance_pri_money. Any
	 * failure stops filling at that point. Example: if "resume_pri_money" is missing, entries 0 to
	 * 2 are filled and 3 to 5 keep the "0 " default with its trailing space.
	 */
	public String[] getPrivilegeData()
	{
		String[] datas = new String[]{"0 ","0 ","0 ","0 ","0 ","0 "};
		try {
			String privData = manager.getSetting("priv_data");
			JSONObject jso = new JSONObject(privData);
			datas[0] = jso.getString("invite_num");
			datas[1] = jso.getString("privilege");
			datas[2] = jso.getString("resume_pri");
			datas[3] = jso.getString("resume_pri_money");
			datas[4] = jso.getString("balance_pri");
			datas[5] = jso.getString("balance_pri_money");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return datas;
	}
	
	public String getPrivilegeShow()
	{
		// Returns the show_str value that loadPrivileges saved.
		return manager.getSetting("priv_for_show");
	}
	
	
	/**
	 * True only when "priv_max" parses to exactly 1. A missing or non-numeric value is caught and
	 * gives false.
	 */
	public boolean isMaxPrivilege()
	{
		try {
			int max_pri = Integer.parseInt(manager.getSetting("priv_max"));
			if(max_pri == 1)
			{
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void saveCompTime()
	{
		// Stores the current time in milliseconds as text under a per-user key. fetchCompanyInfo
		// calls this before it stores the company.
		manager.saveSetting("post_comp_time_"+manager.getUserId(), System.currentTimeMillis()+"");
	}
	/**
	 * Returns 0 when the setting is absent or not a number, so callers can treat 0 as "never
	 * fetched".
	 */
	public long getCompTime()
	{
		long compTime = 0;
		try{
			String value = manager.getSetting("post_comp_time_"+manager.getUserId());
			compTime = Long.parseLong(value);
		}catch(Exception e)
		{
			compTime = 0;
		}
		return compTime;
	}
	
	/**
	 * Syncs one company's member list by mark and sweep. It requests page 1 with pagesize 100,
	 * upserts each returned member with flag 1, then deletes rows still at flag 0 and resets the
	 * rest to 0. Synchronized so two syncs on this instance cannot interleave their marks.
	 */
	public synchronized String fetchCompanyMembers(int compid)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", compid);
			json.put("page", 1);
			json.put("pagesize", 100);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Request format shared by the signed calls: f names the server function, p is the
		// RSA-encrypted JSON and t the reply format. The signature covers this whole string and is
		// appended as x, so the string must be complete before signing.
		String s = "f=companymemberlist&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		// Each path below overwrites this. It becomes "1", the server msg, the HTTP error text or
		// the exception message, which can be null.
		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				// With errorType 1, errorMessage carries the response body, not an error text.
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					JSONArray jsotList = jobj.getJSONArray("list");
					if(jsotList != null)
					{
						for(int i=0;i<jsotList.length();i++)
						{
							JSONObject jsoUser  = jsotList.getJSONObject(i);
							CompanyMember member = new CompanyMember();
							member.uid = jsoUser.getInt("uid");
							member.uname = jsoUser.getString("name");
							member.phone = jsoUser.getString("phone");
							member.pic = jsoUser.getString("ava");
							member.pinyin = PinyinHelper.toPinyin(member.uname).toLowerCase();
							member.compId = compid;
							// Example: local rows A, B and C at flag 0, and the reply lists A and
							// C. A and C are saved with flag 1, B keeps 0 and is deleted, then A
							// and C go back to 0 for the next sync.
							member.flag = 1;
							this.saveContact(member);
							
						}
						
						// These run only after every listed member has been saved with flag 1: members the list no longer has go, then the flags reset.
						DaoManager.getCompanyGroupDao().deleteEmployeesByFlag(compid,0);
						DaoManager.getCompanyGroupDao().updateEmployeeFlag(compid,0);
					}
					
					// saveContact already notified for each saved member. This extra notification
					// lets observers also see the rows removed by the sweep.
					notifyCompanyChanged(compid);
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * Returns the raw HttpResult without parsing or storing anything. accounttype is always sent
	 * as 1.
	 */
	public HttpResult getAccountBalance(int userId)
	{

		JSONObject json = new JSONObject();
		try {
			json.put("userid", userId);
			json.put("accounttype", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=accountbalance&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
		
		
		
   		
		
		return result;
		
	}
	
	/**
	 * Uses the same companymemberlist function as fetchCompanyMembers, but with checkadmin 1 and
	 * no paging. The raw result is returned for the caller to parse, and nothing is stored.
	 */
	public HttpResult checkCompanyAdmin(int compid)
	{

		JSONObject json = new JSONObject();
		try {
			json.put("compid", compid);
			json.put("uid", manager.getUserId());
			json.put("checkadmin", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=companymemberlist&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
		
		
		
   		
		
		return result;
		
	}
	
	/**
	 * Queries vipcard_getcardinfo with the card value sent as "creditnum". The raw result is
	 * returned and local data is not touched.
	 */
	public HttpResult getVipCardInfo(String vipCardPhone)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("creditnum", vipCardPhone);
			json.put("uid", manager.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=vipcard_getcardinfo&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;
		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
		

		
		return result;
	}
	
	/**
	 * 企业在消息列表中显示的来源名称：企业名
	 */
	public String getSourceName(int compId)
	{
		CompanyInfo comp = DaoManager.getCompanyGroupDao().getCompany(compId);
		// Returns an empty string rather than null when the company is not stored, so callers can
		// display it directly.
		return comp != null ? comp.compName : "";
	}
	
	/**
	 * Builds one FeedSnapshot per stored company for the message list. Each copies the company
	 * fields and takes its source name. It then fills the last subject, send time and preview text
	 * from the topic whose id is the company's topicId.
	 */
	public List getCompanyItems()
	{

		List comps = DaoManager.getCompanyGroupDao().listCompanies();
		List result = new ArrayList();
		
		for(int i=0;i<comps.size();i++)
		{

			CompanyInfo comp = (CompanyInfo)comps.get(i);
			
			FeedSnapshot feedComp = new FeedSnapshot();
			feedComp.copyFrom(comp);
			feedComp.sourceName = this.manager.companyManager.getSourceName(comp.compId);
			// topicId is widened to long for the topic DAO. When no topic is found, the preview
			// fields stay as copyFrom left them.
			topicinfo topic = DaoManager.getTopicDao().getTopicById((long)comp.topicId);
			if(topic != null)
			{
				feedComp.lastSubject = topic.title;
				feedComp.lastSendTime = topic.sendTime;
				// Record type 0 shows the message text. Types 1, 2 and 9 show fixed labels for
				// voice, picture and file. Any other type leaves lastContent unchanged.
				switch(topic.recordType)
				{
				case 0:
					feedComp.lastContent = topic.message;
					break;
				case 1:
					feedComp.lastContent = "语音";
					break;
				case 2:
					feedComp.lastContent = "图片";
					break;
				case 9:
					feedComp.lastContent = "文件";
					break;
				}
			}
			
			
			result.add(feedComp);
		}
		
		return result;
		
	}
	
	public CompanyMember getContact(int compId,int uid)
	{

		// Same compId and uid lookup that saveContact uses for its upsert.
		return DaoManager.getCompanyGroupDao().findEmployee(compId, uid);
		
	}
	public CompanyMember getContactByPhone(String phone)
	{

		// No company id is passed, so the match depends on the phone value alone.
		return DaoManager.getCompanyGroupDao().findEmployeeByPhone(phone);
		
	}
	
	public CompanyInfo getCompanyById(int compId)
	{
		// Callers in this class always pass 1, the CompType that saveCompanyJson writes for the
		// current company.
		return DaoManager.getCompanyGroupDao().findCompanyByType(compId);
	}
	
	public CompanyInfo getCompanyLocal(int compId)
	{
		
		// Same compId lookup as getCompany and saveCompany.
		return DaoManager.getCompanyGroupDao().findCompanyById(compId);
		
	}
	
	/**
	 * Counts members of the CompType 1 company, and returns 0 when none is stored.
	 */
	public int getDefaultCompanyCount()
	{
		int equalCount = 0;
		CompanyInfo defaultComp = getCompanyById(1);
		if(defaultComp != null)
		{
			equalCount = DaoManager.getCompanyGroupDao().countCompanyMembers(defaultComp.compId);
		}
		return equalCount;
	}
	
	public CompanyInfo getCompany(int compId)
	{
		
		return DaoManager.getCompanyGroupDao().findCompanyById(compId);
		
	}
	
	public boolean updateCompany(CompanyInfo compInfo)
	{
		// Plain DAO update. No URI is notified, unlike the member and removal paths.
		return DaoManager.getCompanyGroupDao().updateCompany(compInfo);
	}
	
	public void saveCompanyField(CompanyInfo compInfo,String value)
	{
		
		// Writes value through the DAO's code-path update for this company, with no notification.
		DaoManager.getCompanyGroupDao().updateCompanyCodePath(compInfo, value);
		
		
	}
	
	/**
	 * Renames a company on the server. On st 1 it updates both the passed object and the stored
	 * name, and fires the notifications through removeCompany. Returns null only when compInfo is
	 * null.
	 */
	public String updateCompanyName(CompanyInfo compInfo,String compName)
	{
		if(compInfo == null) return null;
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", compInfo.compId);
			json.put("compname", compName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=updatecompanyinfo&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					// The object passed in and the stored company row both get the new name.
					compInfo.compName = compName;
					this.removeCompany(compInfo.compId, compName);
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * The uids string is sent unchanged as "users", so its format is set by the caller. Success
	 * changes nothing locally.
	 */
	public String setAutoAllot(int compId,String uids)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", compId);
			json.put("users", uids);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=setautoallot&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;

	}
	
	/**
	 * Posts the same vipcardscanfromclient request as vipCardScan, but only returns the raw result
	 * and stores no company.
	 */
	public HttpResult getVipCardInfoRequest(String vipCardPhone)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("creditnum", vipCardPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=vipcardscanfromclient&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;
		HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
		

		    
		return result;
	}
	
	/**
	 * Starts a two-party call request. The payload lists the user as emcee and the friend, who is
	 * also emcee when it is the user, each with a sip flag. When local SIP is active, the client
	 * is enabled, connected and marked busy before posting. Returns null for a null friend and "1"
	 * on st 1.
	 */
	public String applySip(CompanyMember friend)
	{
		if(friend == null) return null;
		
		// Read once, so the payload, the connect step and the reply handling all use the same
		// value.
		boolean isEnabledSip = SipManager.getSipClient().isSipActive();
		JSONObject json = new JSONObject();
		try {
			json.put("userid", manager.getUserId());
			JSONArray users = new JSONArray();
			
			// 写入自己信息
			JSONObject jSelf = new JSONObject();
			jSelf.put("phone", manager.getSetting("phone"));
			jSelf.put("uname", manager.getSetting("username"));
			jSelf.put("ext", "");
			jSelf.put("role", "emcee");
			jSelf.put("sip", isEnabledSip?1:0);
			users.put(jSelf);	
			
			JSONObject jFriend = new JSONObject();
			jFriend.put("phone", friend.phone);
			jFriend.put("uname", friend.phone);
			jFriend.put("ext", "");
			jFriend.put("role", friend.uid == manager.getUserId()?"emcee":"member");
			jFriend.put("sip", friend.isSip?1:0);
			users.put(jFriend);
			
			// Example: local SIP active and friend.isSip false gives siptype 1. Both true give 0,
			// and both false give 2.
			if(isEnabledSip && friend.isSip)
			{
				json.put("siptype", 0);
			}else if(!isEnabledSip && !friend.isSip)
			{
				// 都不是sip
				json.put("siptype", 2);
			}else{
				json.put("siptype", 1);
			}
			json.put("actors", users);
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs before the request, so the busy flag is already set when dialing starts or when the
		// failure path at the end clears it.
		if(isEnabledSip)
		{
			SipManager.getSipClient().setSipEnabled(true);
			SipManager.getSipClient().connect();
			SipManager.getSipClient().setSipBusy(true);
		}


		String s = "f=new_sipapply&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					// Without local SIP, a non-empty toshowPhone starts ModifyPhoneStateService
					// with operation 104 and that number as incomeNumber. With SIP, the friend's
					// phone is dialled directly.
					if(!isEnabledSip)
					{
						String toShowPhone = jobj.getString("toshowPhone");
						if(CommonUtils.isNotEmpty(toShowPhone))
						{
							Intent startIntent = new Intent(AppContext.getInstance().getContext(), ModifyPhoneStateService.class);
							startIntent.putExtra("operation",104);
							startIntent.putExtra("incomeNumber", toShowPhone);
							AppContext.getInstance().getContext().startService(startIntent);
						}
						
					}else{
						SipManager.getSipClient().dialSipPhone(friend.phone);

					}
					// the call is in progress, so the busy flag is left set
					return "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		
		// Reached on every non-success path, including when SIP was never marked busy, so busy is
		// cleared unconditionally.
		SipManager.getSipClient().setSipBusy(false);
		return retcode;
	}
	
	/**
	 * Fetches the user's current company. On st 1 it records the fetch time first, then applies
	 * the reply with isCreate false, which also stores the user's own member row. A reply without
	 * compinfo removes the local current company.
	 */
	public String fetchCompanyInfo()
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=company_info&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					saveCompTime();
					saveCompanyJson(jobj,false);
	
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	

	
	/**
	 * Returns null when the post or storing the company throws, so callers must check for null before reading
	 * errorType. On st 1 the company is stored without adding the user's own member row.
	 */
	public HttpResult joinCompany(int compid,int re_uid)
	{
		// Sends the user's phone from settings with the target compid and re_uid as given.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("phone", manager.getSetting("phone"));
			
			json.put("compid", compid);
			json.put("re_uid", re_uid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=joincompany&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		HttpResult result = null;
		try {
			result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			// A non-1 errorType or st still returns the HttpResult unchanged, so callers must
			// parse the body for st themselves to tell a refusal from success.
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					this.saveCompanyJson(jobj,true);
				} else {
					jobj.getString("msg");
				}
			} else {
				result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			result = null;
		}
		return result;
	}
	
	/**
	 * On st 1 it saves four settings: pri_str as priv_for_user, show_str as priv_for_show, max_pri
	 * as text under priv_max, and my_pirvilege as priv_data. getPrivilegeData, getPrivilegeShow
	 * and isMaxPrivilege read them back.
	 */
	public String loadPrivileges()
	{

		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("flag", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=user_privilege&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					// A missing key throws after the earlier saves have run, so the settings can
					// end up partly updated.
					manager.saveSetting("priv_for_user", jobj.getString("pri_str"));
					manager.saveSetting("priv_for_show", jobj.getString("show_str"));
					manager.saveSetting("priv_max", jobj.getInt("max_pri")+"");
					manager.saveSetting("priv_data", jobj.getString("my_pirvilege"));
	
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * Returns null when the post or storing the company throws. On st 1 the scanned company becomes the current company,
	 * without the user's own member row.
	 */
	public HttpResult vipCardScan(String vipCardPhone)
	{
		// Same request as getVipCardInfoRequest. The difference is the local storing of the
		// company on st 1.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("creditnum", vipCardPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=vipcardscanfromclient&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		HttpResult result = null;
		try {
			result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			// As in joinCompany, a refused request returns the unchanged result, and only the
			// caller's own parse reveals st.
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					this.saveCompanyJson(jobj,true);
				} else {
					jobj.getString("msg");
				}
			} else {
				result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			result = null;
		}
		return result;
	}
	
	/**
	 * On st 1 the reply goes through saveCompanyJson with isCreate false, so the creator's own
	 * member row is stored. joinCompany and vipCardScan pass true and skip it.
	 */
	public String createCompany(String compName)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compname", compName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=createcompany&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					this.saveCompanyJson(jobj,false);
	
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * The server removal runs first. The local removeCompanyUser runs only on st 1, and when uid
	 * is the signed-in user it drops the whole company locally.
	 */
	public String deleteCompanyUser(int compId,int uid)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("deluid", uid);
			json.put("uid", manager.getUserId());
			json.put("compid", compId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=delcompanyuser&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					removeCompanyUser(compId, uid);
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	public Cursor queryCompanyCursor(int compId)
	{
		// Employee rows for compId as a Cursor. The caller owns it and must close it.
		return DaoManager.getCompanyGroupDao().queryEmployeeCursor(compId);
	}
	
	
	public void notifyGroupChanged(int compId)
	{
		// Same compId guard as notifyCompanyChanged, but only the group URI is notified.
		if(compId <= 0) return;
		ContentResolver rs = AppContext.getInstance().getContext().getContentResolver();
		Uri adread_uri = Uri.withAppendedPath(lingxiprovider.COMPANY_GROUP_URI, compId+"");
		rs.notifyChange(adread_uri, null);
	}
	public boolean isGroupReloadNeeded()
	{
		// The key is shared by all users on the device, unlike the per-user company reload key.
		String value = manager.getSetting("reload_comp_group");
		return value != null && "1".equals(value);
		
	}
	
	public void setGroupReloadFlag(boolean reload)
	{
		// Only stores the flag. Unlike setReloadFlag(true), it sends no notification.
		manager.saveSetting("reload_comp_group", reload?"1":"0");

	}
	
	public Cursor queryGroupCursor(GroupListInfo groupInfo)
	{
		// Cursor over the given group's members, which the caller closes.
		return DaoManager.getCompanyGroupDao().queryGroupMembers(groupInfo);
	}
	
	public GroupListInfo getGroup(int groupId)
	{
		
		return DaoManager.getCompanyGroupDao().findGroupById(groupId);
		
	}
	
	public List listGroups(int compId)
	{
		
		return DaoManager.getCompanyGroupDao().listGroups(compId);
		
	}
	
	public List listCompanies()
	{
		
		return DaoManager.getCompanyGroupDao().listCompanies();
		
	}
	
	public List listCompanyUsers(int compId)
	{
		
		return DaoManager.getCompanyGroupDao().listEmployees(compId);
		
	}
	
	public List getCompanyContacts(int compId)
	{
		// Maps members into contactinfo: uid becomes sid, phone becomes mobile and pic becomes
		// headpic. Returns null, not an empty list, when the DAO returns null.
		List members = DaoManager.getCompanyGroupDao().listEmployees(compId);
		if(members == null) return null;
		List contacts = new ArrayList();
		for(int i=0;i<members.size();i++)
		{
			CompanyMember member = (CompanyMember)members.get(i);
			contactinfo contact = new contactinfo();
			contact.sid = member.uid;
			contact.name = member.uname;
			contact.mobile = member.phone;
			contact.headpic = member.pic;
			contact.pinyin = member.pinyin;
			contacts.add(contact);
		}
		return contacts;
	}
	
	/** Members of the default company (id 1) with new messages, shown on the menu's company item. */
	public int getUnreadCount() {
		return DaoManager.getCompanyGroupDao().countUnreadMembers(1);
	}

	/**
	 * Sums three unread counts for compId: role-account messages, role accounts and groups.
	 */
	public int countCompanyItems(int compId)
	{
		int count = 0;
		count = DaoManager.getRoleAccountDao().countUnreadMessages(compId);
		count +=DaoManager.getRoleAccountDao().countUnreadAccounts(compId);
		count+=DaoManager.getGroupDao().countUnreadByComp(compId);
		
		return count;
	}
	
	/**
	 * Differs from the other calls: the JSON goes in plain with a k parameter, to the "adbookapi"
	 * endpoint through RequestSender. This method neither returns nor stores any reply.
	 */
	public void fetchCompInfo(int compid)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("compid", compid);
			json.put("client", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String apiUrl = "f=getCompInfo&p=" + json.toString()
				+ "&t=json&k=YOUR_API_KEY";
		RequestSender.postRequest(ConfigReader.getProperty("adbookapi"), apiUrl, 0, 61488);

	}
	
	
	/**
	 * Creates a group with the given CompanyMember list. On st 1 it inserts a local group with the
	 * server's groupid and sets the group reload flag. It returns "1_<groupId>", for example
	 * "1_37" for groupid 37. A null actors list throws from the loop, whose catch takes only
	 * JSONException.
	 */
	public String createCompanyGroup(int compid,String name,List actors)
	{

		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", compid);
			json.put("groupname", name);
			
			JSONArray users = new JSONArray();
			for(int i=0;i<actors.size();i++)
			{
				CompanyMember actor = (CompanyMember)actors.get(i);
				JSONObject jactor = new JSONObject();
				jactor.put("uid", actor.uid);
				jactor.put("name", actor.uname);
				jactor.put("phone", actor.phone);
				users.put(jactor);
			}
			json.put("actors", users);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=create_company_group&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{

					int groupId = jobj.getInt("groupid");
					GroupListInfo groupInfo = new GroupListInfo();
					groupInfo.groupName = name;
					groupInfo.compId = compid;
					groupInfo.groupId = groupId;
				
					// groupType 0 matches the server's gtype 1 mapping in fetchGroupList.
					groupInfo.groupType = 0;
					groupInfo.groupMembers = actors;
					
					DaoManager.getCompanyGroupDao().insertGroup(groupInfo);
					setGroupReloadFlag(true);

					retcode = "1_"+groupId;
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		
		return retcode;
	
	}
	
	/**
	 * Stores server groups for compid through insertGroupIfAbsent. Server gtype 1 maps to
	 * groupType 0 and gtype 2 to groupType 1. Any other gtype leaves groupType unset.
	 */
	public String fetchGroupList(int compid)
	{

		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", compid);
			json.put("flag", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=get_compgroup_list&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					JSONArray jgroups = jobj.getJSONArray("list");
					for(int i=0;i<jgroups.length();i++)
					{
						JSONObject jGroup = jgroups.getJSONObject(i);
						GroupListInfo groupInfo = new GroupListInfo();
						groupInfo.groupId = jGroup.getInt("groupid");
						groupInfo.groupName = jGroup.getString("groupname");
						groupInfo.compId = compid;
						int gtype = jGroup.getInt("gtype");
						if(gtype == 1)
						{
							groupInfo.groupType = 0;
						}else if(gtype == 2)
						{
							groupInfo.groupType = 1;
						}
						DaoManager.getCompanyGroupDao().insertGroupIfAbsent(groupInfo);
					}
					
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * Loads one group's members and passes the whole list to addGroupUsers. The members carry the
	 * group's compId but no pinyin or flag.
	 */
	public String fetchGroupActors(GroupListInfo groupInfo)
	{

		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", groupInfo.compId);
			json.put("groupid", groupInfo.groupId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=get_compgroup_actors_detail&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					JSONArray juser = jobj.getJSONArray("actors");
					List actors = new ArrayList();
					for(int i=0;i<juser.length();i++)
					{
						JSONObject jso = juser.getJSONObject(i);
						CompanyMember user = new CompanyMember();
						user.compId = groupInfo.compId;
						user.uid = jso.getInt("uid");
						user.uname = jso.getString("name");
						user.phone = jso.getString("phone");
						user.pic = jso.getString("ava");
					
						actors.add(user);
					}
					DaoManager.getCompanyGroupDao().addGroupUsers(groupInfo, actors);
					
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
	/**
	 * opType 1 adds actors, 2 removes them and 3 deletes the group. Any other value sends no op.
	 * Local changes happen only after st 1. A null actors list is sent as an empty array.
	 */
	public String operateGroupActors(int opType,GroupListInfo groupInfo,List actors)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("uid", manager.getUserId());
			json.put("compid", groupInfo.compId);
			json.put("groupid", groupInfo.groupId);
			if(opType == 1)
			{
				json.put("op", "addactor");
			}else if(opType == 2)
			{
				json.put("op", "delactor");
			}else if(opType == 3)
			{
				json.put("op", "delgroup");
			}
			json.put("groupname", groupInfo.groupName);
			
			JSONArray jactors = new JSONArray();
			if(actors != null)
			{
				for(int i=0;i<actors.size();i++)
				{
					CompanyMember member = (CompanyMember)actors.get(i);
					// This changes the caller's member objects, so a later addGroupUsers stores
					// them under this group's company.
					member.compId = groupInfo.compId;
					
					JSONObject jactor = new JSONObject();
					jactor.put("uid", member.uid);
					jactor.put("name", member.uname);
					jactor.put("phone", member.phone);
					jactors.put(jactor);
				}
			}
			json.put("actors", jactors);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = "f=compgroup_operate&p=" + RsaEncryptor.encryptRsa(json.toString())
				+ "&t=json";
		String k = SignUtil.sign(s);
		s = s + "&x=" + k;

		String retcode = "0";
		try {
			HttpResult result = HttpClient.post(ConfigReader.getProperty("lingxiapi"), s, 10000);
			if (result.errorType == 1) // 返回成功
			{
				JSONObject jobj = new JSONObject(result.errorMessage);
				int st = jobj.getInt("st");
				if (st == 1) // 提交成功
				{
					if(opType == 1)
					{
						// 增加actors
						DaoManager.getCompanyGroupDao().addGroupUsers(groupInfo, actors);
						
						
					}else if(opType == 2)
					{
						DaoManager.getCompanyGroupDao().deleteGroupUsers(groupInfo.groupId, actors);
					}else if(opType == 3)
					{
						DaoManager.getCompanyGroupDao().deleteGroup(groupInfo.groupId);
						// After a group is deleted, the per-user company reload flag is set, which
						// also notifies the adcompany reload URI, and the group reload flag, so the
						// directory's group switcher drops the group when it shows again.
						this.setReloadFlag(true);
						setGroupReloadFlag(true);
					}
					retcode = "1";
				} else {
					retcode = jobj.getString("msg");
				}
			} else {
				retcode = result.getErrorMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			retcode = e.getMessage();
		}
		return retcode;
	}
	
}
