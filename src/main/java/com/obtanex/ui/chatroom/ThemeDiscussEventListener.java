/*
 * Callback that reports an event as an integer type plus any number of parameters.
 */
package com.obtanex.ui.chatroom;

public interface ThemeDiscussEventListener {
    void onEvent(int type, Object... params);
}
