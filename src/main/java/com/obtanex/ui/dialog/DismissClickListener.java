/*
 * Button listener for a dialog: whichever button it is attached to, and whatever the which index,
 * it simply dismisses that dialog.
 */
package com.obtanex.ui.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
        final DialogListAdapter owner;

        DismissClickListener(DialogListAdapter owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
