/*
 * Holds paging counters, built either empty or from a JSON object. parseJson copies only the keys
 * that JsonUtil.isNullOrEmpty does not flag, so any other counter stays 0.
 */
package com.obtanex.dal.model;

import com.obtanex.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo implements Serializable {
	private int total; //总记录数
	private int pagesize; //页大小
	private int totalpage; //总页数
	private int curpage; //当前页码
	
	public PageInfo(){
		
	}
	
	public PageInfo (JSONObject json) throws JSONException {
		parseJson(json);
	}
	
	/**
	 * A value that is present but not numeric makes getInt throw JSONException, which reaches the
	 * constructor's caller. For example, {"total":45,"curpage":2} gives total 45 and curpage 2,
	 * while totalpage and pagesize stay 0.
	 */
	private void parseJson(JSONObject json) throws JSONException{
		if(!JsonUtil.isNullOrEmpty(json, "total")) this.total = json.getInt("total");
		if(!JsonUtil.isNullOrEmpty(json, "curpage")) this.curpage = json.getInt("curpage");
		if(!JsonUtil.isNullOrEmpty(json, "totalpage")) this.totalpage = json.getInt("totalpage");
		if(!JsonUtil.isNullOrEmpty(json, "pagesize")) this.pagesize = json.getInt("pagesize");
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

}
