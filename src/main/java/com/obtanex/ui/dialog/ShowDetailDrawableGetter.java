/*
 * Supplies the image for embedded picture sources. Every source, whatever its string, gets the
 * owner's show_detail drawable, which is loaded on the first request and cached in the owner's
 * emptyDrawable field for all later calls.
 */
package com.obtanex.ui.dialog;

import android.graphics.drawable.Drawable;

import com.obtanex.quameeting.R;
import com.obtanex.util.DrawableProvider;

final class ShowDetailDrawableGetter implements DrawableProvider {
        final DialogListAdapter owner;

        ShowDetailDrawableGetter(DialogListAdapter owner) {
            super();
            this.owner = owner;
        }

        @Override
        public Drawable getDrawable(String source) {
            // the drawable is loaded once and shared for every source
            if (this.owner.emptyDrawable == null) {
                this.owner.emptyDrawable = this.owner.activity.getResources().getDrawable(R.drawable.show_detail);

                int width = this.owner.emptyDrawable.getIntrinsicWidth();
                int height = this.owner.emptyDrawable.getIntrinsicHeight();
                // Bounds are set to the intrinsic size because a drawable's bounds start empty and
                // inline rendering draws within them. This is done once, together with the load.
                owner.emptyDrawable.setBounds(0, 0, width, height);

            }
            return this.owner.emptyDrawable;
        }
    }
