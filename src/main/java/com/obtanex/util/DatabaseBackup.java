/*
 * Copies the app's database files to a folder on external storage. startBackup passes the context
 * to BackupTask and calls execute(). copyDatabases does the copy: it creates the target folder,
 * copies each regular file byte for byte and overwrites any copy of the same name.
 */
package com.obtanex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据库备份
 */
public class DatabaseBackup {
	/** 开始备份 */
    public static void startBackup(Context context){
        new BackupTask(context).execute();
    }

    static void copyDatabases(Context context) throws IOException {
        
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/一刻会议/tmp_databases1";
    	
        File madedir = new File(path);
        
        if (!madedir.exists()) { 
        	// 创建目录
        	madedir.mkdirs();
        }
        
        File f=new File("/data/data/com.obtanex.quameeting/databases");
        
        File[] files = f.listFiles();
        // Nothing is copied when the directory is empty or cannot be listed, in which case
        // listFiles returns null.
        if(files == null || files.length == 0){
            return;
        }
        for(File _f : files){
        	if (_f.isFile()) {
        		System.out.println(_f.getAbsolutePath());
        		
        		File f_ = new File(madedir, _f.getName());
				// The nested finally blocks close the input and then the output even when a read
				// or write throws; the IOException still reaches the caller.
				FileOutputStream out = new FileOutputStream(f_);
				try {
				FileInputStream is = new FileInputStream(_f);
				try {
				byte[] buffer = new byte[2048];
		        int len = 0;
				while ((len = is.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				} finally {
				is.close();
				}
				} finally {
				out.close();
				}
        	}
        }
    }
}
