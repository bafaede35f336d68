/*
 * Finishes the privilege text download started by loadPrivInfo. On a "1" result it re-reads the
 * stored text and shows it formatted; otherwise it shows a load failure message.
 */
package com.obtanex.ui.company;

import com.obtanex.quameeting.R;
import com.obtanex.util.ResultCallback;
import com.obtanex.util.TextFormatter;

final class PrivilegeTextCallback implements ResultCallback 
{
	final GetPrivilegeFragment fragment;
	
	PrivilegeTextCallback(GetPrivilegeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) 
	{
		if(result != null && result.toString().equals("1"))
		{
			//下载成功
			String text = fragment.userManager.companyManager.getPrivilegeShow();
			fragment.privInfoText.setText(TextFormatter.format(text));
		}
		else
		{
			fragment.privInfoText.setText(R.string.cp_get_priv_text_load_fail);
		}
	}
}
