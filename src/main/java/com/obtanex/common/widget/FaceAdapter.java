/*
 * Grid adapter that shows one emoji image per entry of EmojiHelper.faceNames. A FaceHolder is
 * stored in each view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.EmojiHelper;

public class FaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	
	public FaceAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.grid_view_face_item, parent, false);

			holder = new FaceHolder(this);
			holder.image = (ImageView)convertView.findViewById(R.id.face_imageView);
			
			convertView.setTag(holder);
		} else {
			holder = (FaceHolder)convertView.getTag();
		}
		
		// The name at this position is the faceMap key, whose value must be a drawable resource
		// id; a name missing from the map makes the Integer unboxing throw.
		String key = String.valueOf(getItem(position));
		holder.image.setImageResource((Integer) EmojiHelper.faceMap.get(key));
			
		return convertView;
	}

}
