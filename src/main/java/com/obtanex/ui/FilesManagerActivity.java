/*
 * Shows files in a grid. It starts from the received-files folder under external storage when that
 * folder holds anything, else from external storage, else from "/". toFileEntries turns a
 * directory listing into FileItem entries, loadDirectory swaps the grid contents, and
 * expandSelection flattens the chosen entries into file paths. Listener classes in the package
 * drive the toolbar, item clicks and deletion, and reach private methods through the static bridge
 * methods. Launch type 1 opens in select mode with submit and up-level buttons; other types show
 * the remove button instead.
 */
package com.obtanex.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.common.contact.FileGridAdapter;
import com.obtanex.quameeting.R;

import java.io.File;
import java.util.ArrayList;

public class FilesManagerActivity extends BaseActivity {

	private String rootPath;
	private GridView gridView;
	String baseDir;

	FileGridAdapter fileAdapter;

	ArrayList selectedFiles = new ArrayList();
	boolean selectMode = false;

	/**
	 * Read from the "type" extra; 1 means picking mode, and any other value means management mode.
	 */
	private int type = 0;

	View.OnClickListener toolbarClickListener = new FilesClickListener(this);

	// 供同包的监听器类调用私有方法
	static ArrayList expandSelectionOf(FilesManagerActivity activity, ArrayList files) {
		return activity.expandSelection(files);
	}

	static ArrayList fileEntriesOf(FilesManagerActivity activity, File[] files) {
		return activity.toFileEntries(files);
	}

	/**
	 * 展开文件条目的列表</br>
	 * 将文件夹扩展为文件</br>
	 */
	private ArrayList expandSelection(ArrayList files) {
		if (files == null) return null;
		ArrayList sf = new ArrayList();
		for (int i = 0; i < files.size(); i++) {
			FileItem fileEntry = (FileItem) files.get(i);
			String fileAbsPath = fileEntry.filePath;
			if (fileEntry.fileType == 0) {
				ArrayList list = expandSelection(toFileEntries(listDirectory(fileAbsPath)));
				if (list != null) {
					for (String f : (ArrayList<String>) list) {
						sf.add(f);
					}
				}
			} else {
				sf.add(fileAbsPath);
			}
		}

		return sf;
	}

	/**
	 * Never returns null: a null array, such as one from an unlistable path, gives an empty list.
	 */
	private ArrayList toFileEntries(File[] files) {
		ArrayList fileEntries = new ArrayList();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				FileItem fileEntry = new FileItem(this);
				fileEntry.fileName = files[i].getName();
				fileEntry.selected = false;
				if (files[i].isDirectory()) {
					fileEntry.fileType = 0;
				} else if (files[i].isFile()) {
					fileEntry.fileType = 1;
				}
				fileEntry.filePath = files[i].getAbsolutePath();
				fileEntries.add(fileEntry);
			}
		}
		return fileEntries;
	}

	final void showRemoveConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.submit_remove_files);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit, new DeleteFilesListener(this));
		builder.setNegativeButton(R.string.cancel, new FilesDismissListener(this));

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Reloads from disk on each call; an unlistable path empties the grid.
	 */
	void loadDirectory(String filePath) {

		ArrayList fileList = toFileEntries(listDirectory(filePath));

		fileAdapter.setItems(fileList);
		fileAdapter.notifyDataSetChanged();
	}

	static void loadDirectoryOf(FilesManagerActivity activity, String filePath) {
		activity.loadDirectory(filePath);
	}

	final File[] listDirectory(String path) {
		// File.listFiles returns null when the path is not a directory or cannot be read.
		return new File(path).listFiles();
	}

	AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_manager_layout);

		type = getIntent().getIntExtra("type", 0);

		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String confDir = rootPath + "/一刻会议/接收的文件/";
		File[] files = listDirectory(confDir);
		// A missing or empty received-files folder falls through to external storage, and an
		// unlistable external storage falls through to "/".
		if (files != null && files.length > 0) {
			baseDir = confDir;
		} else {
			baseDir = rootPath;
			files = listDirectory(rootPath);
			if (files == null) {
				baseDir = "/";
				files = listDirectory(baseDir);
			}
		}
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(itemClickListener);
		ArrayList fileList = toFileEntries(files);

		fileAdapter = new FileGridAdapter(this, fileList);
		gridView.setAdapter(fileAdapter);

		LinearLayout select_submit = (LinearLayout) findViewById(R.id.toolbar_submit_layout);
		ImageView line0 = (ImageView) findViewById(R.id.line0);
		select_submit.setOnClickListener(toolbarClickListener);

		LinearLayout toolbar_uplevel_layout = (LinearLayout) findViewById(R.id.toolbar_uplevel_layout);
		ImageView line3 = (ImageView) findViewById(R.id.line3);
		toolbar_uplevel_layout.setOnClickListener(toolbarClickListener);

		LinearLayout select_multiple = (LinearLayout) findViewById(R.id.toolbar_select_layout);
		select_multiple.setOnClickListener(toolbarClickListener);
		// The tag holds the select toggle state, 0 for off and 1 for on; type 1 below sets it to 1
		// to match selectMode.
		select_multiple.setTag(0);
		ImageView select_image = (ImageView) findViewById(R.id.select_image);

		LinearLayout toolbar_remove_layout = (LinearLayout) findViewById(R.id.toolbar_remove_layout);
		ImageView line2 = (ImageView) findViewById(R.id.line2);
		toolbar_remove_layout.setOnClickListener(toolbarClickListener);

		LinearLayout fileback = (LinearLayout) findViewById(R.id.toolbar_back_layout);
		fileback.setOnClickListener(toolbarClickListener);

		// Type 1 hides the remove button; other types hide the submit and up-level buttons.
		if (type == 1) {
			toolbar_remove_layout.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			selectMode = true;
			select_image.setImageResource(R.drawable.toolbar_select_focus);
			select_multiple.setTag(1);
		} else {
			select_submit.setVisibility(View.GONE);
			line0.setVisibility(View.GONE);

			toolbar_uplevel_layout.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}
	}

}
