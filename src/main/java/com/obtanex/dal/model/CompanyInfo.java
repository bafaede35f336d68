package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A company (table company).
 */
public class CompanyInfo implements Serializable {
	public String avatarUrl;
	public String codePicPath;
	public String codePicUrl;
	public String compCodePath;
	public String compCodeUrl;
	public String compIcon;
	public int compId;
	public String compName;
	public String compSharePicUrl;
	public String compShareUrl;
	public String compSign;
	public int compType;
	public int compUid;
	public String compUrl;
	public String companyName;
	public int createUid;
	public String description;
	public int flag;
	public int groupId;
	public String groupName;
	public int id;
	public int lastMsgId;
	public Date lastUpdateTime;
	public String localPath;
	public String logoPath;
	public int newMsg;
	public String qrcodePath;
	public String remark;
	public String sharePicPath;
	public String shareUrl;
	public int status;
	public int topicId;
	public int type;
	public String urlPath;
}
