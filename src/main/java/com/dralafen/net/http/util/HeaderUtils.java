package com.dralafen.net.http.util;

import com.dralafen.util.Logger;
import com.dralafen.util.StringUtils;

import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

public class HeaderUtils {

    /**
     * Takes everything after "charset=" to the end: "text/html; charset=UTF-8" gives UTF-8.
     * Returns null for no header, a key at index 0 or absent, or an unknown name.
     */
    public static Charset getCharset(Header contentTypeHeader) {
        Charset ret = null;
        if (contentTypeHeader != null) {
            String contentType = contentTypeHeader.getValue().trim();
            int indexOfCharsetKey = contentType.indexOf("charset");
            if (indexOfCharsetKey > 0) {
                indexOfCharsetKey += "charset".length() + 1;
                try {
                    ret = Charset.forName(contentType.substring(indexOfCharsetKey, contentType.length()));
                } catch (Exception e) {
                    Logger.warn("HeadLoader loadContentTypeCharset error", e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * True if any element name matches, ignoring case. False for a null header or an empty
     * element.
     */
    public static boolean containsElement(Header header, String element) {
        if (header != null && !StringUtils.isEmpty(element)) {
            for (HeaderElement headerElement : header.getElements()) {
                if (headerElement.getName().equalsIgnoreCase(element)) {
                    return true;
                }
            }
        }
        return false;
    }
}
