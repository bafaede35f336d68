/*
 * Touch handler shared by the answer button and the opposite button on the in-call invite screen;
 * it branches on whether v.getId() equals R.id.answer_btn. A press centres the circleGreen
 * highlight on the touched button and fades out the opposite button and its angle view. A release
 * restores them only while isRinging is false. Dragging past half of MeetingConfig.state in raw X
 * commits the action. From the answer button, a rightward drag switches to the playing state,
 * replies and starts ringing. From the other button, a leftward drag stops ringing and closes the
 * activity.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.quameeting.R;

/**
 * Touch event listener
 */
final class SlideTouchListener implements View.OnTouchListener {
    final MeetingInviteIncallActivity activity;

    SlideTouchListener(MeetingInviteIncallActivity parent) {
        this.activity = parent;
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any view other than the answer button is treated as the opposite side, with the
                // circle set to #ff0000.
                if (v.getId() == R.id.answer_btn) {
                    activity.circleGreen.setColor("#8bff00");
                    activity.answerAngle.startAnimation();
                    activity.hangupBtn.setVisibility(View.INVISIBLE);
                    activity.hangupAngle.setVisibility(View.INVISIBLE);
                    activity.hangupBtn.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_hide));
                    activity.hangupAngle.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_hide));
                } else {
                    activity.circleGreen.setColor("#ff0000");
                    activity.hangupAngle.startAnimation();
                    activity.answerBtn.setVisibility(View.INVISIBLE);
                    activity.answerAngle.setVisibility(View.INVISIBLE);
                    activity.answerBtn.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_hide));
                    activity.answerAngle.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_hide));
                }

                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int[] location = new int[2];
                activity.incallLayout.getLocationInWindow(location);
                // The circle centre is the button's global centre, with Y shifted by
                // incallLayout's window Y to make it relative to that layout. For example, a
                // button centred at y=900 in a layout starting at y=200 gives 700. The other two
                // arguments are half the width and the full width of the button.
                activity.circleGreen.configure(v.getWidth() / 2, v.getWidth(), rect.exactCenterX(), rect
                        .exactCenterY()
                        - location[1]);
                activity.circleGreen.setZoom(true);
                activity.circleGreen.setVisibility(View.VISIBLE);
                activity.circleGreen.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Once the answer side has committed (isRinging is true), a release changes
                // nothing and the opposite button stays hidden.
                if (activity.isRinging == false) {
                    activity.circleGreen.setZoom(false);
                    if (v.getId() == R.id.answer_btn) {
                        activity.answerAngle.stopAnimation();
                        activity.hangupBtn.setVisibility(View.VISIBLE);
                        activity.hangupAngle.setVisibility(View.VISIBLE);
                        activity.hangupBtn.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
                        activity.hangupAngle.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
                    } else {
                        activity.hangupAngle.stopAnimation();

                        activity.answerBtn.setVisibility(View.VISIBLE);
                        activity.answerAngle.setVisibility(View.VISIBLE);
                        activity.answerBtn.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
                        activity.answerAngle.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (v.getId() == R.id.answer_btn) {
                    // The threshold is half of MeetingConfig.state, compared with the raw screen
                    // X. For example, with a state of 1080 the answer side commits past x=540.
                    if (event.getRawX() > MeetingConfig.state / 2) {
                        // isRinging makes the commit run once; later move events past the
                        // threshold skip straight to return false.
                        if (activity.isRinging == false) {
                            activity.isRinging = true;
                            activity.circleGreen.setVisibility(View.GONE);
                            activity.answerBtnLayout.setVisibility(View.GONE);
                            activity.breakBtnLayout.setVisibility(View.VISIBLE);
                            activity.breakBtnLayout.setAnimation(AnimationUtils.loadAnimation(activity,
                                    R.anim.alpha_show));
                            activity.statusText.setText(R.string.meeting_invite_record_playing);
                            // If it's not editing
                            if (!activity.editMeeting) {
                                // Reply to the invitation
                                new RecordFetchTask(activity).execute(new Void[0]);
                                // Mark as read
                                com.obtanex.dal.dao.DaoManager.getMeetingDao().moveOutOfInBox(activity.meeting.meetingId);
                            }
                            // Start ringing
                            activity.startRinging();
                        }
                        return false;
                    }
                } else {
                    // The opposite side commits when the finger moves left of the same threshold,
                    // whatever isRinging is.
                    if (event.getRawX() < MeetingConfig.state / 2) {
                        MeetingInviteIncallActivity.stopRinging();
                        activity.finish();
                        // An enter animation of 0 with alpha_hide as the exit fades this screen
                        // out as it finishes.
                        activity.overridePendingTransition(0, R.anim.alpha_hide);
                        return false;
                    }
                }
                break;
        }
        return true;
    }

}
