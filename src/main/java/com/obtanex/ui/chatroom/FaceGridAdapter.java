/*
 * Feeds an emoji grid with one cell per name in EmojiHelper.faceNames. Each name is looked up in
 * EmojiHelper.faceMap to get the drawable shown in the cell. Cells are inflated once and then
 * reused through a FaceViewHolder kept as the view's tag.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.EmojiHelper;

/**
 * 查看表情GridViewaAdapter
 */
class FaceGridAdapter extends BaseAdapter {
	final ThemeDiscussAddContentFragment fragment;
	
    private Context context;
    private LayoutInflater inflater;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public FaceGridAdapter(ThemeDiscussAddContentFragment fragment, Context context) {
    	this.fragment = fragment;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return EmojiHelper.faceNames.size();
    }

    @Override
    public Object getItem(int position) {
        return EmojiHelper.faceNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceViewHolder holder;
        // A null convertView means the grid has no recycled cell to offer, so a new one is
        // inflated and its holder attached as the tag; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_face_item, parent, false);
            holder = new FaceViewHolder(this);
            holder.faceImage = (ImageView) convertView.findViewById(R.id.face_imageView);
            convertView.setTag(holder);
        }else{
        	holder = (FaceViewHolder)convertView.getTag();
        }
        // Every name in faceNames needs an Integer entry in faceMap, because the looked-up value
        // is unboxed for setImageResource.
        String key  = String.valueOf(getItem(position));
        holder.faceImage.setImageResource((Integer) EmojiHelper.faceMap.get(key));

        return convertView;
    }
}
