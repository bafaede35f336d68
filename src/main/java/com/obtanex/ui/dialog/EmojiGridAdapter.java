/*
 * Feeds the emoji grid of NewSendBar with one cell per name in EmojiHelper.faceNames, each cell
 * showing the drawable that EmojiHelper.faceMap maps that name to. Cell views are inflated once
 * and then recycled, and each keeps its ImageView in an EmojiViewHolder stored as the view's tag.
 */
package com.obtanex.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.EmojiHelper;

class EmojiGridAdapter extends BaseAdapter {
	
	final NewSendBar sendBar;

	private LayoutInflater inflater;
	
	private Context context;
	
	public EmojiGridAdapter(NewSendBar sendBar, Context context) {
		super();
		this.sendBar = sendBar;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// All items report id 0, because EmojiItemClickListener looks the item up by position
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		EmojiViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.grid_view_face_item, parent, false);
			holder = new EmojiViewHolder(this);
			holder.imageView = (ImageView) view
					.findViewById(R.id.face_imageView);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		holder = (EmojiViewHolder) view.getTag();
		String name = String.valueOf(getItem(position));
		// faceMap must map every name in faceNames to an Integer drawable id, because the value is
		// unboxed when it is passed to setImageResource.
		Integer id = (Integer) EmojiHelper.faceMap.get(name);
		holder.imageView.setImageResource(id);
		return view;
	}
}
