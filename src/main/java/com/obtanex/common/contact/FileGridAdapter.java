/*
 * Backs a grid of file entries. Each cell shows either a folder icon or an icon chosen from the
 * file's extension, together with the file name. Selected entries get a dark background and the
 * green text colour. The list is held by reference, so the selection flags read here and reset by
 * clearSelection live on the caller's FileItem objects.
 */
package com.obtanex.common.contact;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.ui.FileItem;
import com.obtanex.util.FileIconUtils;

import java.util.Iterator;
import java.util.List;

public class FileGridAdapter extends BaseAdapter {
	private List items;

	private LayoutInflater inflater;

	private ColorStateList normalColor;

	private ColorStateList selectedColor;

	public FileGridAdapter(Context ctx, List items) {
		this.items = items;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = ctx.getResources();
		normalColor = res.getColorStateList(R.color.white);
		selectedColor = res.getColorStateList(R.color.green);
	}

	public void clearSelection() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			FileItem item = (FileItem) iterator.next();
			item.selected = false;
		}
		// The grid is notified so that every cell is redrawn without its selection highlight.
		notifyDataSetChanged();
	}

	public void setItems(List items) {
		// Only the reference changes; the grid redraws on the next notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		// A recycled cell keeps the icon, text and colours of its last position, so every one of
		// them is set below on each call.
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.files_manager_gridview_item,
					parent, false);
		} else {
			itemView = convertView;
		}

		ImageView typeIcon = (ImageView) itemView
				.findViewById(R.id.file_type_icon);
		TextView name = (TextView) itemView.findViewById(R.id.file_name);

		FileItem item = (FileItem) items.get(position);

		// file type 0 is a folder
		if (item.fileType == 0) {
			typeIcon.setImageResource(R.drawable.folder_h);
		} else {
			// This takes the text after the last dot, so "report.final.pdf" gives "pdf". A name
			// with no dot yields the whole name, because lastIndexOf returns -1.
			String extension = item.fileName.substring(item.fileName
					.lastIndexOf(".") + 1);
			typeIcon.setImageResource(FileIconUtils.getIconResId(extension));
		}

		name.setText(item.fileName);

		if (item.selected) {
			itemView.setBackgroundColor(Color.rgb(32, 32, 32));
			name.setTextColor(selectedColor);
		} else {
			// Fully transparent, so an unselected cell shows the grid's own background.
			itemView.setBackgroundColor(0x00000000);
			name.setTextColor(normalColor);
		}
		return itemView;
	}

}
