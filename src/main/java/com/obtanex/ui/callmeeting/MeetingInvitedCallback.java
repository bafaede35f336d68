/*
 * When a non-empty record file path arrives, stores it on the activity's meeting and saves it
 * through the meeting DAO under meeting.id. It then sets autoPlay and starts recordPlayer on that
 * file.
 */
package com.obtanex.ui.callmeeting;

import com.obtanex.util.CommonUtils;

/**
 * A call-back when record file path ready
 */
final class MeetingInvitedCallback implements FilePathCallback {
    final MeetingInvitedDetails activity;

    MeetingInvitedCallback(MeetingInvitedDetails parent) {
        this.activity = parent;
    }

    @Override
    public void onFileReady(String filePath) {
        // An empty path is ignored, leaving the stored path and the player unchanged.
        if (CommonUtils.isNotEmpty(filePath)) {
            activity.meeting.localRecordPath = filePath;
            com.obtanex.dal.dao.DaoManager.getMeetingDao().updateRecordLocalPath(
                    activity.meeting.id, activity.meeting.localRecordPath
            );
            activity.autoPlay = true;
            activity.recordPlayer.playFile(filePath);
        }
    }
}
