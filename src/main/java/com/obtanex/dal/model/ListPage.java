package com.obtanex.dal.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * items stays null until it is filled, and may hold any element type.
 */
public class ListPage implements Serializable{
	/** Fields the screens and services read and set. */
	public String currentPage;

	public int total;
	public int curPage;
	public int totalPage;
	public int pageSize;
	public ArrayList items = null;//any type
}
