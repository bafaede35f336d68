/*
 * Refreshes the employee list when the watched data changes. It requeries the activity's cursor,
 * updates the member count text, and closes the activity once no members remain.
 */
package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;
import android.widget.Toast;

import com.obtanex.quameeting.R;

final class EmplCursorObserver extends ContentObserver
{
	final EmplManageActivity activity;

	EmplCursorObserver(EmplManageActivity activity, Handler handler) 
	{
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) 
	{
		// Nothing runs after the activity has closed its cursor.
		if(!activity.cursor.isClosed())
		{
			activity.cursor.requery();
			activity.sizeText.setText(activity.getString(R.string.cp_manage_empl_size, activity.cursor.getCount()));

			if(activity.cursor.getCount() <= 0)
			{
				Toast.makeText(activity, "您已经退出该企业!", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}
}
