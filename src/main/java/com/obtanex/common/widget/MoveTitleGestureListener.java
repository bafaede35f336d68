/*
 * Gesture listener for MoveTitleListView whose onFling returns false in every case, so flings are
 * inspected but never consumed and the list's own fling handling still runs.
 */
package com.obtanex.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MoveTitleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MoveTitleListView owner;

    MoveTitleGestureListener(MoveTitleListView listView) {
        super();

        owner = listView;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {

        }

        return false;
    }
}
