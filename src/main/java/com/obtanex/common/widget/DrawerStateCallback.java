/*
 * Callback with two no-argument methods reporting that a drawer opened or closed.
 */
package com.obtanex.common.widget;

public interface DrawerStateCallback {

    void onOpen();

    void onClose();
}
