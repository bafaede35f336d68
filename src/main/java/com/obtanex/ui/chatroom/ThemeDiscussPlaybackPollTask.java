/*
 * Background loop that, about every 10 ms until cancelled, asks the UI thread to copy the
 * fragment's media player position into the progress arc.
 */
package com.obtanex.ui.chatroom;

import android.os.AsyncTask;

final class ThemeDiscussPlaybackPollTask extends AsyncTask<Void, Void, Void> {

    final ThemeDiscussAddContentFragment fragment;

    ThemeDiscussPlaybackPollTask(ThemeDiscussAddContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // cancel(true) interrupts the sleep with an exception, which is swallowed here, so the
        // task simply finishes.
        try {
            while (!isCancelled()) {
                if (fragment.mediaPlayer != null) {
                    publishProgress();
                }
                Thread.sleep(10L);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // mediaPlayer is checked again on the UI thread because it may have been cleared between
        // the background check and this update.
        if (fragment.mediaPlayer != null)
            fragment.voiceProgressBar.setCurrentValue(fragment.mediaPlayer.getCurrentPosition());
    }
}
