package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A company employee (table employee).
 */
public class CompanyMember implements Serializable {
	public String compAddr;
	public int compId;
	public String compName;
	public int contactId;
	public Date ctime;
	public String email;
	public int flag;
	public int id;
	public boolean isSip;
	public int newMsgCount;
	public String phone;
	public String pic;
	public String pinyin;
	public int recordId;
	public String remark;
	public int role;
	public int serverId;
	public boolean sipOnline;
	public int status;
	public int syncFlag;
	public int uid;
	public String uname;
}
