package com.obtanex.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.common.contact.FileGridAdapter;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid file picker driven by the "type" extra: 1 picks a file to send, 2 opens the folder of
 * filePath with that file preselected, 3 shows only the remove tools. Type 3 lists no directory
 * here, so its grid starts empty.
 */
public class SelectSendFileActivity extends BaseActivity {
    private String rootPath;
    private GridView gridView;
    FileGridAdapter fileAdapter;
    String currentPath;
    ArrayList selectedPaths = new ArrayList<String>();
    int type =0;
    private String filePath;




    View.OnClickListener toolbarClickListener = new SelectSendFileClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new SelectSendFileItemClickListener(this);








    /**
     * A null array from listFiles gives an empty list. fileType 0 is a folder and 1 a file;
     * entries that are neither keep the default 0 and are treated as folders.
     */
    private ArrayList<FileItem> buildFileItems(File[] files) {
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                FileItem item = new FileItem(new FilesManagerActivity());
                item.fileName = files[i].getName();
                item.selected = false;

                if (files[i].isDirectory()) {
                    item.fileType = 0;
                } else if (files[i].isFile()) {
                    item.fileType = 1;
                }
                item.filePath = files[i].getAbsolutePath();
                items.add(item);
            }
        }
        return items;
    }

    final void showRemoveConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.submit_remove_files);
        builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit, new DeleteFilesConfirmListener(this));
		builder.setNegativeButton(R.string.cancel,new CancelDialogListener(this));
	    builder.create().show();
    }

    /**
     * Replaces the grid contents and drops any earlier selection, so paths from the previous
     * folder are not carried over.
     */
    void loadDirectory(String path) {
        File[] files = listFiles(path);
        ArrayList<FileItem> items = buildFileItems(files);
        this.fileAdapter.setItems(items);
        this.fileAdapter.clearSelection();
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * File.listFiles returns null when path is missing or not a readable directory, so callers
     * must handle null.
     */
    private File[] listFiles(String path) {
        File basePath = new File(path);
        return basePath.listFiles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_file_manager_layout);

        // A missing extra reads as 0, and 0 stops the activity with an exception just below.
        type = getIntent().getIntExtra("type", 0);
        filePath =getIntent().getStringExtra("filePath");
        File[] files = null;
        if(type == 0){
            throw new RuntimeException("TYPE param is empty");
        }

        switch (type){
            case 1:
                ((TextView)this.findViewById(R.id.tv_title)).setText(R.string.select_file_send);

                break;

            case 2:
                ((TextView)this.findViewById(R.id.tv_title)).setText(R.string.select_see_file);
                // Type 2 needs filePath both to find the folder and to pick the item to preselect.
                if(CommonUtils.isEmpty(filePath)){
                    throw new RuntimeException("FILEPATH param is empty");
                }
                break;

            case 3:
                ((TextView)this.findViewById(R.id.tv_title)).setText(R.string.select_receive_folder);

                break;

        }
        // Starts in the app's subfolder under external storage. If that is missing or empty it
        // falls back to the storage root, and if the root cannot be listed, to "/".
        if(type == 1){
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() ;
            currentPath = rootPath + "/一刻会议/接收的文件/";
            files = listFiles(currentPath);
            if (files == null || files.length == 0)  {
                currentPath = rootPath;
                files = listFiles(currentPath);
                if (files == null) {
                    currentPath = "/";
                    files = listFiles(currentPath);
                }
            }

        }else if(type == 2){
            // getParent is null for a bare name or "/". Then files stays null and the grid is
            // empty.
            String parent = new File(filePath).getParent();
            if(parent!=null){
                currentPath = parent;
                files = listFiles(currentPath);
            }
        }
        this.gridView = (GridView)this.findViewById(R.id.gridview);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        int selectionIndex = 0;
        List<FileItem> items = buildFileItems(files);
        if(type ==2){
            // Items all come from one parent folder, so a name match is enough. The first match is
            // marked, and its index is kept for scrolling.
            for(int i =0;i<items.size();i++){
                if(items.get(i).fileName.equals(new File(filePath).getName())){
                    items.get(i).selected = true;
                    selectionIndex = i;
                    break;
                }
            }
        }
        this.fileAdapter = new FileGridAdapter(this,items);
        this.gridView.setAdapter(this.fileAdapter);
        // Scrolls to the preselected file, or to index 0 when no name matched.
        if(type ==2){
            this.gridView.setSelection(selectionIndex);
        }
        LinearLayout submitLayout = (LinearLayout)this.findViewById(R.id.toolbar_submit_layout);
        ImageView line0 = (ImageView)findViewById(R.id.line0);
        submitLayout.setOnClickListener(this.toolbarClickListener);

        LinearLayout upLevelLayout = (LinearLayout)this.findViewById(R.id.toolbar_uplevel_layout);
        ImageView line3 = (ImageView)findViewById(R.id.line3);
        upLevelLayout.setOnClickListener(this.toolbarClickListener);

        LinearLayout selectLayout = (LinearLayout)this.findViewById(R.id.toolbar_select_layout);
        selectLayout.setOnClickListener(this.toolbarClickListener);
        // Tag 0 goes with the unfocused select image. Types 1 and 2 switch both to the selected
        // state below.
        selectLayout.setTag(Integer.valueOf(0));

        ImageView selectionCheckBox = (ImageView)findViewById(R.id.select_image);
        LinearLayout removeLayout = (LinearLayout)this.findViewById(R.id.toolbar_remove_layout);
        ImageView line2 = (ImageView)findViewById(R.id.line2);
        removeLayout.setOnClickListener(this.toolbarClickListener);

        LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.toolbar_back_layout);
        backLayout.setOnClickListener(this.toolbarClickListener);
        // Send and view modes keep submit and up-level and hide remove and select. Any other type
        // keeps only remove, select and back.
        if(type ==1 ||type ==2){
            removeLayout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            selectionCheckBox.setImageResource(R.drawable.toolbar_select_focus);

            selectLayout.setTag(Integer.valueOf(1));
            selectLayout.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }else{
            submitLayout.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
            upLevelLayout.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }


    }
}
