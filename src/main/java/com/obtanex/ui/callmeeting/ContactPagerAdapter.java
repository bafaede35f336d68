package com.obtanex.ui.callmeeting;

import android.support.v4.app.Fragment;

/**
 * Caches one fragment per tab key, so each page is created once and reused, which lets
 * ContactTabCheckedListener reach it through fragments.
 */
public class ContactPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    Fragment[] fragments;
    final SelectContactFragment picker;
    SelectContactFragment listener;

    public ContactPagerAdapter(SelectContactFragment radioTabMangerPickFragment, android.support.v4.app.FragmentManager fragmentmanager, SelectContactFragment listener) {
        super(fragmentmanager);
        picker = radioTabMangerPickFragment;
        fragments = new Fragment[picker.tabKeys.length];

        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments[i] == null)
        {
            // Every other position builds a ContactListFragment from its tab key, so the tabKeys
            // order must leave slot 3 for this tab.
            if (i == 3) {//catogary == 3 is add contact tab
                fragments[i] = AddContactFragment.newInstance();
                ((AddContactFragment)fragments[i]).setListener(listener);
            }
            else
            {
                fragments[i] = ContactListFragment.newInstance(picker.tabKeys[i], listener);
            }
        }

        return fragments[i];
    }

    @Override
    public int getCount() {
        return picker.tabKeys.length;
    }

}
