package com.obtanex.dal.model;

import java.util.Date;

/**
 * cacheTime is a raw long. The strings default to empty.
 */
public class CacheRecord {
	/** Fields the screens and services read and set. */
	public String balance;
	public int cached;
	public String content;
	public Date time;
	public String type;

	public int cacheId;
	public int cacheType;
	public String cacheKey = "";
	public String cacheValue = "";
	public String cacheExt = "";
	public long cacheTime;
	public int cacheState;
	
}
