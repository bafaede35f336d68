/*
 * Reads and updates user records through AdUserDbHelper. findUserByPhone queries with the fixed
 * column list, turns the last matching row into an aduserinfo by column position, takes the
 * relation type from the contact DAO, then attaches extension fields read from two further tables.
 * updateServerUser writes selected profile columns of the row whose ServerId matches, and
 * deleteUsersNotIn turns a comma-separated list into a parameterized delete.
 */
package com.obtanex.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtanex.dal.model.GroupMember;
import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.AdUserDbHelper;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserInfoDao {
	/**
	 * Projection whose order fixes the indexes cursorToUserInfo reads: index 9 is MobileNo and
	 * index 55 is id, so inserting or moving a name shifts every later field. Some selected
	 * columns, such as NickName at 3 and Blood at 19, are never read.
	 */
	private String[] columnNames=new String[]{"uid","euid","UserName","NickName","RealName","Sex","BornYear","BornMonth","BornDay","MobileNo",
			                  "JobPhone","HomePhone","Address","EmergencyContact","EmergencyContactPhone","Mate",
			                  "MateContactPhone","NativePlace","IDCardNo","Blood","Hobby","Occupation","Education","Status","Capatity",
			                  "JobYear","QQ","MSN","EMail","headpic","sign","dynamic","newtopiccount","lastupdate","isreg","birthday","company",
			                  "job","home_phone","remarks","Father","FatherContact","FatherCompany","Mother","MotherContact","MotherCompany","CompanyEmail",
			                  "companyId","CompanyPhone","EmergencyContactRel","MateCompany","UserType","ServerId","ExtData","Invite","id"};
	
	private AdUserDbHelper userProvider;
	private Context context;
	
	public UserInfoDao(Context context) {
		this.context=context;
		this.userProvider=new AdUserDbHelper(this.context);
	}
	
	/**
	 * Reads by position, so the cursor must come from a query using columnNames. isReg is set to 1
	 * rather than read from index 34, and a lastupdate of 0 gives the epoch date, not null. One
	 * contact lookup by uid runs per row; with no contact, relationType is 1.
	 */
	private aduserinfo cursorToUserInfo(Cursor cursor){
		aduserinfo userinfo=new aduserinfo();
		userinfo.uid=cursor.getInt(0);
		userinfo.euid=cursor.getInt(1);
		userinfo.userName=cursor.getString(2);
		userinfo.realName=cursor.getString(4);
		userinfo.sex=cursor.getInt(5);
		userinfo.bornYear=cursor.getInt(6);
		userinfo.bornMonth=cursor.getInt(7);
		userinfo.bornDay=cursor.getInt(8);
		userinfo.mobileNo=cursor.getString(9);
		userinfo.jobPhone=cursor.getString(10);
		userinfo.homePhone=cursor.getString(11);
		userinfo.address=cursor.getString(12);
		userinfo.emergencyContact=cursor.getString(13);
		userinfo.emergencyContactPhone=cursor.getString(14);
		userinfo.mate=cursor.getString(15);
		userinfo.mateContactPhone=cursor.getString(16);
		userinfo.nativePlace=cursor.getString(17);
		userinfo.idCardNo=cursor.getString(18);
		userinfo.hobby=cursor.getString(20);
		userinfo.email=cursor.getString(28);
		userinfo.headPic=cursor.getString(29);
		userinfo.sign=cursor.getString(30);
		userinfo.dynamic=cursor.getInt(31);
		userinfo.newTopicCount=cursor.getInt(32);
		userinfo.lastUpdate=new Date(cursor.getLong(33));
		userinfo.isReg=1;
		userinfo.birthday=cursor.getString(35);
		userinfo.company=cursor.getString(36);
		userinfo.job=cursor.getString(37);
		userinfo.homeTel=cursor.getString(38);
		userinfo.remarks=cursor.getString(39);
		userinfo.father=cursor.getString(40);
		userinfo.fatherContact=cursor.getString(41);
		userinfo.fatherCompany=cursor.getString(42);
		userinfo.mother=cursor.getString(43);
		userinfo.motherContact=cursor.getString(44);
		userinfo.motherCompany=cursor.getString(45);
		userinfo.companyEmail=cursor.getString(46);
		userinfo.companyId=cursor.getInt(47);
		userinfo.companyPhone=cursor.getString(48);
		userinfo.emergencyContactRel=cursor.getInt(49);
		userinfo.mateCompany=cursor.getString(50);
		userinfo.userType=cursor.getInt(51);
		userinfo.serverId=cursor.getInt(52);
		userinfo.extData=cursor.getString(53);
		userinfo.invite=cursor.getInt(54);
		userinfo.id=cursor.getInt(55);
		contactinfo ci=DaoManager.getContactDao().getContactBySid(userinfo.uid);
		if(ci==null){
			userinfo.relationType=1;
		}else{
			userinfo.relationType=ci.relationType;
		}
		return userinfo;
	}
	
	//查询用户的拓展信息
	private List loadUserExtras(int uId){
		// The name column holds the numeric field id, parsed with Integer.parseInt, which throws
		// on non-numeric text. A second query per entry fills the name from the namd column, and
		// an entry with no match keeps a null name, so n entries cost n+1 queries.
		List<GroupMember> gml = new ArrayList<GroupMember>();//用户的拓展信息列表
        Cursor cn=this.userProvider.queryUserExInfo(new String[] { "uid","name", "value" }, "uid=?",
                    new String[] { String.valueOf(uId) }, null);
        while(cn.moveToNext()){
            GroupMember gm = new GroupMember();
            gm.fieldId=Integer.parseInt(cn.getString(1));
            gm.value=cn.getString(2);
            gml.add(gm);
        }
        cn.close();
        //查询拓展信息列表中的名称
        for(int i=0;i<gml.size();i++){
            Cursor ct = this.userProvider.queryInfoFrame(new String[] {"namd"}, "id=?", new String[] {String.valueOf(gml.get(i).fieldId)}, null);
            if(ct.moveToNext()){
            	gml.get(i).name=ct.getString(0);
            }
            ct.close();
        }                        
                    
        return gml;
	}
	
	public aduserinfo findUserByPhone(String phone){
		aduserinfo ua=null;
		Cursor cr=this.userProvider.queryUser(columnNames,"MobileNo=?",new String[] { phone },null);
		// Every matching row is converted but only the last is kept, so with a duplicate phone
		// number the last row the helper returns wins; extras load only when a row matched.
		while(cr.moveToNext()){
			ua= cursorToUserInfo(cr);
        }
		cr.close();
		if(ua!=null){
			ua.extInfos=loadUserExtras(ua.uid);
		}
		return ua;
	}
	
	/**
	 * Closes the helper's databases; no rows are removed.
	 */
	public void clearUsers() {
		this.userProvider.closeDatabases();
	}
	

	/**
	 * Matches ServerId against the uid argument, not ui.uid, which is written to the uid column.
	 * headpic is written only when non-empty, so a blank value keeps the stored picture; Invite is
	 * always set to 1.
	 */
	public void updateServerUser(int uid, aduserinfo ui) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("uid",ui.uid);
		contentValues.put("euid",ui.euid);
		contentValues.put("UserName",ui.userName);
		contentValues.put("RealName",ui.realName);
		contentValues.put("Sex",ui.sex);
		contentValues.put("BornYear",ui.bornYear);
		contentValues.put("BornMonth",ui.bornMonth);
		contentValues.put("BornDay",ui.bornDay);
		contentValues.put("MobileNo",ui.mobileNo);
		contentValues.put("JobPhone",ui.jobPhone);
		contentValues.put("HomePhone",ui.homePhone);
		contentValues.put("Address",ui.address);
		if(ui.headPic!=null && !ui.headPic.equals(""))
		  contentValues.put("headpic",ui.headPic);
		contentValues.put("sign",ui.sign);
		contentValues.put("Invite",1);
		if (contentValues != null) {
            this.userProvider.updateUser(contentValues,
            		"ServerId=?",
                    new String[] {String.valueOf(uid)});
        }
	
	}

	/**
	 * exceptuids is the where clause and sids its arguments; returns true whenever deleteUser
	 * returns without throwing.
	 */
	public boolean deleteUsers(String exceptuids, String[] sids) {
        boolean success = false;
        this.userProvider.deleteUser(exceptuids, sids);
        success = true;
        return success;
	}
	
    /**
     * For "3, 7,9" the pieces are trimmed to 3, 7 and 9 and the clause becomes companyId not in
     * (?,?,?), with the values bound, not joined into SQL. Input that CommonUtils.isNotEmpty
     * rejects deletes nothing and returns false.
     */
    public boolean deleteUsersNotIn(String uids) {
        boolean sucess = false;
        if (CommonUtils.isNotEmpty(uids)) {
            String[] ids = uids.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ids[i].trim();
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            sucess = deleteUsers("companyId not in (" + placeholders + ")", ids);
        }
        return sucess;
    }
}
