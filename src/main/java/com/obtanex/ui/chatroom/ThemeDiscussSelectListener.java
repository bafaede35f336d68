/*
 * Receives emoji picks from the face grid: onSelect with the chosen name, or onDelete for the
 * delete entry.
 */
package com.obtanex.ui.chatroom;

public interface ThemeDiscussSelectListener {
    void onSelect(String code);

    void onDelete();
}
