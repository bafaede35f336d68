/*
 * Provides two static helpers that share no state. getMimeType guesses a coarse MIME type from a
 * file name's extension, and copyFile copies one file's bytes to another through NIO channels.
 */
package com.obtanex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * 获得文件对应的MIME类型
     * @param f 文件
     * @return MIME类型
     */
    public static String getMimeType(File f) {
        String type="*";
        //获得文件名
        String fName=f.getName();
        //获得最后一个点的位置
        int dotIndex = fName.lastIndexOf(".");
        //获得文件的后缀名
        String end=fName.substring(dotIndex + 1, fName.length()).toLowerCase();

        if(end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")){
            type="audio";
        }
        else if(end.equals("3gp") || end.equals("mp4")){
            type="video";
        }
        else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")){
            type="image";
        }
        else if (end.equals("apk")){
            type="application/vnd.android.package-archive";
        }
        if (!end.equals("apk")){
            type+="/*";
        }
        return type;
    }

    /**
     * 文件拷贝
     * 
     * @param src 源文件
     * @param dest 目标文件
     */
    public static void copyFile(File src, File dest) {
        FileInputStream inputStream = null;
        FileChannel inputChannel = null;
        FileOutputStream outputStream = null;
        FileChannel outputChannel = null;
        try {
            // Missing parent directories are created first, so opening dest does not fail on an
            // absent folder.
            dest.getParentFile().mkdirs();
            inputStream = new FileInputStream(src);
            inputChannel = inputStream.getChannel();
            outputStream = new FileOutputStream(dest);
            outputChannel = outputStream.getChannel();
            // Copies the whole source from position 0 in one transferTo call; an IOException is
            // only printed, so the caller gets no sign that the copy failed.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            // Streams and channels are closed in this order, and any exception thrown while
            // closing is swallowed.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != inputChannel) {
                    inputChannel.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
                if (null != outputChannel) {
                    outputChannel.close();
                }
            } catch (Exception exception) {
            }
        }
    }
}
