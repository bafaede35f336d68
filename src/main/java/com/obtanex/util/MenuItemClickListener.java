/*
 * Handles taps on the menu list. It reports the tapped row's index to a MenuCallback, dismisses
 * the dialog and returns focus to the list.
 */
package com.obtanex.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final String filter;
    final MenuCallback callback;
    final Dialog dialog;
    final ListView listView;

    MenuItemClickListener(String filter, MenuCallback callback, Dialog dialog, ListView listView)
    {
        this.filter = filter;
        this.callback = callback;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With a non-empty filter, positions are reported one lower: tapping position 3 gives 2.
        // Position 0 still falls to the else branch and gives 0.
        if(filter != null && !filter.equals("") && position-1>=0)
        {
            callback.onItemSelected(position-1);
            dialog.dismiss();
            listView.requestFocus();
        } else
        {
            callback.onItemSelected(position);
            dialog.dismiss();
            listView.requestFocus();
        }
    }
}
