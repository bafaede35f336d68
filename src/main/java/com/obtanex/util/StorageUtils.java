package com.obtanex.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储操作类
 */
public class StorageUtils {
	/**
	 * Set only by the constructor, so hasEnoughSpace needs a StorageUtils to have been created
	 * first.
	 */
	private static String externalStorageDir;
	private String storageDir;

	/**
	 * 存储操作
	 * @param context 
	 */
	public StorageUtils(Context context){
		externalStorageDir = Environment.getExternalStorageDirectory().toString();
		storageDir = externalStorageDir + "/一刻会议";
	}
	
	/**
	 * 判断剩余空间是否大于20M
	 * @return true 是
	 */
	public static boolean hasEnoughSpace(){
		StatFs statFs = new StatFs(externalStorageDir);
		int blockSize = statFs.getBlockSize();
		int blockCount = statFs.getAvailableBlocks();
		// The cast before multiplying avoids int overflow. For example, 1,000,000 blocks × 4096
		// bytes = 4,096,000,000, which exceeds the int range.
		long availableSpace = (long) blockCount * blockSize;

		// 默认需求ROM > 20M
		return availableSpace >= 20*1024*1024;
	}
	
	/**
	 * 判断sdcard是否可用
	 * @return true 是
	 */
	public static boolean isMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断文件或目录是否存在
	 * @param path 路径名
	 * @return true 是
	 */
	public static boolean pathExists(String path){
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * 创建文件
	 * @return 文件对象，文件已存在时为null
	 * @throws IOException
	 */
	public File createFile(String filePath) throws IOException{
		File file = new File(filePath);
		// createNewFile returns false if the file already exists. The parent directory must
		// already exist.
		if (!file.createNewFile()){
			file = null;
		}
		
		return file;
	}
	
	/**
	 * 文件保存 
	 * @param folder 文件夹
	 * @param filename 文件名
	 * @param inputStream 输入流
	 */
	public File saveStream(String folder, String filename, InputStream inputStream){
		File file = null;
		OutputStream resOutputStream = null;
		byte[] bytes = null;
		try{
			// If the file already exists, no data is written, the existing file is left unchanged,
			// and null is returned. inputStream is never closed here; the caller owns it.
			file = this.createFile(folder + "/" + filename);
			resOutputStream = new FileOutputStream(file);
			bytes = new byte[4096];
			while(true){
				int count = inputStream.read(bytes);
				// read returns -1 at end of stream.
				if (count == -1)
					break;
				resOutputStream.write(bytes, 0, count);
			}
			resOutputStream.flush();
		}catch(Exception ex){
			ex.printStackTrace();
			if (file != null){
				file.delete();
				file = null;
			}
		}finally{
			try {
				resOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * 获得存储路径
	 * @return 存储路径
	 */
	public String getStorageDir(){
		return storageDir;
	}
	
	/**
	 * 创建目录
	 * @param path 路径名
	 * @return 目录对象，创建失败时为null
	 */
	public File createDir(String path) throws IOException{
		File file = new File(path);
		// mkdirs also returns false when the directory already exists, as when another thread
		// made it since the caller's check; a directory that is there counts as made.
		if (!file.mkdirs() && !file.isDirectory()){
			file = null;
		}
		return file;
	}
	
	/**
	 * 文件存在性判断
	 * @param path 路径名
	 * @return true 存在
	 */
	public boolean fileExists(String path){
		return pathExists(path);
	}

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
