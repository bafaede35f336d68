package com.obtanex.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils2 {
	
    public static long getAvailableSizeMb(){
    	// 获取SDCard剩余大小
	    StatFs mStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());  
	    return
	    		(long)mStatFs.getBlockSize() * // 块大小
	    		(long)mStatFs.getAvailableBlocks() //可用块数量
	    		/1024L/*KB*/
	    		/1024L/*MB*/ ;
    }
    
    public static boolean isSdCardMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
