/*
 * Runnable, posted by the touch listener, that starts that listener's recorder with the argument
 * 180.
 */
package com.obtanex.ui.chatroom;

final class RecordStartTask implements Runnable {
    
    final ThemeDiscussRecordTouchListener touchListener;

    RecordStartTask(ThemeDiscussRecordTouchListener touchListener){
    	this.touchListener = touchListener;
    }

    @Override
    public void run() {
    	touchListener.recorder.startRecording(180);
    }
}
