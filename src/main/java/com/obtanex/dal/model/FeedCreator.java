/*
 * Serializable author of a feed item, holding id, name and avatar, with the strings starting
 * empty.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class FeedCreator implements Serializable {
	public int creatorId;
	public String creatorName = "";
	public String creatorAvatar = "";
}
