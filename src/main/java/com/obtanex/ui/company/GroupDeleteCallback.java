/*
 * After a group delete, shows a success toast, removes the fragment's current group from its group
 * list, and clears the selection by passing null to selectGroup. The result value is not read.
 */
package com.obtanex.ui.company;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class GroupDeleteCallback implements ResultCallback {
    final CompanyDetailFragment fragment;
    
    GroupDeleteCallback (final CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        Toast.makeText(fragment.getActivity(), "成功删除组", Toast.LENGTH_SHORT).show();
        fragment.groups.remove(fragment.currentGroup);
        fragment.selectGroup(null);
    }
}
