/*
 * Builds Universal Image Loader configuration. It offers a lazily created shared loading listener,
 * a rounded-corner displayer, and display options that use one drawable for the stub, empty-URI
 * and failure cases. The option builders are chained overloads, and each shorter one fills in
 * defaults before calling the full version.
 */
package com.obtanex.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions
{
    /**
     * A single FadeInImageListener is created on first use. The null check is repeated inside the
     * class lock, so callers that race share one instance.
     */
    private static com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoader = null;
    public static com.nostra13.universalimageloader.core.assist.ImageLoadingListener getImageLoader()
    {
        if (imageLoader == null)
        {
            synchronized (ImageOptions.class)
            {
                if (imageLoader == null)
                {
                    imageLoader = new FadeInImageListener();
                    return imageLoader;
                }
            }
        }
        return imageLoader;
    }

    public static com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer createMemoryCache(Context context, int radius)
    {
        // The radius is converted with DensityUtil.dip2px and halved: if dip2px returns 40, the
        // displayer gets 20.
        int pixels = DensityUtil.dip2px(context, radius);
        return new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(pixels / 2);
    }

    public static DisplayImageOptions createOptions(int emptyPic)
    {
        // This uses a plain displayer with no animation, and memory caching is enabled through
        // createOptionsWithListener.
        return createOptionsWithListener(emptyPic, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
    }

    public static DisplayImageOptions createOptionsWithListener(int emptyPic,
                                                com.nostra13.universalimageloader.core.display.BitmapDisplayer listener)
    {
        return createOptionsFull(emptyPic, listener, true);
    }

    public static DisplayImageOptions createOptionsFull(int emptyPic,
                                        com.nostra13.universalimageloader.core.display.BitmapDisplayer listener,
                                        boolean cacheInMemory)
    {
        // emptyPic serves as the stub, empty-URI and failure image, and disc caching is always on.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showStubImage(emptyPic)
                .showImageForEmptyUri(emptyPic)
                .showImageOnFail(emptyPic)
                .cacheOnDisc()
                .displayer(listener);
        // builder.cacheInMemory() is applied only when cacheInMemory is true, which the shorter overloads
        // always pass.
        if(cacheInMemory)
        {
            builder.cacheInMemory();
        }
        return builder.build();
    }
}
