/*
 * Tag holder with id, name, type, count and colour.
 */
package com.obtanex.dal.model;

public class UserTag {
	
    public int tagId;
    public String tagName;
    public int tagType;
    public int tagCount;
    public String tagColor;
}
