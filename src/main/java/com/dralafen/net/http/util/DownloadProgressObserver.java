package com.dralafen.net.http.util;

import com.dralafen.net.Listener;
import com.dralafen.net.Request;

import java.util.Observable;
import java.util.Observer;

public class DownloadProgressObserver implements Observer {
    private Request handler;
    private Listener listener;
    private int lastPercent;
    private long totalLength;

    public DownloadProgressObserver(Request handler, Listener listener, long totalLength) {
        this.totalLength = totalLength;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void update(Observable o, Object data) {
        // A zero or negative total means the length is unknown, so nothing is reported.
        if (totalLength <= 0 || listener == null) {
            return;
        }

        // Parsed from the string form, so Long or Integer data both work. 512 of 2048 bytes gives
        // 25; the listener is called only when the percent rises.
        long currentLength = Long.valueOf(String.valueOf(data));
        int percent = (int) (currentLength * 100 / totalLength);
        if (percent > lastPercent) {
            listener.onDownloadProgress(this.handler, percent);
        }
        lastPercent = percent;
    }
}
