/*
 * Handles a click on a contact row tagged with its contactinfo. It updates the ContactAdapter's
 * selectedNumbers map, keyed by mobile, and then triggers a redraw.
 */
package com.obtanex.ui.call;

import android.view.View;

import com.obtanex.dal.model.contactinfo;

final class ContactSelectListener implements View.OnClickListener {


    final ContactAdapter adapter;

    ContactSelectListener(ContactAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        contactinfo info = (contactinfo) v.getTag();
        // In this branch, a click on an unselected contact clears the map before adding it, and a
        // click on the selected one changes nothing, so the map is never emptied here.
        if(adapter.checkable){
            // 只是选择单个select紧跟该用户
            if(!adapter.selectedNumbers.containsKey(info.mobile)){
                adapter.selectedNumbers.clear();
                adapter.selectedNumbers.put(info.mobile, info);
            }
        }else{
            // 可以多选的
            // 检查是否已经存在
            if(adapter.selectedNumbers.get(info.mobile) == null) {
                adapter.selectedNumbers.put(info.mobile, info);
            }else{
                adapter.selectedNumbers.remove(info.mobile);
            }
        }
        // A context that implements DataRefreshable is asked to refresh; otherwise only this
        // adapter is redrawn.
        if(adapter.context instanceof DataRefreshable){
            ((DataRefreshable)adapter.context).refresh();
        }else{
            adapter.notifyDataSetChanged();
        }
    }

}
