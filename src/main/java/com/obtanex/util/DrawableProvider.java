package com.obtanex.util;

import android.graphics.drawable.Drawable;

/**
 *  用于获取图片加载的结构
 */
public interface DrawableProvider {

    /**
     * 根据提供的表情编号或者图片地址，返回相应的表情图片
     * @param number
     */
    public Drawable getDrawable(String number);
}
