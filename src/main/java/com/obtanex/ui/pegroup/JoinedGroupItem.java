package com.obtanex.ui.pegroup;

import com.obtanex.dal.model.GroupInfo2;

/**
 * One row of the joined tab: a company group under its company's name.
 */
final class JoinedGroupItem {
  final PegroupCreateAndJoinFragment fragment;
  final String companyName;
  final GroupInfo2 group;

  JoinedGroupItem(PegroupCreateAndJoinFragment fragment, String companyName, GroupInfo2 group) {
    this.fragment = fragment;
    this.companyName = companyName;
    this.group = group;
  }
}
