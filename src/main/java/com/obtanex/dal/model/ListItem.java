/*
 * Serializable list entry with id, state, name, value and description.
 */
package com.obtanex.dal.model;

import java.io.Serializable;

public class ListItem implements Serializable{
	
	public int itemId;
	public int itemState;
	public String itemName;
	public String itemValue;
	public String itemDesc;
}
