/*
 * Backs the create-and-join screen's list and switches its content by the fragment's currentTab.
 * In the MY_CRETE tab it shows the created groups followed by recommended records, with a section
 * label above the first recommended row. In the MY_JOIN tab it shows joined groups, with a company
 * label wherever the company changes. JoinListHandler fills the lists and the fragment handles
 * every click; each clickable view is tagged with its row's item so the fragment knows which group
 * was hit.
 */
package com.obtanex.ui.pegroup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.LineRelativeLayout;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

class PegroupListAdapter extends BaseAdapter {
  private List joinList = new ArrayList();
  /**
   * Package-private because GroupNameUpdateCallback reads and updates its items in place.
   */
  List createdList = new ArrayList();
  private List recommendedList = new ArrayList();
  final PegroupCreateAndJoinFragment fragment;

  public PegroupListAdapter(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
    // Registers the picture callback that updates createdList as group pictures arrive.
    fragment.avatarLoader.setCallback(new GroupNameUpdateCallback(this, fragment));
  }

  public void setJoinList(List list) {
    // A null list keeps the previous contents.
    if (list != null) {
      joinList = list;
    }
  }

  public void setItems(List list, List extraList) {
    if (list != null) {
      createdList = list;
    }
    if (extraList != null) {
      recommendedList = extraList;
    }
    // Records where the recommended rows start, and getView shows the recommended label at that
    // position. It is recomputed on every call, even when only extraList changed.
    fragment.pendingCount = createdList.size();
  }

  public int getCount() {
    // Any tab other than these two shows no rows.
    if (fragment.currentTab == AccountBalanceTask.MY_CRETE) {
      return createdList.size() + recommendedList.size();
    } else if (fragment.currentTab == AccountBalanceTask.MY_JOIN) {
      return joinList.size();
    }
    return 0;
  }

  public Object getItem(int position) {
    if (fragment.currentTab == AccountBalanceTask.MY_CRETE) {
      // Positions past the created groups index into recommendedList. With 3 created and 2
      // recommended, position 4 returns recommendedList item 1.
      if (position + 1 > createdList.size()) {
        return recommendedList.get(position - createdList.size());
      } else {
        return createdList.get(position);
      }
    }
    // Every tab other than MY_CRETE reads the joined list.
    return joinList.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ListItemViewHolder viewHolder = null;
    if (convertView == null) {
      convertView = View.inflate(fragment.activity, R.layout.pegroup_create_and_join_list_item, null);
      viewHolder = new ListItemViewHolder(this);
      viewHolder.contentLayout = convertView.findViewById(R.id.content_layout);
      viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
      viewHolder.titleView = (LineRelativeLayout) convertView.findViewById(R.id.title);
      viewHolder.titleView.setContentTextSize(18);
      viewHolder.titleView.setContentTextColor(Color.parseColor("#385c52"));
      viewHolder.subfieldView = (TextView) convertView.findViewById(R.id.subfield_title);
      viewHolder.callButton = (Button) convertView.findViewById(R.id.call_btn);
      viewHolder.calloutButton = (Button) convertView.findViewById(R.id.callout_btn);
      viewHolder.failView = convertView.findViewById(R.id.pegroup_create_fail);
      // All row controls share the fragment as click listener, and the tags set below tell it
      // which item was clicked.
      viewHolder.contentLayout.setOnClickListener(fragment);
      viewHolder.iconView.setOnClickListener(fragment);
      viewHolder.callButton.setOnClickListener(fragment);
      viewHolder.calloutButton.setOnClickListener(fragment);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ListItemViewHolder) convertView.getTag();
    }

    Object obj = getItem(position);
    viewHolder.contentLayout.setTag(obj);
    viewHolder.iconView.setTag(obj);
    viewHolder.callButton.setTag(obj);
    viewHolder.calloutButton.setTag(obj);
    // Reset on each bind because a recycled row may have shown a failed group.
    viewHolder.failView.setVisibility(View.GONE);

    if (fragment.currentTab == AccountBalanceTask.MY_CRETE) {
      if (obj instanceof TopicGroupInfo) {
        TopicGroupInfo group = (TopicGroupInfo) obj;
        ArrayList memberNames = group.groupMembers;
        // Cancels any image load still running for this recycled icon, so a late result cannot
        // overwrite the default picture.
        fragment.imageLoader.cancelDisplayTask(viewHolder.iconView);
        viewHolder.iconView.setImageDrawable(null);
        viewHolder.iconView
            .setBackgroundResource(R.drawable.qm_pegroup_default_pic);
        if (position == 0) {
          viewHolder.subfieldView.setText(fragment.getString(R.string.pegroup_my_group_subfield_text));
          viewHolder.subfieldView.setVisibility(View.GONE);
        } else {
          viewHolder.subfieldView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setContent(group.groupName, "");

        // State 2 marks a group whose creation failed, and the fail view is shown for it.
        if (group.groupState == 2) { // 创建失败
          viewHolder.failView.setVisibility(View.VISIBLE);
        }
      } else if (obj instanceof GroupInfo) {
        GroupInfo group = (GroupInfo) obj;
        // With a non-null ownerId, the row loads groupAvatar as a file URI and also uses ownerId
        // as the title.
        boolean showLocalGroupPic = group.ownerId != null ? true : false;
        if (showLocalGroupPic) {
          fragment.imageLoader.displayImage("file://" + group.groupAvatar,
              viewHolder.iconView, fragment.emptyPicOptions);
        } else {
          viewHolder.iconView
              .setImageResource(R.drawable.call_recode_clink_set_group_name_icon);
        }
        // pendingCount equals the size of the created list, so this is the first recommended row.
        if (position == fragment.pendingCount) {
          viewHolder.subfieldView.setText(fragment.getString(R.string.pegroup_may_group_subfield_text));
          viewHolder.subfieldView.setVisibility(View.VISIBLE);
        } else {
          viewHolder.subfieldView.setVisibility(View.GONE);
        }
        if (showLocalGroupPic) {
          viewHolder.titleView.setContent(group.ownerId, "");
        } else {
          // Replaces the user's own phone setting inside ownerName with the username setting, and
          // shows the member count next to it.
          String groupName = group.ownerName.replace(
              fragment.userSession.getSetting("phone"), fragment.userSession.getSetting("username"));
          viewHolder.titleView.setContent(groupName,
              fragment.getString(R.string._actor_num,
                  group.memberCount + ""));
        }
      }
    } else if (fragment.currentTab == AccountBalanceTask.MY_JOIN) {
      if (obj instanceof JoinedGroupItem) {
        JoinedGroupItem group = (JoinedGroupItem) obj;
        viewHolder.subfieldView.setText(group.companyName);

        // Row 0 always gets the company label; later rows get it only when their company differs
        // from the previous row's. For example, companies A, A, B label rows 0 and 2.
        if (position == 0) {
          viewHolder.subfieldView.setVisibility(View.VISIBLE);
        } else {
          if (((JoinedGroupItem)getItem(position - 1)).companyName.equals(group.companyName)) {
            viewHolder.subfieldView.setVisibility(View.GONE);
          } else {
            viewHolder.subfieldView.setVisibility(View.VISIBLE);
          }
        }

        fragment.imageLoader.displayImage(group.group.logo, viewHolder.iconView, fragment.emptyPicOptions);
        viewHolder.titleView.setContent(group.group.groupName, fragment.getString(R.string._actor_num,
            group.group.members.size() + ""));
      }
    }
    return convertView;
  }
}
