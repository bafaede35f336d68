package com.obtanex.dal.model;

import java.io.Serializable;

/**
 * Serializable setting row. settingEnabled defaults to false.
 */
public class ChatSettingInfo implements Serializable {

	public int settingId;
	public int settingOrder;
	public int settingType;
	public String settingName;
	public String settingValue;
	public String settingDesc;
	public boolean settingEnabled;
}
