/*
 * Manages personal groups (TopicGroupInfo) and company groups (AdGroup). Reads and writes go to
 * DaoManager.getGroupDao(), and server calls are built as f=...&p=...&t=json strings. The
 * UserManager given to the constructor supplies the user id, the stored "phone" setting and
 * contactManager. Creating or editing a group writes the local row first, then queues a request
 * through RequestSender tagged with a command type and the local group id, then adds unknown
 * mobile members to contacts via importContacts. fetchGroups is the one method here that posts
 * synchronously through HttpClient; it stores each returned group before handing back the raw
 * result.
 */
package com.obtanex.bll.meeting;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.common.AppContext;
import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.JoinUtil;
import com.obtanex.util.StringDigest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
	
	/**
	 * Set only by the constructor and read for getUserId, getSetting("phone") and contactManager.
	 */
	private UserManager session = null;
	
	public GroupManager(UserManager session) {
		this.session = session;
	}
	
	/**
	 * findMember takes the group id first and the contact id second, the reverse of this method's
	 * parameter order.
	 */
	public AdGroupUser queryRecords(int contactId, int groupId) {
		return DaoManager.getGroupDao().findMember(groupId, contactId);
	}

	/**
	 *  根据分组名称查询分组
	 *  name 分组名称
	 *  return 找到的分组对象
	 */
	/**
	 * 企业群组(含成员)
	 */
	public AdGroup findGroupInfo(int groupId) {
		return DaoManager.getGroupDao().getAdGroup(groupId);
	}

	public AdGroupUser getGroupUser(int groupId, int uid) {
		return DaoManager.getGroupDao().findMember(groupId, uid);
	}

	public TopicGroupInfo getGroupByName(String name) {
		return DaoManager.getGroupDao().findPeGroupByMember(name);
	}

	/**
	 *  查询本地存储的分组
	 *  return 分组列表
	 */
	public List getGroups() {
		return DaoManager.getGroupDao().listPeGroups();
	}
	
	public List getGroupsByOwner(int uid) {
		return DaoManager.getGroupDao().listPeGroups();
	}
	
	public List queryMembers(int groupId, String phoneNumber) {
		return DaoManager.getGroupDao().listMembersInUids(groupId, phoneNumber);
	}
	
	/**
	 * Returns without writing when recordId is zero or negative or image is empty; otherwise the
	 * image is stored as the group picture through updatePeGroupPic.
	 */
	public void updateRecord(int recordId, String image, String audio, String takeTime, String voiceTime) {
		
		if (recordId <= 0 || CommonUtils.isEmpty(image)){
			return;
		}
		
		DaoManager.getGroupDao().updatePeGroupPic(recordId, image);
	}
	
	// 将本地通讯录中没有的成员手机号加入通讯录
	private void importContacts(ArrayList groupMembers) {
		// Null or empty input is a no-op, so callers can pass groupMembers without checking it.
		if (groupMembers == null
				|| groupMembers.size() <= 0) {
			return;
		}
		List contacts = new ArrayList();
		// If no phone setting is stored, equals against null is simply false and no member is
		// skipped as the user's own number.
		String myPhone = session.getSetting("phone");
		// Skips non-mobile numbers, the user's own phone and numbers contactManager already knows.
		// The rest are saved as type 0 contacts with lower-case pinyin.
		for (Iterator iterator = groupMembers.iterator(); iterator.hasNext();) {
			// Each element must be a ChatSettingInfo; settingValue holds the mobile number and
			// settingName the display name.
			ChatSettingInfo member = (ChatSettingInfo) iterator.next();
			if (!CommonUtils.isMobileNumber(member.settingValue)
					|| member.settingValue.equals(myPhone)) {
				continue;
			}
			if (session.contactManager.getContactByKey(member.settingValue) != null) {
				continue;
			}
			contactinfo contact = new contactinfo();
			contact.name = member.settingName;
			contact.mobile = member.settingValue;
			contact.type = 0;
			contact.pinyin = PinyinHelper.toPinyin(member.settingName);
			contact.pinyin = contact.pinyin.toLowerCase();
			contact.headpic = null;
			contacts.add(contact);
		}
		// The DAO save and the core service refresh run only when at least one new contact was
		// built, so a list of already known numbers triggers no refresh.
		if (contacts.size() > 0) {
			DaoManager.getContactDao().saveAll(contacts);
			LingxiApplication app = (LingxiApplication) AppContext
					.getInstance().getContext();
			app.getCoreService().refresh();
		}
	}
	
	/**
	 * Sends one {uid, mobile, name} entry per member, taken from settingType, settingValue and
	 * settingName. voiceId is the local row id and is narrowed to int for the queue.
	 */
	private void sendApplyRequest(TopicGroupInfo mGroup, long voiceId) {
		//f=pegroup_apply
		// post: userid:登录用户ID, pegroupname:圈子名称, userlist:[{uid:值,mobile:值,name:值},{uid:值,mobile:值,name:值},..]
		
		// 发给服务器					
		JSONObject oromPeopleinfo = new JSONObject();
		
		try{
			oromPeopleinfo.put("userid", session.getUserId());
			oromPeopleinfo.put("pegroupname", mGroup.groupName);
			JSONArray groupmemberList = new JSONArray();
			// A null member list still sends an empty userlist array.
			if (mGroup.groupMembers != null)
			for (Iterator iterator = mGroup.groupMembers.iterator(); iterator.hasNext();) {
				ChatSettingInfo calss_item = (ChatSettingInfo) iterator.next();
				JSONObject itemPe = new JSONObject();
				itemPe.put("uid", calss_item.settingType);
				itemPe.put("mobile", calss_item.settingValue);
				itemPe.put("name", calss_item.settingName);
				groupmemberList.put(itemPe);
			}	
			
			oromPeopleinfo.put("userlist", groupmemberList);			
			
		}catch(JSONException e){
            e.printStackTrace();
        }
		String p = oromPeopleinfo.toString();
		try {
			// If StringDigest.digest throws, p keeps the plain JSON text and the request goes out
			// with it.
			p = StringDigest.digest(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = "f=pegroup_apply&p=" + p + "&t=json&k=" + "YOUR_LINGXI_API_KEY";
		// Queued rather than sent inline; reapplyGroup deletes queued requests of type 61491 for
		// the group before queuing a new one.
		RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), params, 50, 5, 61491, (int)voiceId);	
	}

	/**
	 *  添加分组
	 */
	public void saveGroup(TopicGroupInfo group) {
		// Before saving, groupNotice gets every member phone joined by JoinUtil.join, and
		// groupAvatar gets every uid. If any member has settingType <= 0, uids becomes null for
		// the rest of the loop and groupAvatar keeps its old value. For example, with settingType
		// 12, 0, 7, uids is dropped at the second member.
		if (group.groupMembers != null
				&& group.groupMembers.size() > 0) {
			List unregisteredPhones = new ArrayList();
			List phones = new ArrayList();
			List uids = new ArrayList();
			for (Iterator iterator = group.groupMembers.iterator(); iterator
					.hasNext();) {
				ChatSettingInfo member = (ChatSettingInfo) iterator.next();
				phones.add(member.settingValue);
				if (member.settingType <= 0) {
					uids = null;
				}
				if (uids != null) {
					uids.add("" + member.settingType);
				}
				if (member.settingOrder == 0) {
					unregisteredPhones.add(member.settingValue);
				}
			}
			group.groupNotice = JoinUtil.join(phones);
			if (uids != null) {
				group.groupAvatar = JoinUtil.join(uids);
			}
		}
		// The id returned by savePeGroup is the record id the apply request is queued under. This
		// is why the save must come before sendApplyRequest.
		long id = DaoManager.getGroupDao().savePeGroup(group);
		sendApplyRequest(group, id);
		importContacts(group.groupMembers);
	}

	public boolean saveRecord(AdGroupUser record) {
		return DaoManager.getGroupDao().updateMember(record);
	}
	
	public boolean hasRecord(String mobile, int type) {
		return DaoManager.getGroupDao().existsGroupName(mobile, type);
	}

	/**
	 * 请求企业(组织)的群组列表，结果(61481)由GroupService保存
	 */
	public void requestEntries(int compId) {
		RequestSender.postRequest(ConfigReader.getProperty("adbookapi"), "f=getCompGroups&p={\"compid\":" + compId + "}&t=json", 0, 61481);
	}

	@SuppressWarnings("unchecked")
	public boolean saveEntries(List entries) {
		if (entries == null || entries.size() <= 0) {
			return false;
		}

		for (Iterator iterator = entries.iterator(); iterator.hasNext();)
			DaoManager.getGroupDao().saveAdGroup((AdGroup) iterator.next());

		return true;
	}

	/**
	 *  获取分组列表
	 *  pageIndex 页码，pageSize 页尺寸
	 *  return 请求返回对象
	 */
	public HttpResult fetchGroups(int pageIndex, int pageSize) {
		
		/*f=mypersongroup
	post: userid:登录用户ID,page=1（第几页）,pagesize=20
	返回: groupname群名称，ID群ID，ctime创建时间，userlist群成员，uid群成员ID，mobile群成员手机，name群成员名称，Url头像地址*/

		
		JSONObject params = new JSONObject();
		// Builds the mypersongroup request from the user id, page and page size. A JSONException
		// is only printed, and the request still goes out with the fields already set.
		try {
            params.put("userid", session.getUserId());
          	//页码
            params.put("page", pageIndex);
          	//页尺寸
            params.put("pagesize", pageSize);
            
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Here p is the plain JSON, not passed through StringDigest. The post is synchronous, so
		// the caller waits for the response.
		String url = "f=mypersongroup&p=" + params.toString() + "&t=json&k=" + "YOUR_LINGXI_API_KEY";
		HttpResult hr = null;
		try {
			//调用网络处理
			hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), url);
			// errorType 1 is read as a received response, and errorMessage then carries the body
			// that is parsed as JSON.
			if (hr.errorType == 1) {
				JSONObject json = new JSONObject(hr.errorMessage);
				// Rows are written only when st is 1; any other status returns hr unchanged.
				if (json.getInt("st") == 1) {		
					JSONArray jsonArray = json.getJSONArray("userlist");
					if (jsonArray != null && jsonArray.length() > 0) {
						// One formatter serves the whole loop. A ctime that does not match
						// yyyy-MM-dd HH:mm:ss throws ParseException into the outer catch, so the
						// groups already saved stay saved and the later ones are skipped.
						SimpleDateFormat plog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						for (int i = 0; i < jsonArray.length(); i++) {
							TopicGroupInfo gif = new TopicGroupInfo();	
							JSONObject recordJson = jsonArray.getJSONObject(i);
							// The server ID is kept in groupCount. editGroup later sends it as
							// pegroupid and checks groupCount > 0 to choose how to queue the edit.
							gif.groupCount = recordJson.getInt("ID");
							gif.groupName = recordJson.getString("groupname");
							//读取时间 
							gif.groupTime = plog.parse(recordJson.getString("ctime"));					
							JSONArray jsonArrayMember = recordJson.getJSONArray("userlist");			
							 
							// A group with an empty member list is still saved, but without
							// groupMembers, groupNotice or groupAvatar.
							if(jsonArrayMember != null && jsonArrayMember.length() > 0){
								//[{uid：值,mobile：值,name:值},{uid：值,mobile：值,name:值}
								List uids = new ArrayList();
								List phones = new ArrayList();
								ArrayList groupMembers = new ArrayList();
								
								for(int ii = 0 ; ii < jsonArrayMember.length(); ii++){
									ChatSettingInfo groupMember = new ChatSettingInfo();
									JSONObject userJson = jsonArrayMember.getJSONObject(ii);
									// getInt and getString throw JSONException on a missing key,
									// which ends the whole loop through the outer catch.
									groupMember.settingType = userJson.getInt("userid");
									groupMember.settingValue = userJson.getString("mobile");
									groupMember.settingName = userJson.getString("name");
                                    groupMember.settingDesc = userJson.getString("Url");
                                    groupMember.settingOrder = userJson.getInt("isreg");

                                    uids.add("" + groupMember.settingType);
                                    phones.add(groupMember.settingValue);
                                    groupMembers.add(groupMember);
								}
								gif.groupMembers = groupMembers;
								gif.groupNotice = JoinUtil.join(phones);
                                // Unlike saveGroup, every uid is joined here with no check for
                                // settingType <= 0.
                                gif.groupAvatar = JoinUtil.join(uids);
							}
							DaoManager.getGroupDao().savePeGroup(gif);							
						}
					}
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text is copied only when hr exists and its errorMessage is empty, so a
			// received body is never overwritten.
			if (hr != null && CommonUtils.isEmpty(hr.errorMessage)) {
				hr.errorMessage = e.getMessage();
			}
		}
		// Returns null when HttpClient.post returned null or threw. Otherwise it returns the
		// HttpResult, even when parsing failed.
		return hr;
	}

	public List getAllGroups() {
		return DaoManager.getGroupDao().listPeGroups();
	}

	public boolean removeGroup(int recordId) {
		return DaoManager.getGroupDao().deletePeGroup(recordId);

	}

	public void setGroupName(int recordId, String name) {
		DaoManager.getGroupDao().updatePeGroupName(recordId, name);
	}

	/**
	 * Same checks and the same single write as updateRecord.
	 */
	public void updateRecordInfo(int recordId, String image, String audio, String takeTime, String voiceTime) {
		if (recordId <= 0 || CommonUtils.isEmpty(image)){
			return;
		}
		
		DaoManager.getGroupDao().updatePeGroupPic(recordId, image);
	}

	public void checkPhonesRegistered(TopicGroupInfo mGroup) {
		// Collects the numbers of members that have no local contact, or whose contact's isReg is
		// not 1, but leaves out the member whose settingType equals the user id. It then queues
		// detectionUserPhoneIsReg with command 61496. For members A with no contact, B with isReg
		// 1 and C with isReg 0, userlist becomes "A,C".
		if (mGroup == null) {
			return;
		}
		if (mGroup.groupMembers == null) {
			return;
		}
		StringBuilder phones = new StringBuilder();
		if (mGroup.groupMembers != null && mGroup.groupMembers.size() > 0) {
			for (Iterator iterator = mGroup.groupMembers.iterator(); iterator
					.hasNext();) {
				ChatSettingInfo groupMember = (ChatSettingInfo) iterator
						.next();
				contactinfo userinfo = DaoManager.getContactDao()
						.getContactByMobile(groupMember.settingValue);
                if ((userinfo == null || userinfo.isReg != 1)
                        && groupMember.settingType != this.session.getUserId()) {
					phones.append(groupMember.settingValue + ",");
				}
			}
		}
		// Drops the trailing comma. If no member was selected, the request is still queued with an
		// empty userlist.
		if (phones.length() > 0) {
			phones.deleteCharAt(phones.length() - 1);
		}
		JSONObject prefreshgroup = new JSONObject();

		try {
			// uid here is the push id from AppContext, not session.getUserId().
			prefreshgroup.put("uid", AppContext.getInstance().getPushId());
			prefreshgroup.put("userlist", phones.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = "f=detectionUserPhoneIsReg&p="
				+ prefreshgroup.toString() + "&t=json&k="
				+ "YOUR_DETECTION_API_KEY";
		RequestSender.postRequestWithTimeout(
				ConfigReader.getProperty("lingxiapi"), params,
				100, 0,
				61496, 0);
	}

	public AdGroup getEntry(int id) {
		return DaoManager.getGroupDao().getAdGroup(id);
	}

	// 清除旧的申请和编辑请求后重新提交分组申请
	public void reapplyGroup(TopicGroupInfo group) {
		// Does nothing if no local group has this groupId. Otherwise it resets the state to 0 and
		// deletes queued apply (61491) and edit (61492) requests for the group before queuing a
		// new apply. Without the deletes, the old and new requests would both stay queued.
		TopicGroupInfo saved = DaoManager.getGroupDao().getPeGroup(group.groupId);
		if (saved != null) {
			DaoManager.getGroupDao().updatePeGroupState(0, group.groupId);
			DaoManager.getRequestQueueDao().deleteByTypeAndRid(61491, saved.groupId);
			DaoManager.getRequestQueueDao().deleteByTypeAndRid(61492, saved.groupId);
			sendApplyRequest(group, group.groupId);
		}
	}

	public boolean setFlag(int id, int status) {
		return DaoManager.getGroupDao().updatePeGroupState(status, id);
	}

	public List getGroupMembers(int id) {
		return DaoManager.getGroupDao().listMembersByGroup(id);
	}

	/**
	 * Writes the group locally, then posts pegroup_edit with groupCount as pegroupid. When
	 * groupCount is positive, the request is queued with status argument -1 through
	 * postRequestWithTimeout. Otherwise any earlier queued 61492 request for this groupId with -1
	 * is deleted first, so one pending edit per group remains, and the new one goes through
	 * postStringRequest.
	 */
	public void editGroup(TopicGroupInfo nGroup) {
		DaoManager.getGroupDao().updatePeGroup(nGroup);

		JSONObject prefreshgroup = new JSONObject();

		try {
			prefreshgroup.put("userid", session.getUserId());
			prefreshgroup.put("pegroupname", nGroup.groupName);
			prefreshgroup.put("pegroupid", nGroup.groupCount);
			
			JSONArray groupmemberList = new JSONArray();
			// groupMembers must be non-null here, because this loop has no guard for it.
			for (Iterator iterator = nGroup.groupMembers.iterator(); iterator.hasNext();) {
				ChatSettingInfo calss_item = (ChatSettingInfo) iterator.next();
				JSONObject itemPe = new JSONObject();
				itemPe.put("uid", calss_item.settingType);
				itemPe.put("mobile", calss_item.settingValue);
				itemPe.put("name", calss_item.settingName);
				groupmemberList.put(itemPe);
			}	
			
			prefreshgroup.put("userlist", groupmemberList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String p = prefreshgroup.toString();
		try {
			// As in sendApplyRequest, a digest failure leaves p as the plain JSON.
			p = StringDigest.digest(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = "f=pegroup_edit&p=" + p
		+ "&t=json&k=" + "YOUR_LINGXI_API_KEY";

		if (nGroup.groupCount > 0) {
			RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), params, 
				0, -1, 
				61492, nGroup.groupId);
		}else{
			//表示未审批成功
			httpreqinfo exist = DaoManager.getRequestQueueDao().findByRidStatusAndBid(61492, 
				nGroup.groupId, -1);
			if(exist != null){
				DaoManager.getRequestQueueDao().deleteRequestById(exist.id);
			}
			RequestSender.postStringRequest(ConfigReader.getProperty("lingxiapi"), params, 
				0, 
				-1, 
				61492, nGroup.groupId, -1);
		}
		// Runs after either queue path, so new member numbers reach local contacts even while the
		// edit waits.
		importContacts(nGroup.groupMembers);		
	}

	public int countRecords(int groupId) {
		return DaoManager.getGroupDao().countNewMsgs(groupId);
	}

	/**
	 * Same DAO call as removeGroup, keyed by the group's groupId.
	 */
	public boolean deleteGroupRecord(TopicGroupInfo group) {
		return DaoManager.getGroupDao().deletePeGroup(group.groupId);
	}

	public TopicGroupInfo getGroup(int id) {
		return DaoManager.getGroupDao().getPeGroup(id);
	}

}
