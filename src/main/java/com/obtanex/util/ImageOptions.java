package com.obtanex.util;

import android.content.Context;

import com.d.a.b.d_2;

public class ImageOptions
{
    private static com.d.a.b.a.d imageLoader = null;
    /**
     * Creates one shared FadeInImageListener lazily. The lock is taken only while the field is
     * still null.
     */
    public static com.d.a.b.a.d getImageLoader()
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

    /**
     * radius is in dp. Half the pixel value is passed on, e.g. 20 px gives 10.
     */
    public static com.d.a.b.c.d createMemoryCache(Context context, int radius)
    {
        int pixels = DensityUtil.dipToPx(context, radius);
        return new com.d.a.b.c.d(pixels / 2);
    }

    public static d_2 createOptions(int emptyPic)
    {
        // The same emptyPic resource is used for all three placeholder slots.
        return createOptionsWithListener(emptyPic, new com.d.a.b.c.f());
    }

    public static d_2 createOptionsWithListener(int emptyPic,
                                                com.d.a.b.c.a_2 listener)
    {
        return createOptionsFull(emptyPic, listener, true);
    }

    public static d_2 createOptionsFull(int emptyPic,
                                        com.d.a.b.c.a_2 listener,
                                        boolean cacheInMemory)
    {
        com.d.a.b.f builder = new com.d.a.b.f()
                .a(emptyPic)
                .b(emptyPic)
                .c(emptyPic)
                .b()
                .a(listener);
        // builder.a() is applied only when cacheInMemory is true, which the shorter overloads
        // always pass.
        if(cacheInMemory)
        {
            builder.a();
        }
        return builder.c();
    }
}
