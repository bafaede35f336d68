/*
 * Plain Serializable record of public fields, with no methods or behaviour of its own.
 */
package com.obtanex.ui.group;

import java.io.Serializable;

public class OrgExtraInfo implements Serializable{
	public int id;
	public String name;
	public String description;
	public String createTime;
	public String ownerName;
	public String avatarUrl;
	public int type;
}
