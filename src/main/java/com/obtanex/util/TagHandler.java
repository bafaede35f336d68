package com.obtanex.util;

import android.text.Editable;

import org.xml.sax.XMLReader;

/**
 * 标签结构
 */
public interface TagHandler {

    /**
     * 标签处理
     * @param opening 是否为开始标签
     * @param tag 标签
     * @param output
     * @param xmlReader
     */
    void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
}
