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
        JSONObject obj1;
        try{
        	// Only errorType 1 is handled. Any other result, or a cast or JSON error, leaves the
        	// screen unchanged.
        	result = (HttpResult)obj;
        	if (result.errorType == 1)
        	{
        		obj1 = new JSONObject(result.errorMessage);
        		if (obj1.getInt("st") == 1)
        		{
        			// Non-admins get tab 0 with the service phone. Admins get tab 1 with the
        			// account list.
        			if (obj1.getInt("isadmin") != 1)
        			{
        				activity.tabIndex = 0;
        				activity.servicePhone = obj1.getString("servicephone");
        				activity.switchTab(activity.tabIndex);
        			} else
        			{
        				activity.tabIndex = 1;
        				JSONArray obj2 = obj1.getJSONArray("list");
        				if (obj2 != null)
        				{
        					int k = 0;
        					// Each entry maps uid, name, phone, ava and isallot onto a ListItem
        					// appended to accounts. Existing items are not cleared first.
        					while (k < obj2.length()) 
        					{
        						JSONObject obj3 = obj2.getJSONObject(k);
        						ListItem obj4 = new ListItem();
        						obj4.itemId = obj3.getInt("uid");
        						obj4.itemName = obj3.getString("name");
        						obj4.itemValue = obj3.getString("phone");
        						obj4.itemDesc = obj3.getString("ava");
        						obj4.itemState = obj3.getInt("isallot");
        						activity.accounts.add(obj4);
        						k++;
        					}
        				}
        				activity.switchTab(activity.tabIndex);
        			}
        		} else
        		{
        			// The current tab is shown before tabIndex is reset to 0. A duration of 0 is
        			// Toast.LENGTH_SHORT.
        			activity.switchTab(activity.tabIndex);
        			Toast.makeText(activity, obj1.getString("msg"), 0).show();
        			activity.tabIndex = 0;
        		}
        	}
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
