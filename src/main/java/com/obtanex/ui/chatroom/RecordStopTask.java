/*
 * Runnable that stops the touch listener's recorder and only then clears the shared sPendingFlag,
 * so the next press can begin a new recording.
 */
package com.obtanex.ui.chatroom;

final class RecordStopTask implements Runnable {
    
    final ThemeDiscussRecordTouchListener touchListener;

    RecordStopTask(ThemeDiscussRecordTouchListener touchListener){
    	this.touchListener = touchListener;
    }

    @Override
    public void run() {
    	touchListener.recorder.stopRecording();
    	ThemeDiscussAddContentFragment.sPendingFlag = false;
    }
}
