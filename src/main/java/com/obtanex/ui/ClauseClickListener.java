/*
 * Opens the registration agreement in WebViewActivity when tapped, passing the page address and
 * title from string resources as the "url" and "title" extras.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.view.View;

import com.obtanex.quameeting.R;

final class ClauseClickListener implements View.OnClickListener {
    final RegistFirstActivity activity;

    ClauseClickListener(RegistFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", activity.getString(R.string.regist_clause_url));
        intent.putExtra("title", activity.getString(R.string.regist_agreement_clause_url));
        activity.activity.startActivity(intent);
    }
}
