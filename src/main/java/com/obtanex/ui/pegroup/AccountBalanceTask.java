package com.obtanex.ui.pegroup;

/**
 * The person-group screen's two tabs: groups I created and groups I joined.
 */
enum AccountBalanceTask {
  MY_CRETE, MY_JOIN
}
