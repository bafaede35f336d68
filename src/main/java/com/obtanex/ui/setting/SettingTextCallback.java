/*
 * Callback interface through which a caller receives one text result.
 */
package com.obtanex.ui.setting;

public interface SettingTextCallback
{
	void onResult(String text);
}
