/*
 * Cache entry holder whose three strings start empty rather than null.
 */
package com.obtanex.dal.model;

public class CacheRecord {
	
	public int cacheId;
	public int cacheType;
	public String cacheKey = "";
	public String cacheValue = "";
	public String cacheExt = "";
	public long cacheTime;
	public int cacheState;
	
}
