package com.obtanex.util;

import android.webkit.WebChromeClient;

/**
 * The plain chrome client the app's web pages use.
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
