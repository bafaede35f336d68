package com.dralafen.net.http.util;

import com.dralafen.net.Listener;
import com.dralafen.net.Request;

import java.util.Observable;
import java.util.Observer;

public class UploadProgressObserver implements Observer {
    private Request handler;
    private Listener listener;
    private int lastPercent;
    private long totalLength;

    public UploadProgressObserver(Request handler, Listener listener, long totalLength) {
        this.totalLength = totalLength;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Must be set before writing starts; RequestBuilder sets it from the multipart length.
     */
    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public void update(Observable o, Object data) {
        if (totalLength <= 0 || listener == null) {
            return;
        }

        long currentLength = Long.valueOf(String.valueOf(data));
        // 300 of 1200 bytes gives 25. lastPercent follows the latest value, so only a rise above
        // it calls onUploadProgress.
        int percent = (int) (currentLength * 100 / totalLength);
        if (percent > lastPercent) {
            listener.onUploadProgress(this.handler, percent);
        }
        lastPercent = percent;
    }
}
