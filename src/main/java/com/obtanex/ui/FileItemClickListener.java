package com.obtanex.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.FileUtils;

import java.io.File;

/**
 * In select mode a tap toggles the item in selectedFiles and restyles its cell. Otherwise a tap
 * opens a folder or hands a file to a viewer app.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FilesManagerActivity activity;
	FileItemClickListener(FilesManagerActivity activity){
	   this.activity = activity;	
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FileItem fileItem = (FileItem)parent.getItemAtPosition(position);
		if(this.activity.selectMode){
		    ColorStateList whiteColor = this.activity.getResources().getColorStateList(R.color.white);
		    ColorStateList greenColor = this.activity.getResources().getColorStateList(R.color.green);

			// The item's selected flag and its filePath in selectedFiles are changed together so
			// they stay in step.
			if(fileItem.selected){
				this.activity.selectedFiles.remove(fileItem.filePath);
				fileItem.selected = false;
				view.setBackgroundColor(Color.TRANSPARENT);
				((TextView)view.findViewById(R.id.file_name)).setTextColor(whiteColor);
			}else{
			    this.activity.selectedFiles.add(fileItem.filePath);
			    fileItem.selected = true;
			    view.setBackgroundColor(Color.rgb(32, 32, 32));
				((TextView)view.findViewById(R.id.file_name)).setTextColor(greenColor);
			}
		}else{
	        if(fileItem.fileType==0){
				// Clears the selection before entering a folder, since those paths belong to the
				// old listing.
				this.activity.selectedFiles.clear();
			    this.activity.loadDirectory(fileItem.filePath);
			    // baseDir is updated after loading, so a later reload, such as after deletion,
			    // returns to this folder.
			    this.activity.baseDir = fileItem.filePath;
			}else{
				File file = new File(fileItem.filePath);
				if(file.exists()){
					// The viewer starts in its own task, and the MIME type from FileUtils guides
					// which app receives the file.
					Intent intent = new Intent();     
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                
	                intent.setAction(android.content.Intent.ACTION_VIEW);     
	                String type = FileUtils.getMimeType(file);     
	                intent.setDataAndType(Uri.fromFile(file), type); 
	                this.activity.startActivity(intent);
				}
			}
		}
	}   
}
