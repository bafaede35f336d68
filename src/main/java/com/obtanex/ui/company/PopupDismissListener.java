/*
 * Popup dismiss listener that hides the fragment's popup background view when the popup closes,
 * but only if that view is currently shown.
 */
package com.obtanex.ui.company;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CompanyDetailFragment fragment;
    
    PopupDismissListener (final CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDismiss() {
        if (fragment.popupBg.isShown()) {
            fragment.popupBg.setVisibility(View.GONE);
        }
    }
}
