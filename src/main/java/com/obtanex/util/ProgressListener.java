/*
 * Download progress callbacks. HttpDownloader passes the total size, which may be -1 when unknown,
 * and then a percent from 0 to 100 with the byte count read so far.
 */
package com.obtanex.util;

public interface ProgressListener
{
    void onSizeKnown(long totalBytes);
    void onProgress(long percent, long downloadBytes);
}
