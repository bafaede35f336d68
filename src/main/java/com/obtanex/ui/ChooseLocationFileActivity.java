/*
 * Lets the user browse device storage in a single-choice list, starting at external storage and
 * falling back to the file-system root. Each directory's entries are loaded into LocationFileItem
 * objects and kept in dirCache by path. openDirectory loads and caches a level, and
 * restoreDirectory shows a cached level again while dropping the level just left. Item clicks, the
 * back button and the confirm button are handled by listener classes that are given this activity.
 */
package com.obtanex.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseLocationFileActivity extends BaseActivity {

	final String TAG = ChooseLocationFileActivity.class.getSimpleName();
	String rootPath;
	String currentPath;
	ListView fileListView;
	LinearLayout pathBar;

	/**
	 * Maps a directory path to the entry list last loaded for it. Entries are added by onCreate
	 * and openDirectory and removed by restoreDirectory.
	 */
	private Map dirCache = new HashMap();

	final void restoreDirectory(String preDirName, String currentDirectory) {

		List pre = (List) dirCache.get(currentDirectory);
		dirCache.remove(preDirName);

		adapter.setItems(pre);
		adapter.notifyDataSetChanged();
	}

	final void openDirectory(String currentDirectory) {
		ArrayList fileList = loadFileEntries(currentDirectory);
		dirCache.put(currentDirectory, fileList);

		adapter.setItems(fileList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns null both when the path cannot be listed and when it has no entries, because the
	 * list is created only when the first file is reached; callers treat null as failure.
	 */
	private ArrayList loadFileEntries(String path) {
		ArrayList fileEntries = null;
		try {
			File[] files = new File(path).listFiles();
			if (files == null) {
				return fileEntries;
			}

			for (int i = 0; i < files.length; i++) {
				if (fileEntries == null) fileEntries = new ArrayList();

				try {
					LocationFileItem fileEntry = new LocationFileItem(this);
					String fileName = files[i].getName();
					fileEntry.name = fileName;
					fileEntry.checked = false;

					if (files[i].isDirectory()) {
						// Type codes: 0 is a directory, with count holding its number of children;
						// 1 is any other file; 2 is an image, matched by lower-case extension, so
						// "a.JPG" counts as 1.
						fileEntry.type = 0;
						String filenames[] = files[i].list();
						fileEntry.count = filenames != null ? filenames.length : 0;
					} else if (files[i].isFile()) {
						// Size in whole KB, truncated by long division: 2047 bytes gives 1.
						fileEntry.count = Math.round(files[i].length() / 1024);
						if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")) {
							fileEntry.type = 2;
						} else {
							fileEntry.type = 1;
						}
					}
					fileEntry.path = files[i].getAbsolutePath();
					fileEntries.add(fileEntry);
				} catch (Exception ex) {
					// A failing entry is skipped and the loop carries on.
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.info(TAG, "文件路径解析出错");
		}
		return fileEntries;
	}

	public View createPathBar(String text) {
		View pathbar = View.inflate(this, R.layout.choose_location_file_location_bar, null);
		TextView textView = (TextView) pathbar.findViewById(R.id.text);
		textView.setText(text);
		return pathbar;
	}

	private FileListAdapter adapter;

	AdapterView.OnItemClickListener onItemClickListener = new FolderItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_location_file_activity);

		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		currentPath = rootPath;
		ArrayList fileList = loadFileEntries(currentPath);
		// An empty or unreadable external storage gives null, so browsing restarts from "/".
		if (fileList == null) {
			currentPath = "/";
			rootPath = "/";
			fileList = loadFileEntries(currentPath);
		}
		if (fileList == null) {
			Toast.makeText(this, "文件路径解析出错", Toast.LENGTH_SHORT).show();
			this.finish();
		}

		fileListView = (ListView) findViewById(R.id.file_list);
		fileListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		pathBar = (LinearLayout) findViewById(R.id.file_absloute_path);
		pathBar.addView(createPathBar(rootPath));

		dirCache.put(currentPath, fileList);

		adapter = new FileListAdapter(this, fileList);
		fileListView.setAdapter(adapter);
		fileListView.setOnItemClickListener(onItemClickListener);

		this.findViewById(R.id.back).setOnClickListener(new UpDirectoryClickListener(this));
		this.findViewById(R.id.set).setOnClickListener(new ConfirmSelectionClickListener(this));
	}
}
