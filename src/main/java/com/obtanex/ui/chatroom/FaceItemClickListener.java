/*
 * Handles taps on the emoji grid by reading the tapped name from the fragment's emojiAdapter. The
 * entry equal to "删除" calls selectListener.onDelete, and any other entry calls onSelect with the
 * name. Nothing happens while the fragment has no selectListener.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.AdapterView;

final class FaceItemClickListener implements AdapterView.OnItemClickListener{
    final ThemeDiscussAddContentFragment fragment;

    FaceItemClickListener(ThemeDiscussAddContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = (String) fragment.emojiAdapter.getItem(position);

        if (code.equals("删除")) {
            if (fragment.selectListener != null) {
                fragment.selectListener.onDelete();
            }
        }else {
            if (fragment.selectListener != null) {
                fragment.selectListener.onSelect(code);
            }
        }
    }
}
