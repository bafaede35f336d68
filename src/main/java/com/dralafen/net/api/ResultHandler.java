package com.dralafen.net.api;

public interface ResultHandler {
    void onResponse();

    void onError(Exception error);

    void onProgress(int progress);

    void onOverridden(Object content);

    void onResult(Object content);

    void onStatus(int status);
}
