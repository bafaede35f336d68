/*
 * Supplies rows for the chooser's file ListView from a list of LocationFileItem. Each row shows a
 * name, a count and, depending on the item's type, a folder icon, a file icon or a loaded picture.
 * Checked state lives in the activity's ListView, not in the items: getView reads it from there,
 * and the row checkbox writes it back through onCheckedChanged.
 */
package com.obtanex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

class FileListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	final ChooseLocationFileActivity activity;
	/**
	 * Shared image loader, used to load picture thumbnails from local paths.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private DisplayImageOptions fileIconOptions = ImageOptions.createOptions(R.drawable.choose_file_file_icon);
	private List<LocationFileItem> items = new ArrayList<LocationFileItem>();

	public FileListAdapter(ChooseLocationFileActivity activity, List<LocationFileItem> files) {
		this.activity = activity;
		items = files;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setItems(List<LocationFileItem> files) {
		items = files;
	}

	@Override
	public int getCount() {
		return items.size();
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
		FileViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FileViewHolder(activity);
			convertView = View.inflate(activity, R.layout.choose_location_file_list_item, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.file_icon);
			viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.picture_icon);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.file_count);
			viewHolder.checkBox.setOnCheckedChangeListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) convertView.getTag();
		}
		LocationFileItem fi = items.get(position);
		viewHolder.nameView.setText(fi.name);
		// Both icon views are hidden first so a recycled row does not keep the icon of its
		// previous type.
		viewHolder.iconView.setVisibility(View.GONE);
		viewHolder.pictureView.setVisibility(View.GONE);
		// This position tag must be set before the setChecked calls below. setChecked fires
		// onCheckedChanged, which reads this tag, and a stale tag from a recycled row would check
		// the wrong list position.
		viewHolder.checkBox.setTag(position);
		boolean checked = activity.fileListView.isItemChecked(position);
		switch (fi.type) {
		// Type 0 rows have no checkbox and show their count as a number of entries. Types 1 and 2
		// are checkable and show their count with a KB suffix, and type 2 loads the file itself as
		// a picture.
		case 0:
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(R.drawable.choose_file_folder);
			viewHolder.countView.setText(fi.count + "项");
			break;
		case 1:
			if (checked) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(R.drawable.choose_file_file_icon);
			viewHolder.countView.setText(fi.count + "KB");
			break;
		case 2:
			if (checked) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.pictureView.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + fi.path, viewHolder.pictureView, fileIconOptions);
			
			viewHolder.countView.setText(fi.count + "KB");
			break;
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag was set in getView. Keeping the checked state in the ListView lets it survive
		// row recycling.
		Integer position = (Integer) buttonView.getTag();
		activity.fileListView.setItemChecked(position, isChecked);
	}

}
