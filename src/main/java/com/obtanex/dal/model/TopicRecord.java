/*
 * Serializable topic record with ids, type, flag, state, name, count, text fields, image, order
 * and two dates, all starting at Java defaults.
 */
package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.Date;

public class TopicRecord implements Serializable{
	/** Fields the screens and services read and set. */
	public int id;
	public int resType;

	public int topicId;
	public int topicType;
	public int topicFlag;
	public int topicState;
	public String topicName;
	public int topicCount;
	public String topicExt;
	public String topicContent;
	public String topicImage;
	public int topicOrder;
	public Date topicTime;
	public Date topicUpdate;
}
