package com.obtanex.ui;

/**
 * Grid entry for one path. fileType 0 is a folder and 1 a file; selected mirrors the grid
 * selection.
 */
public class FileItem{
	public String fileName;
	public String filePath;
	public int fileType;
	public boolean selected;
	
	public FileItem(FilesManagerActivity activity){
		this.activity = activity;
	}
	final FilesManagerActivity activity;
}
