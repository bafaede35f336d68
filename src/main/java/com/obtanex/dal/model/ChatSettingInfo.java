package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * Serializable setting row. settingEnabled defaults to false.
 */
public class ChatSettingInfo implements Serializable {
	/** Fields the screens and services read and set. */
	public int id;

	public int settingId;
	public int settingOrder;
	public int settingType;
	public String settingName;
	public String settingValue;
	public String settingDesc;
	public boolean settingEnabled;
}
