/*
 * Fills a member grid from a cursor and adds two control cells after the members. Each cursor row
 * becomes a CompanyMember drawn with its picture and name, plus a remove marker in edit mode.
 * Positions past the cursor become the add and remove buttons. Each icon's tag holds either the
 * member or a button id, and the activity receives the clicks. setEditMode only stores the flag,
 * so visible cells change only after the adapter is refreshed.
 */
package com.obtanex.ui.company.group;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.CompanyGroupDao;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class GroupMemberAdapter extends CursorAdapter {
    boolean editMode = false;
    DisplayImageOptions imageOptions;
    final ManageGroupActivity activity;

    public GroupMemberAdapter(ManageGroupActivity manageActivity, Context context, Cursor cursor) {
        super(context, cursor);
        activity = manageActivity;
        // Pictures show the default user icon while loading, for an empty URI and on failure, and
        // are cached in memory and on disk.
        this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.qm_msg_default_usericon).showImageForEmptyUri(R.drawable.qm_msg_default_usericon).showImageOnFail(R.drawable.qm_msg_default_usericon).cacheInMemory().cacheOnDisc().displayer(ImageOptions.createMemoryCache(context, 100)).build();
    }

    /**
     * Builds or reuses a control cell: with 3 members getCount is 5, so position 3 becomes the add
     * button and position 4 the remove button.
     */
    private View buildExtraView(int position, View view) {
        if (view == null) {
            view = newView(this.activity, null, null);
        }
        GridItemHolder holder = (GridItemHolder) view.getTag();
        // Cleared because a recycled member cell may still carry the round member background.
        holder.icon.setBackgroundDrawable(null);
        if (position == getCount() - 2) {
            holder.icon.setTag(Integer.valueOf(R.id.add_btn));
            holder.icon.setImageResource(R.drawable.group_edit_add_user_icon);
        } else if (position == getCount() - 1) {
            holder.icon.setTag(Integer.valueOf(R.id.remove_btn));
            holder.icon.setImageResource(R.drawable.group_edit_remove_user_icon);
        }
        // INVISIBLE rather than GONE keeps the name's space in the layout, so control cells stay
        // the same size as member cells.
        holder.name.setVisibility(View.INVISIBLE);
        holder.removeIcon.setVisibility(View.GONE);
        return view;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GridItemHolder holder = (GridItemHolder) view.getTag();
        CompanyMember member = CompanyGroupDao.cursorToEmployee(cursor);
        if (member != null) {
            if (CommonUtils.isEmpty(member.pic)) {
                holder.icon.setImageResource(R.drawable.qm_msg_default_usericon);
            } else {
                ImageLoader.getInstance().displayImage(member.pic, holder.icon, this.imageOptions, null);
            }
            // Putting the member on the tag lets the click handler tell a member icon from the
            // control buttons, whose tags are Integer ids.
            holder.icon.setTag(member);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(R.drawable.cp_user_icon_round_bg);
            holder.name.setText(member.uname);
            if (this.editMode) {
                holder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.removeIcon.setVisibility(View.GONE);
            }
        }
    }

    // Two extra cells after the members hold the add and remove buttons.
    public int getCount() {
        return 2 + super.getCount();
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Positions below the cursor count take CursorAdapter's newView and bindView path, and the
        // last two take buildExtraView. A recycled view of either kind can arrive, so both paths
        // reset the tag and visibility.
        return position < getCursor().getCount() ? super.getView(position, view, parent) : buildExtraView(position, view);
    }

    @Override
    public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
        GridItemHolder holder = new GridItemHolder(this);
        View view = activity.inflater.inflate(R.layout.comp_group_manage_grid_item, null);
        holder.icon = ((ImageView) view.findViewById(R.id.user_icon));
        holder.name = ((TextView) view.findViewById(R.id.user_name));
        holder.removeIcon = view.findViewById(R.id.remove_icon);
        holder.icon.setOnClickListener(activity);
        view.setTag(holder);
        return view;
    }
}
