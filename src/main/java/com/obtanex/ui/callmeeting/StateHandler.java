/*
 * Updates the meeting state views of MeetingOverviewFragment2 from posted messages. Message 1
 * comes at start-up, after a save and from StateTimerTask, and acts only in display mode 0. It
 * writes a countdown to the start into the calling-type log, sets the state badge by comparing now
 * with startTime and endTime, and shows or hides the join controls from the lock flag. Message 2
 * sets only the badge and the lock visibility. It uses the times in mode 0 and the inProgress flag
 * in other modes.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.obtanex.quameeting.R;

final class StateHandler extends Handler {
  final MeetingOverviewFragment2 fragment;
  boolean started = false;

  StateHandler(MeetingOverviewFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public synchronized void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (fragment.meeting.displayMode == 0) {
        long current = System.currentTimeMillis();
        // 会议未开始
        if (fragment.meeting.startTime != null && fragment.meeting.endTime != null) {
          if (current < fragment.meeting.startTime.getTime()) {

            // Example: an interval of 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives days 1, hours 1
            // and minutes 2, because the minute count is rounded up by adding 1. Hours and minutes
            // come from the remainder modulo one day (86,400,000 ms), which always fits in an int.
            long interval = fragment.meeting.startTime.getTime() - current;
            String remain = "<font color='#ee3232'>00</font>小时<font color='#ee3232'>00</font>分";
            if (interval > 0) {
              int days = (int) (((interval / 1000) / 60) / 60 / 24);// 天
              int hours = (int) (interval % (24 * 3600 * 1000)) / (1000 * 60 * 60);// 小时
              int minutes = ((int) (interval % (24 * 3600 * 1000))) % (1000 * 60 * 60) / (1000 * 60) + 1;// 分
              // With a day or more left, days and hours are shown and no refresh is scheduled.
              // With less than a day left, hours and minutes are shown and timerTask is posted
              // again.
              if (days > 0) {
                remain = "<font color='#ee3232'>" + (days < 10 ? "0" : "") + days + "</font>天" + "<font color='#ee3232'>"
                    + (hours < 10 ? "0" : "") + hours + "</font>小时";
              } else {
                remain = "<font color='#ee3232'>" + (hours < 10 ? "0" : "") + hours + "</font>小时" + "<font color='#ee3232'>"
                    + (minutes < 10 ? "0" : "") + minutes + "</font>分";
                // Each pass posts one delayed run that sends message 1 again. The loop stops once
                // now reaches the start time, or when onDestroy removes it.
                fragment.handler.postDelayed(fragment.timerTask, 30000);// 每30秒刷新一次
              }
            }
            // Html.fromHtml renders the font tags, so the numbers show in red inside the string
            // resource text.
            fragment.callingTypeLog.setText(Html.fromHtml(fragment.getString(R.string.qm_meeting_incall_btn_text5, remain)));
            fragment.stateText.setText(R.string.qm_meeting_notstarted);
            fragment.stateText.setTextColor(Color.WHITE);
            fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_blue);
            // 正在进行中
          } else if (current > fragment.meeting.startTime.getTime() && current < fragment.meeting.endTime.getTime()) {
            String remain = "<font color='#ee3232'>" + fragment.getString(R.string.qm_meeting_inprogress) + "</font>";
            fragment.callingTypeLog.setText(Html.fromHtml(remain));
            fragment.stateText.setText(R.string.qm_meeting_inprogress);
            fragment.stateText.setTextColor(Color.WHITE);
            fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
            // 已结束
          } else if (current > fragment.meeting.endTime.getTime()) {
            fragment.stateText.setText(R.string.qm_meeting_ended);
            int grey = Color.parseColor("#666666");
            fragment.stateText.setTextColor(grey);
            fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
          }
        }

        if (fragment.meeting.displayMode == 0 && fragment.meeting.startTime != null && fragment.meeting.startTime.getTime() > System.currentTimeMillis()) {
        }
        // In message 1 the lock check sits inside the mode-0 block, so other modes leave
        // visibility untouched here.
        if (fragment.meeting.locked == 1) {
          fragment.callingTypeLog.setVisibility(View.GONE);
          fragment.inCallButton.setVisibility(View.GONE);
          fragment.inCallTextButton.setVisibility(View.GONE);
        } else {
          fragment.callingTypeLog.setVisibility(View.VISIBLE);
          fragment.inCallButton.setVisibility(View.VISIBLE);
          fragment.inCallTextButton.setVisibility(View.VISIBLE);
        }
      }
      break;
    // Makes the same state choice as message 1, without the countdown text and without re-posting.
    case 2:
      // 会议状态
      if (fragment.meeting.displayMode == 0) {

        if (fragment.meeting.displayMode == 0) {
          long current = System.currentTimeMillis();
          // 会议未开始
          if (fragment.meeting.startTime != null && fragment.meeting.endTime != null) {
            if (current < fragment.meeting.startTime.getTime()) {

              fragment.stateText.setText(R.string.qm_meeting_notstarted);
              fragment.stateText.setTextColor(Color.WHITE);
              fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_blue);
              // 正在进行中
            } else if (current > fragment.meeting.startTime.getTime() && current < fragment.meeting.endTime.getTime()) {
              fragment.stateText.setText(R.string.qm_meeting_inprogress);
              fragment.stateText.setTextColor(Color.WHITE);
              fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
              // 已结束
            } else if (current > fragment.meeting.endTime.getTime()) {
              fragment.stateText.setText(R.string.qm_meeting_ended);
              int grey = Color.parseColor("#666666");
              fragment.stateText.setTextColor(grey);
              fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
            }
          }
        }

      } else {
        // Outside mode 0 the inProgress flag decides: 1 means in progress and any other value
        // means ended. This path never shows a not-started state.
        if (fragment.meeting.inProgress == 1) {
          fragment.stateText.setText(R.string.qm_meeting_inprogress);
          fragment.stateText.setTextColor(Color.WHITE);
          fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_red);
        } else {
          fragment.stateText.setText(R.string.qm_meeting_ended);
          int grey = Color.parseColor("#666666");
          fragment.stateText.setTextColor(grey);
          fragment.stateLayout.setBackgroundResource(R.drawable.qm_overview_meeting_state_bg_gray);
        }
      }
      // a locked meeting hides both buttons and the calling-type log; otherwise they show.
      if (fragment.meeting.locked == 1) {
        fragment.callingTypeLog.setVisibility(View.GONE);
        fragment.inCallButton.setVisibility(View.GONE);
        fragment.inCallTextButton.setVisibility(View.GONE);
      } else {
        fragment.callingTypeLog.setVisibility(View.VISIBLE);
        fragment.inCallButton.setVisibility(View.VISIBLE);
        fragment.inCallTextButton.setVisibility(View.VISIBLE);
      }
      break;
    }
  }
}
