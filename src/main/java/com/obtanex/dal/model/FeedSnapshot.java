/*
 * Extends CompanyInfo with feed and message summary fields.
 */
package com.obtanex.dal.model;

import java.util.Date;

public class FeedSnapshot  extends CompanyInfo{
	/** Fields the screens and services read and set. */
	public String iconUrl;
	public String lastContent;
	public String lastMessage;
	public Date lastMessageTime;
	public Date lastSendTime;
	public String lastSubject;
	public String senderName;
	public String sourceName;

		public String title;
		public String content;
		public Date createTime;
		
		/**
		 * Copies seven inherited fields from ci. The fields declared in this class, such as title,
		 * content and createTime, are left unchanged.
		 */
		public void copyFrom(CompanyInfo ci) {
			this.id = ci.id;
			this.type = ci.type;
			this.compName = ci.compName;
			this.compIcon = ci.compIcon;
			this.description = ci.description;
			this.status = ci.status;
			this.remark = ci.remark;
		}
}
