/*
 * Clear button handler that hides the search results layout, empties the search field and hides
 * the clear button itself.
 */
package com.obtanex.ui.call;

import android.view.View;

final class PhoneSearchClearListener implements View.OnClickListener {
    final CallChoosePhoneContactActivity activity;

    PhoneSearchClearListener(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchLayout.setVisibility(View.GONE);
        activity.searchEdit.setText("");
        activity.clearSearchButton.setVisibility(View.GONE);
    }
}
