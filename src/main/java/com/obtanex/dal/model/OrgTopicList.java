/*
 * Holds an organisation's topic list and header topic; the constructor sets both references to
 * null explicitly.
 */
package com.obtanex.dal.model;

import java.util.List;

public class OrgTopicList {
	public orgtopicinfo orgTopic;
	
	public int orgId;
	public List topics;
	public int orgType;
	public int orgCount;
	
	public int orgState = 0;
	
	public OrgTopicList(){
		this.topics = null;
		this.orgTopic = null;
	}
}
