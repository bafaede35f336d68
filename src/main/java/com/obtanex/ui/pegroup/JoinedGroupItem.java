package com.obtanex.ui.pegroup;

import com.obtanex.dal.model.AdGroup;

/**
 * One row of the joined tab: a company group under its company's name.
 */
final class JoinedGroupItem {
  final PegroupCreateAndJoinFragment fragment;
  final String companyName;
  final AdGroup group;

  JoinedGroupItem(PegroupCreateAndJoinFragment fragment, String companyName, AdGroup group) {
    this.fragment = fragment;
    this.companyName = companyName;
    this.group = group;
  }
}
