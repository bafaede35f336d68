/*
 * Click listener that toggles a MultiDirectionSlidingDrawer: it does nothing while the drawer is
 * locked, otherwise it closes an expanded drawer and opens a collapsed one.
 */
package com.obtanex.common.widget;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {

    final MultiDirectionSlidingDrawer owner;

    DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
        owner = drawer;
    }

    public void onClick(View v) {

        if (owner.locked) {

            return;
        }

        if (owner.expanded) {

            owner.close();
        } else {

            owner.open();
        }
    }
}
