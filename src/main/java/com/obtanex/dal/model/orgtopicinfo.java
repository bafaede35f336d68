package com.obtanex.dal.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A topic of an organisation.
 */
public class orgtopicinfo implements Serializable {
	public Date addTime;
	/** The first picture once loaded, kept for later views of the topic. */
	public transient Bitmap bitmap;
	public String content;
	public String id;
	public List images;
	public int orgId;
	public int replyCount;
	public String userIcon;
	public String userName;
}
