/*
 * Fades an image in only the first time a given URI finishes loading; later loads of the same URI
 * appear without animation.
 */
package com.obtanex.ui.group;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ImageFadeInListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

    /**
     * Shared by every instance and only ever added to, so each distinct URI stays listed for the
     * life of the process.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);//图像渐变显示500毫秒
                loadedUrls.add(imageUri);
            }
        }
    }
}
