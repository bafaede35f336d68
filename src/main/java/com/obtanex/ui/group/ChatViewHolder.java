/*
 * Holds a chat row's right-hand and left-hand views, found once per inflated row so recycled rows
 * can reuse them without further lookups.
 */
package com.obtanex.ui.group;

import android.view.View;

class ChatViewHolder {

    final ChatroomAdapter adapter;

    View rightView;

    View leftView;

    ChatViewHolder(ChatroomAdapter adapter) {
        this.adapter = adapter;
    }
}
