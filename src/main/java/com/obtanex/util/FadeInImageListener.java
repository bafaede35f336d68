/*
 * Image-loader listener that fades in each loaded bitmap over 500 ms, but only the first time a
 * given URI completes in the process. All instances share one static list of URIs that were
 * already shown.
 */
package com.obtanex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener
{
    /**
     * A synchronized list shared by every instance; it records URIs that have already been faded
     * in.
     */
    final static List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        if (loadedImage != null)
        {
            // The view passed in must be an ImageView, or this cast throws.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay)
            {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
