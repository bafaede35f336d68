/*
 * Handler that refreshes the overview fragment's state views from fragment.meeting; TickRunnable
 * sends it message 1 through fragment.handler. Message 1 runs only when status is 0. It compares
 * the current time with startTime and endTime to fill callingTypeLog and set the state label and
 * background. While less than a day remains before the start, it reposts progressRunnable every 30
 * seconds. Message 2 sets only the label and background: by time when status is 0, otherwise by
 * inProgress. Message 1 applies the locked visibility only when status is 0, while message 2
 * always applies it.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.obtanex.quameeting.R;

/**
 * A Handler dealing with meeting status
 */
final class StatusHandler extends Handler {
    /**
     * The outer fragment
     */
    final MeetingOverviewFragment fragment;
    boolean ready = false;

    StatusHandler(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    @Override
    public synchronized void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (fragment.meeting.status == 0) {
                    long curr = System.currentTimeMillis();
                    // If either time is null, no state text is set, and only the locked visibility
                    // below is applied.
                    if (fragment.meeting.startTime != null && fragment.meeting.endTime != null) {
                        // The comparisons are strict: when curr equals startTime or endTime
                        // exactly, none of the three branches runs and the views keep their
                        // previous state.
                        if (curr < fragment.meeting.startTime.getTime()) {
                            long interval = fragment.meeting.startTime.getTime() - curr;
                            String text = "" + "<font color='#ee3232'>00</font>小时<font color='#ee3232'>00</font>分";
                            if (interval > 0) {
                                // day is the number of whole days; hour and minute come from the
                                // remainder, and minute is rounded up by adding 1. For example,
                                // 3,723,000 ms (1 h 2 min 3 s) gives day 0, hour 1 and minute 3,
                                // while 3,599,000 ms gives hour 0 and minute 60.
                                int day = (int) (interval / 1000 / 60 / 60 / 24);
                                int hour = (int) (interval % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                int minute = (int) ((interval % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60) + 1;
                                // With a day or more left, the text shows days and hours
                                // zero-padded to two digits, and no refresh is scheduled here.
                                if (day > 0) {
                                    text = "" + "<font color='#ee3232'>" + (day < 10 ? "0" : "") + day
                                            + "</font>天" + "<font color='#ee3232'>" + (hour < 10 ? "0" : "") + hour
                                            + "</font>小时";
                                } else {
                                    // Under a day, the text shows hours and minutes; for example,
                                    // hour 1 and minute 3 appear as 01 and 03 inside the highlight
                                    // font tags.
                                    text = "" + "<font color='#ee3232'>" + (hour < 10 ? "0" : "") + hour
                                            + "</font>小时" + "<font color='#ee3232'>" + (minute < 10 ? "0" : "") + minute
                                            + "</font>分";
                                    // Refresh the countdown in 30 seconds
                                    fragment.handler.postDelayed(fragment.progressRunnable, 30000);
                                }
                            }
                            // The HTML snippet fills the qm_meeting_incall_btn_text5 format string
                            // and is parsed by Html.fromHtml so the font colours render.
                            String showText = fragment.getString(R.string.qm_meeting_incall_btn_text5, text);
                            fragment.callingTypeLog.setText(Html.fromHtml(showText));
                            fragment.stateText.setText(R.string.qm_meeting_notstarted);
                            // -1 is the int value of Color.WHITE (0xFFFFFFFF).
                            fragment.stateText.setTextColor(-1);
                            fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_blue);
                        } else if (curr > fragment.meeting.startTime.getTime()
                                && curr < fragment.meeting.endTime.getTime()) {
                            // While the meeting is in progress, callingTypeLog shows the
                            // in-progress string in the highlight colour.
                            String showText = "<font color='#ee3232'>"
                                    + fragment.getString(R.string.qm_meeting_inprogress) + "</font>";
                            fragment.callingTypeLog.setText(Html.fromHtml(showText));
                            fragment.stateText.setText(R.string.qm_meeting_inprogress);
                            fragment.stateText.setTextColor(-1);
                            fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
                        } else if (curr > fragment.meeting.endTime.getTime()) {
                            // After endTime only the state label changes, and callingTypeLog keeps
                            // whatever text it had before.
                            fragment.stateText.setText(R.string.qm_meeting_ended);
                            fragment.stateText.setTextColor(Color.parseColor("#666666"));
                            fragment.stateLayout
                                    .setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
                        }
                    }

                    if (fragment.meeting.status == 0 && fragment.meeting.startTime != null
                            && fragment.meeting.startTime.getTime() > System.currentTimeMillis()) {
                    }
                    // locked == 1 hides the call controls and the calling-type log; unlocked shows them.
                    if (fragment.meeting.locked == 1) {
                        fragment.callingTypeLog.setVisibility(View.GONE);
                        fragment.callButton.setVisibility(View.GONE);
                        fragment.callTextButton.setVisibility(View.GONE);
                    } else {
                        fragment.callingTypeLog.setVisibility(View.VISIBLE);
                        fragment.callButton.setVisibility(View.VISIBLE);
                        fragment.callTextButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // Message 2 never touches callingTypeLog's text and schedules nothing.
                if (fragment.meeting.status == 0) {
                    if (fragment.meeting.status == 0) {
                        long curr = System.currentTimeMillis();
                        if (fragment.meeting.startTime != null && fragment.meeting.endTime != null) {
                            if (curr < fragment.meeting.startTime.getTime()) {
                                fragment.stateText.setText(R.string.qm_meeting_notstarted);
                                fragment.stateText.setTextColor(-1);
                                fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_blue);
                            } else if (curr > fragment.meeting.startTime.getTime()
                                    && curr < fragment.meeting.endTime.getTime()) {
                                fragment.stateText.setText(R.string.qm_meeting_inprogress);
                                fragment.stateText.setTextColor(-1);
                                fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
                            } else if (curr > fragment.meeting.endTime.getTime()) {
                                fragment.stateText.setText(R.string.qm_meeting_ended);
                                fragment.stateText.setTextColor(Color.parseColor("#666666"));
                                fragment.stateLayout
                                        .setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
                            }
                        }
                    }

                } else {
                    // When status is not 0 the times are ignored: inProgress equal to 1 shows in
                    // progress, and any other value shows ended.
                    if (fragment.meeting.inProgress == 1) {
                        fragment.stateText.setText(R.string.qm_meeting_inprogress);
                        fragment.stateText.setTextColor(-1);
                        fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
                    } else {
                        fragment.stateText.setText(R.string.qm_meeting_ended);
                        fragment.stateText.setTextColor(Color.parseColor("#666666"));
                        fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
                    }
                }
                // Unlike message 1, this visibility update runs for every status.
                if (fragment.meeting.locked == 1) {
                    fragment.callingTypeLog.setVisibility(View.GONE);
                    fragment.callButton.setVisibility(View.GONE);
                    fragment.callTextButton.setVisibility(View.GONE);
                } else {
                    fragment.callingTypeLog.setVisibility(View.VISIBLE);
                    fragment.callButton.setVisibility(View.VISIBLE);
                    fragment.callTextButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
