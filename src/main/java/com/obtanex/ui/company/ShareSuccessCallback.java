/*
 * Shows the share-success toast on the owning listener's activity when the task result equals "1";
 * any other result shows nothing.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.ResultCallback;

final class ShareSuccessCallback implements ResultCallback
{

    final ShareAccountClickListener owner;

    ShareSuccessCallback(ShareAccountClickListener shareaccountclicklistener)
    {
        owner = shareaccountclicklistener;
    }

    @Override
    public void onResult(Object obj)
    {
        // The toast text comes from the cp_manage_comp_shareaccount_success string resource.
        if(obj.equals("1"))
            Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.cp_manage_comp_shareaccount_success).toString(), Toast.LENGTH_SHORT).show();
    }
}
