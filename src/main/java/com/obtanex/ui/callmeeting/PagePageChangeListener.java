/*
 * Keeps the tabs in step with pager swipes. Selecting a page clears the search text, checks the
 * matching radio, and hides the search box on the "input" tab.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.RadioButton;

import com.obtanex.util.CommonUtils;

final class PagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final SelectContactFragment picker;

    PagePageChangeListener(SelectContactFragment fragment) {
        picker = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        // The search text is cleared so a query typed on one tab does not carry over.
        if(CommonUtils.isNotEmpty(picker.searchView.getText().toString())) {
            picker.searchView.setText(null); //清除搜索框
        }
        //check radio, if it does not checked
        if ( (i >=0) && (i < picker.tabViews.size()) ) {
            // The radio is checked only when it is not checked already. Checking it fires
            // ContactTabCheckedListener, which moves to this same page.
            if( !((RadioButton)picker.tabViews.get(i)).isChecked() ) {
                ((RadioButton)picker.tabViews.get(i)).setChecked(true);
            }

            if (picker.tabKeys[i].equals("input")) {
                picker.searchView.setVisibility(View.GONE);
            } else {
                picker.searchView.setVisibility(View.VISIBLE);
            }
        }
    }
}
