package com.obtanex.ui.pegroup;

/**
 * A screen that redraws its contact list itself when a contact is checked or unchecked.
 */
interface DataRefreshable {
  void refreshAdapter();
}
