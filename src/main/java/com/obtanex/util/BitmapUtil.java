/*
 * Decodes an image file into a smaller bitmap in two passes. The first pass reads only the image
 * dimensions, and the second decodes pixels with a sample size taken from one target dimension.
 */
package com.obtanex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil
{

    public static Bitmap decodeByWidth(String pathName, int width)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解码边界
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills opts.outWidth and opts.outHeight, and
        // the returned bitmap is discarded.
        Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
        //解码
        opts.inJustDecodeBounds = false;
        if (width == 0)
        {

            return null;
        }
        // Integer division chooses the subsampling factor. For example, outWidth 1000 and width
        // 300 give 3, while a width larger than the image gives 0, which is raised to 1.
        int sampleSize = opts.outWidth / width;
        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        bmp = BitmapFactory.decodeFile(pathName, opts);
        return bmp;
    }

    public static Bitmap decodeByBounds(String pathName, int width, int height)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解码边界
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(pathName, opts);
        //解码
        opts.inJustDecodeBounds = false;

        int sampleSize = 1;
        // The longer side picks the divisor: a 600x1200 image with height 400 gives a sample size
        // of 3. Square images take the width branch.
        if (opts.outWidth < opts.outHeight)
        {
            //竖向拉伸
            if (height == 0)
            {
                System.out.println("图片高度为0");
                return null;
            }
            sampleSize = opts.outHeight / height;
        }
        else
        {
            //横向拉伸
            if (width == 0)
            {
                System.out.println("图片宽度为0");
                return null;
            }
            sampleSize = opts.outWidth / width;
        }

        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        bmp = BitmapFactory.decodeFile(pathName, opts);
        return bmp;
    }
}
