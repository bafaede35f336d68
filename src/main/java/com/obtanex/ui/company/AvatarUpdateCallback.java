/*
 * Takes the File returned by an avatar pick, saves its absolute path on the fragment's company
 * record, and shows that image in the fragment's avatar view.
 */
package com.obtanex.ui.company;

import android.graphics.drawable.Drawable;

import com.obtanex.util.ResultCallback;

import java.io.File;

final class AvatarUpdateCallback implements ResultCallback {
    final CompanyDetailFragment fragment;
    
    AvatarUpdateCallback (final CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        // A null result changes neither the stored path nor the view. A non-null result must be a
        // File, or the cast throws.
        if (result != null) {
            fragment.userManager.companyManager.saveCompanyField(fragment.companyInfo, ((File)result).getAbsolutePath());
            fragment.companyAvatarView.setImageDrawable(Drawable.createFromPath(((File)result)
                    .getAbsolutePath()));
        }
    }
}
