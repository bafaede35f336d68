package com.obtanex.ui.callmeeting;

/**
 * A runnable that re-posts itself and stops ringing after the timeout count
 */
final class RepeatRunnable implements Runnable {
    final MeetingInviteDialog dialog;

    RepeatRunnable(MeetingInviteDialog parent) {
        this.dialog = parent;
    }

    @Override
    public void run() {
        try {
            // Re-posts every ringDelay ms until ringCount reaches ringTimeout. It then stops
            // ringing and resets the count to zero for the next cycle.
            if (dialog.ringCount < dialog.ringTimeout) {
                // Re-post it
                dialog.handler.postDelayed(this, dialog.ringDelay);
                dialog.ringCount++;
            } else {
                // Stop ringing
                MeetingInviteDialog.stopRinging();
                dialog.ringCount = 0;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
