package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.List;
import java.util.Date;

/**
 * A user profile (table lingxi_aduser).
 */
public class aduserinfo implements Serializable {
	public String address;
	public String birthday;
	public int bornDay;
	public int bornMonth;
	public int bornYear;
	public String company;
	public String companyEmail;
	public int companyId;
	public String companyPhone;
	public String detail;
	public int dynamic;
	public String email;
	public String emergencyContact;
	public String emergencyContactPhone;
	public int emergencyContactRel;
	public int euid;
	public String extData;
	public List extInfos;
	public String father;
	public String fatherCompany;
	public String fatherContact;
	public int gender;
	public String headPic;
	public String hobby;
	public String homePhone;
	public String homeTel;
	public int id;
	public String idCardNo;
	public int invite;
	public int isReg;
	public String job;
	public String jobPhone;
	public Date lastUpdate;
	public String mate;
	public String mateCompany;
	public String mateContactPhone;
	public String mobileNo;
	public String mother;
	public String motherCompany;
	public String motherContact;
	public String name;
	public String nativePlace;
	public int newTopicCount;
	public String realName;
	public int relationType;
	public String remarks;
	public int sendMethod;
	public int sendType;
	public int serverId;
	public int sex;
	public String sign;
	public int uid;
	public String userName;
	public int userType;
}
