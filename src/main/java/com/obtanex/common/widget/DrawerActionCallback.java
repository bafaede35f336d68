/*
 * Callback exposing one no-argument onAction method for a drawer action.
 */
package com.obtanex.common.widget;

public interface DrawerActionCallback {

    void onAction();
}
