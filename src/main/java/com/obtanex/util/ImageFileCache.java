/*
 * Maps image URLs to files in a cache folder under the storage directory. Two lookups are offered:
 * getPicFile queues missing images on a persisted request queue and returns a placeholder path,
 * while downloadPic downloads synchronously. Cache file names are an MD5 of the URL plus its last
 * path segment. Error and loading placeholder images are copied out of the app assets on first
 * use.
 */
package com.obtanex.util;

import android.content.Context;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.quameeting.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ImageFileCache extends StorageUtils
{
	//文件存储路径
	private String cachePath = "";
	//错误图片名字
	private String errorPicName = "";
	//加载图片名
	private String  loadingPicName = "";
	private Context context = null;

	/**
	 * The cache subfolder and both placeholder file names come from string resources.
	 */
	public ImageFileCache(Context ctx)
	{
		super(ctx);
		context = ctx;
		cachePath = this.context.getString(R.string.store_app_pic_catch_path);
		errorPicName = this.context.getString(R.string.error_pic_name);
		loadingPicName = this.context.getString(R.string.loading_pic_name);
	}

	//从本地文件读取错误图片的路径
	public String getErrorPicPath()
	{
		// The asset is copied only when the file is missing, and any IOException makes the method
		// return "" instead of a path.
		String filePath = getStorageDir()+"/"+errorPicName;
		//如果错误图片文件不存在，则从asset中拷贝出来
		if(! pathExists(filePath))
		{
			try {
				InputStream in = context.getAssets().open(errorPicName);
				saveStream(getStorageDir(), errorPicName, in);
				in.close();
			} catch (IOException e) {
                filePath = "";
			}
		}

		return filePath;
	}

    public String getLoadingPicPath()
    {
        String filePath = getStorageDir()+"/"+loadingPicName;
        //如果该文件不存在，则从asset中拷贝出来
        if(! pathExists(filePath))
        {
            try {
                InputStream in = context.getAssets().open(loadingPicName);
                saveStream(getStorageDir(), loadingPicName, in);
                in.close();
            } catch (IOException e) {
                filePath = "";
            }
        }
        return filePath;
    }

	public boolean isCached(String url)
	{
		// The path is built the same way as in getPicFile and downloadPic, so a true result means
		// those methods return the cached file directly.
		String dirPath = getStorageDir() + "/" + cachePath;
		String filePath = dirPath + "/" + getFileName(url);
		if(pathExists(filePath))
		{
			return true;
		}else
		{
			return false;
		}
	}

	public String getCachedPath(String url)
	{
		// The path is computed only; nothing is checked or created.
		String dirPath = getStorageDir() + "/" + cachePath;
		String filePath = dirPath + "/" + getFileName(url);
		return filePath;

	}

	public void createCacheDir()
	{

	}

	//从缓存文件中读取图片，如果取不到，就加入下载队列当中
	//如果缓存文件夹创建失败，返回"-1"
	//如果获取缓存图片成功，则返回获取到的图片路径
	public String getPicFile(String url)
	{

		String cacheFilePath = getStorageDir()+"/"+cachePath;
		if(! hasEnoughSpace())
		{
			createCacheDir();
		}
        // The cache folder is created if needed, and "-1" is returned when createDir returns null
        // or throws.
        if (! fileExists(cacheFilePath))
        {
            try
            {
                if(createDir(cacheFilePath) == null)
                {
                    return "-1";
                }
            }catch (IOException e)
            {
                return "-1";
            }
        }

		String filePath = cacheFilePath + "/" +getFileName(url);

		// A missing image is inserted into the request queue through DaoManager as a GET stored to
		// filePath, and the caller gets the loading placeholder path instead. Once that file
		// exists, later calls return the real path.
		if(! pathExists(filePath))
		{
			//插入下载队列，返回加载中图片路径
			httpreqinfo i = new httpreqinfo();
			i.requestType = 61445;
			i.url = url;
			Logger.verbose("ImageFile, i.url=", i.url);
			i.method = "get";
			i.data = "";
			i.dataType = "file";
			i.pathFile = filePath;
			i.retry = 0;
			i.timeout = -1;

			DaoManager.getRequestQueueDao().insertRequest(i);

			filePath = getLoadingPicPath();
		}
		
		return filePath;
	}

	//下载文件： 如果在缓存文件夹找到，直接返回文件路径
	//没有找到则下载文件，下载失败返回null，缓存文件夹创建失败返回"-1"
	public String downloadPic(String url)
	{
		String cacheFilePath = getStorageDir()+"/"+cachePath;
		if(! hasEnoughSpace())
		{
			createCacheDir();
		}
        if (! fileExists(cacheFilePath))
        {
            try
            {
                if(createDir(cacheFilePath) == null)
                {
                    return "-1";
                }
            }catch (IOException e)
            {
                return "-1";
            }
        }


		String filePath = cacheFilePath + "/" +getFileName(url);

		if(pathExists(filePath))
		{
			return filePath;
		}else
		{
			//下载文件
			HttpResult result = HttpDownloader.downloadFile(null, url, filePath);
			if(1 == result.errorType)
			{//下载成功,返回路径
				return filePath;
			}else
			{//下载失败

				return null;
			}
		}

	}


	//根据链接生成缓存文件的名字
	public String getFileName(String url)
	{
		String fileName = "";
		if(url == null)
		{
			return fileName;
		}
		String[] fileNames = url.split("/");
		// A last segment of 4 characters or fewer is named the same way, MD5 plus "_" plus the
		// segment. split drops trailing empty strings, so for a URL ending in "/" the segment before
		// it is checked.
		if(fileNames == null || fileNames[fileNames.length-1].length() <= 4)
		{
			return md5(url) + "_" + fileNames[fileNames.length-1];
		}else
		{
			String tmpFileName = fileNames[fileNames.length-1];
			if(tmpFileName.length() == 0)
			{//字符串长度为0
				fileName = getErrorPicPath();
			}else
			{//字符串长度大于0
				fileName = md5(url) + "_" + fileNames[fileNames.length-1];
			}
		}
		return fileName;
	}

	public String md5(String value)
	{
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to its low 8 bits, so the digest equals a standard UTF-8 MD5 only
		// for ASCII text.
		char[] chars = value.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i=0; i<chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}

		byte[] digest = md5.digest(bytes);
		StringBuffer sb = new StringBuffer();
		// Each byte becomes two lowercase hex digits, with a leading zero for values below 0x10
		// (0x0A gives "0a"), which yields 32 characters.
		for (int i=0; i<digest.length; ++i) {
			int b = digest[i] & 0xFF;
			if (b < 0x10) sb.append('0');
			sb.append(Integer.toHexString(b));
		}

		return sb.toString();
	}

}
