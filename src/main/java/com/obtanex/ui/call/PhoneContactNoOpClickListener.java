/*
 * Click listener whose onClick does nothing, so a view given it takes clicks with no effect.
 */
package com.obtanex.ui.call;

import android.view.View;

final class PhoneContactNoOpClickListener implements View.OnClickListener {
    final CallChoosePhoneContactActivity activity;

    PhoneContactNoOpClickListener(CallChoosePhoneContactActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // 不接受任何点击事件
    }
}
