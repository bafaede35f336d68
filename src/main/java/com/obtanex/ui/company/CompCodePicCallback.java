/*
 * Receives the downloaded company code picture from the fragment's download task, stores the file
 * path on the company record and shows the image.
 */
package com.obtanex.ui.company;

import android.graphics.drawable.Drawable;

import com.obtanex.util.ResultCallback;

import java.io.File;

final class CompCodePicCallback implements ResultCallback
{
	final GetPrivilegeFragment fragment;
	
	CompCodePicCallback(GetPrivilegeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(Object result) 
	{
		// A null result leaves both the stored path and the shown picture unchanged.
		if(result != null)
		{
			fragment.userManager.companyManager.saveCompanyField(fragment.company, ((File)result).getAbsolutePath());					
			fragment.compCodePic.setImageDrawable(Drawable.createFromPath(((File)result).getAbsolutePath()));
		}
	}
}
