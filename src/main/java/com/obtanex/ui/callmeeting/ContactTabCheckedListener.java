/*
 * Keeps the radio tabs and the pager in step. When a tab is checked, the code colours that tab and
 * finds its index in tabViews. It then moves the pager to that page and rebinds the page's contact
 * list if it is a ContactListFragment.
 */
package com.obtanex.ui.callmeeting;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtanex.quameeting.R;

final class ContactTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SelectContactFragment picker;

    ContactTabCheckedListener(SelectContactFragment fragment) {
        picker = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int j;
        // All four radios are reset to black first; the loop below then colours only the checked
        // one.
        picker.sysRadio.setTextColor(picker.getResources().getColor(
                R.color.black));
        picker.compRadio.setTextColor(picker.getResources().getColor(
                R.color.black));
        picker.friendRadio.setTextColor(picker.getResources().getColor(
                R.color.black));
        picker.inputRadio.setTextColor(picker.getResources().getColor(
                R.color.black));
        // A radio's position in tabViews is the pager page it selects.
        for (j=0; j<picker.tabViews.size(); j++) {
            RadioButton radiobutton = (RadioButton) picker.tabViews.get(j);

            if (radiobutton.getId() == i) {

                radiobutton.setTextColor(picker.getResources().getColor(
                        R.color.qm_item_blue_6fd1ea));
                picker.viewPager.setCurrentItem(j);
                try {
                    // A page the adapter has not built yet is still null, so the instanceof test
                    // skips it.
                    if (picker.pagerAdapter.fragments[j] instanceof ContactListFragment) {
                        ((ContactListFragment)picker.pagerAdapter.fragments[j]).refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                radiobutton.setTextColor(picker.getResources().getColor(
                        R.color.black));
            }

        }

    }
}
