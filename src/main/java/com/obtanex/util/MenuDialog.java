/*
 * Builds and shows a bottom-anchored menu dialog. Rows come from MenuListAdapter, and a cancel
 * label is read from resources. MenuItemClickListener turns taps into a callback index and then
 * dismisses the dialog. The shown Dialog is returned so callers can dismiss it themselves.
 */
package com.obtanex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtanex.quameeting.R;

public final class MenuDialog
{
	public static Dialog showMenu(Context context, 
			String delMessage,
			String[] elements, String filter, MenuCallback callback)
	{
		// This is the same as showMenuWithCancel without a cancel listener.
		return showMenuWithCancel(context, delMessage, elements, filter, callback, null);
	}

	public static Dialog showMenuWithCancel(Context context, 
			String delMessage,
			String[] elements, String filter, MenuCallback callback, DialogInterface.OnCancelListener cancel)
	{
        String cancelGroupName = context.getString(R.string.app_cancel);
		Dialog menuDialog = new Dialog(context,
                R.style.MMTheme_DataSheet);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.alert_dialog_menu_layout, null);

		// setup the list view
		layout.setMinimumWidth(10000);
		final ListView list = (ListView) layout.findViewById(R.id.content_list);
		list.setAdapter(new MenuListAdapter(context, delMessage, elements, filter, cancelGroupName));
		list.setDividerHeight(0);

		// delMessage is passed as the listener's filter, so a non-empty delMessage shifts reported
		// indices down by one.
		list.setOnItemClickListener(new MenuItemClickListener(delMessage, callback, menuDialog, list));

		// set the layout of the window
		WindowManager.LayoutParams lp = menuDialog.getWindow().getAttributes();
		lp.x = 0;
		// With bottom gravity and a large negative y offset, the dialog sits flush at the bottom
		// of the screen.
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		menuDialog.onWindowAttributesChanged(lp);		
		// Touching outside cancels the dialog, which fires the cancel listener when one was given.
		menuDialog.setCanceledOnTouchOutside(true);

		if(cancel != null)
		{
			menuDialog.setOnCancelListener(cancel);
		}
		
		menuDialog.setContentView(layout);
		menuDialog.show();
		return menuDialog;
	}
}
