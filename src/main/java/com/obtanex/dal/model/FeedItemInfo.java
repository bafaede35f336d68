/*
 * Serializable feed post with creator, content, pictures, likes, replies and notified users. The
 * creator and every list start as non-null, empty objects.
 */
package com.obtanex.dal.model;

import java.util.List;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FeedItemInfo implements Serializable {
	/** Fields the screens and services read and set. */
	public String userName;

	public int id;
	public Date postTime;
	public FeedCreator creator  = new FeedCreator();
	public String content  ="";
	public ArrayList pictureList   = new ArrayList();
	/**
	 * Nothing here keeps this count equal to likeUsers.size(), and the same holds for replysCount
	 * and replys.
	 */
	public int likeUsersCount;
	public ArrayList likeUsers = new ArrayList();
	public int replysCount;
	public ArrayList replys = new ArrayList();
	public int cSid;
	public String title;
	public ArrayList noticeUsers = new ArrayList();
	
	/**
	 * postTime defaults to the moment of construction.
	 */
	public FeedItemInfo(){
		this.postTime = new Date();
	}
	
	/**
	 * Leaves out userName.
	 */
	public String toString() {
		return "feediteminfo [id=" + id + ", creator="
				+ creator + ", posttime=" + postTime + ", content="
				+ content + ", piclist=" + pictureList + ", likeuserscount="
				+ likeUsersCount + ", likeusers=" + likeUsers
				+ ", replyscount=" + replysCount + ", replys=" + replys
				+ ", cSid=" + cSid + ", title=" + title
				+ ", noticeusers=" + noticeUsers + "]";
	}
}
