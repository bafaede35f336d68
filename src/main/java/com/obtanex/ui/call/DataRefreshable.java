/*
 * Implemented by a context that ContactSelectListener calls to redraw after a selection change.
 */
package com.obtanex.ui.call;

interface DataRefreshable {

    void refresh();
}
