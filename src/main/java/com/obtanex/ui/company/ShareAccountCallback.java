/*
 * Reads the share-account reply and drives the tab shown by CompShareAccountActivity. With
 * errorType 1 and st 1, a non-admin (isadmin not 1) gets tab 0 and the service phone. An admin
 * gets tab 1, and every entry of list is appended to accounts as a ListItem. An st other than 1
 * redraws the current tab, shows msg and resets tabIndex to 0. Any other errorType changes
 * nothing.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.dal.model.ListItem;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareAccountCallback implements ResultCallback{
	final CompShareAccountActivity activity;
	ShareAccountCallback(CompShareAccountActivity shareActivity)
    {
        activity = shareActivity;
    }

	@Override
    public void onResult(Object obj)
    {
        HttpResult result;
        JSONObject json;
        try{
        	result = (HttpResult)obj;
        	if (result.errorType == 1)
        	{
        		json = new JSONObject(result.errorMessage);
        		if (json.getInt("st") == 1)
        		{
        			if (json.getInt("isadmin") != 1)
        			{
        				activity.tabIndex = 0;
        				activity.servicePhone = json.getString("servicephone");
        				activity.switchTab(activity.tabIndex);
        			} else
        			{
        				activity.tabIndex = 1;
        				JSONArray list = json.getJSONArray("list");
        				if (list != null)
        				{
        					int k = 0;
        					// Each entry must have uid, name, phone, ava and isallot. A missing
        					// key throws, which stops the loop, keeps the items already added to
        					// accounts and skips switchTab.
        					while (k < list.length()) 
        					{
        						JSONObject entry = list.getJSONObject(k);
        						ListItem item = new ListItem();
        						item.itemId = entry.getInt("uid");
        						item.itemName = entry.getString("name");
        						item.itemValue = entry.getString("phone");
        						item.itemDesc = entry.getString("ava");
        						item.itemState = entry.getInt("isallot");
        						activity.accounts.add(item);
        						k++;
        					}
        				}
        				activity.switchTab(activity.tabIndex);
        			}
        		} else
        		{
        			// The current tab is shown before tabIndex is reset to 0.
        			activity.switchTab(activity.tabIndex);
        			Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
        			activity.tabIndex = 0;
        		}
        	}
        }
        catch(Exception e)
        {
            // Any exception, including an argument that is not an HttpResult, is only logged.
            e.printStackTrace();
        }
    }
}
