/*
 * Shows the members of the group being created or edited as a grid, reading PegroupCreate's member
 * list directly each time. Outside view mode (pageMode 1), a final extra cell acts as the add
 * button. Remove badges appear on member cells only while PegroupCreate.editMode is true. Member
 * photos load asynchronously from each member's settingDesc.
 */
package com.obtanex.ui.pegroup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

class MemberGridAdapter extends BaseAdapter {
  final PegroupCreate pegroupCreate;
  com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
  DisplayImageOptions displayOptions = ImageOptions.createOptionsWithListener(R.drawable.empty_pic,
      new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));

  MemberGridAdapter(final PegroupCreate pegroupCreate) {
    this.pegroupCreate = pegroupCreate;
  }

  /**
   * Returns null when there are no members or the position is past the member list, as the add
   * cell is.
   */
  public ChatSettingInfo getMember(int position) {
    return pegroupCreate.members == null || position >= pegroupCreate.members.size() ? null
        : (ChatSettingInfo) pegroupCreate.members.get(position);
  }

  /**
   * For example, 3 members in edit mode give 4 cells, with position 3 as the add cell; in view
   * mode the same group gives 3 cells.
   */
  public int getCount() {
    int count = 0;
    if (pegroupCreate.members != null) {
      count += pegroupCreate.members.size();
    }
    // one extra cell for the "add member" button unless only viewing
    if (pegroupCreate.pageMode != 1) {
      count += 1;
    }
    return count;
  }

  public Object getItem(int position) {
    return getMember(position);
  }

  /**
   * Every cell reports id 0.
   */
  public long getItemId(int position) {
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    MemberViewHolder holder;
    if (convertView == null) {
      holder = new MemberViewHolder(this);
      convertView = pegroupCreate.layoutInflater.inflate(R.layout.pegroup_create_grid_item, null);
      holder.imageView = (ImageView) convertView.findViewById(R.id.pic);
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      holder.removeButton = convertView.findViewById(R.id.remove_user);
      convertView.setTag(holder);
    } else {
      holder = (MemberViewHolder) convertView.getTag();
    }

    // The add cell is always the last position, so member positions map one to one onto the member
    // list.
    if (pegroupCreate.pageMode != 1 && position == getCount() - 1) {
      holder.imageView.setImageResource(R.drawable.qm_add_contact_icon);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      holder.imageView.setBackgroundDrawable(pegroupCreate.getResources().getDrawable(
          R.drawable.qm_grid_item_bg));
      holder.nameView.setText(R.string.peuser_add);
      holder.removeButton.setVisibility(View.GONE);
    } else {
      // The placeholder is set first so a recycled cell does not keep a previous member's photo
      // while the new one loads, or when settingDesc is empty.
      holder.imageView.setImageResource(R.drawable.empty_pic);
      if (pegroupCreate.editMode == true) {
        holder.removeButton.setVisibility(View.VISIBLE);
      } else {
        holder.removeButton.setVisibility(View.GONE);
      }
      ChatSettingInfo entity = getMember(position);
      if (CommonUtils.isEmpty(entity.settingDesc)) {
        holder.imageView.setImageResource(R.drawable.empty_pic);
      } else {
        imageLoader.displayImage(entity.settingDesc, holder.imageView, displayOptions);
      }
      // Replaces the background that the add cell may have left on a recycled view.
      holder.imageView.setBackgroundResource(R.drawable.pegroup_pic_border);
      holder.imageView.setVisibility(View.VISIBLE);
      holder.nameView.setText(entity.settingName);
    }

    return convertView;
  }
}
