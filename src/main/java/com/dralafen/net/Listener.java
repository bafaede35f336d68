package com.dralafen.net;

/**
 * Events of one request. Upload and download progress are reported as progress.
 */
public interface Listener {
    void onResponse(Request request);

    void onProgress(Request request, int progress);

    void onError(Request request, Exception error);

    void onResult(Request request, Object result);

    void onStatus(Request request, int status);

    default void onDownloadProgress(Request request, int progress) {
        onProgress(request, progress);
    }

    default void onUploadProgress(Request request, int progress) {
        onProgress(request, progress);
    }
}
