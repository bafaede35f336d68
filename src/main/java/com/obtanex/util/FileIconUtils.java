/*
 * Maps a file extension to the drawable resource id of its icon, falling back to a generic file
 * icon when nothing matches.
 */
package com.obtanex.util;

import com.obtanex.quameeting.R;

public class FileIconUtils {
	public static int getIconResId(String fileExt){
		// This default is used for empty input and for any extension not listed below; for example
		// "pptx" gets it, since only "ppt" is matched.
		int iconResId = R.drawable.file_h;
		// Comparisons use equals on the raw string, so "DOC" or ".doc" fall through to the generic
		// icon.
		if(!CommonUtils.isEmpty(fileExt)){
			if("doc".equals(fileExt) || "docx".equals(fileExt)){
				iconResId = R.drawable.word_h;
			}else if("xls".equals(fileExt) || "xlsx".equals(fileExt)){
				iconResId = R.drawable.excel_h;
			}else if("bmp".equals(fileExt) || "jpg".equals(fileExt) || "jpeg".equals(fileExt) || "png".equals(fileExt) || "gif".equals(fileExt)){
				// 图片文件
				iconResId = R.drawable.format_picture_h;
			}else if("txt".equals(fileExt)){
				// 文本文件
				iconResId = R.drawable.text_h;
			}else if("mp3".equals(fileExt) || "wma".equals(fileExt)){
				// 音乐文件
				iconResId = R.drawable.format_music_h;
			}else if("mp4".equals(fileExt) || "rm".equals(fileExt) || "rmvb".equals(fileExt)){
				// 视频文件
				iconResId = R.drawable.format_media_h;
			}else if("apk".equals(fileExt)){
				// 应用程序文件
				iconResId = R.drawable.format_app_h;
			}else if("zip".equals(fileExt) || "rar".equals(fileExt)){
				// 压缩文件
				iconResId = R.drawable.zip_h;
			}else if("pdf".equals(fileExt)){
				// pdf
				iconResId = R.drawable.pdf_h;
			}else if("ppt".equals(fileExt)){
				// ppt
				iconResId = R.drawable.ppt_h;
			}
		}
		return iconResId;
	}
}
