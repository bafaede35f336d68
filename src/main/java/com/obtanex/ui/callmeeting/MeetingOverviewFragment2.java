/*
 * Meeting detail screen: it shows a meeting's title, time, members and dial-in numbers, tracks its
 * state, plays its recording and offers ways to join. onAttach must run first to fetch userManager
 * and the join listener. onActivityCreated then reads the Meeting and dial code that newInstance
 * put in the arguments and fills the views. StateHandler draws the state from messages 1 and 2,
 * and StateTimerTask re-posts message 1 for the countdown. Join choices lead from the two in-call
 * buttons to tip dialogs, the bottom popup, DialCallTask or MeetingCallTask, whose reply
 * EnterMeetingCallback handles.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;
import com.obtanex.util.AlertDialogBuilder;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingOverviewFragment2 extends StatsFragment implements View.OnClickListener, PlayerListener {

  Meeting meeting;
  /**
   * Participant whose phone is appended to dial strings and who is sent with the enter-meeting
   * request.
   */
  public MeetingUser caller;
  /**
   * The host activity, cast in onAttach; it is told when entering the meeting succeeds.
   */
  OnMeetingJoinedListener listener;
  UserManager userManager;
  Button inCallButton;
  Button inCallTextButton;
  TextView callingTypeLog;
  TextView stateText;
  View stateLayout;

  // 录音
  AudioPlayer player = new AudioPlayer(this);
  /**
   * When true, onPrepared starts playback right away. RecordButtonDownloadCallback sets it after a
   * download, while the initial load in onActivityCreated leaves it false.
   */
  boolean autoPlay = false;

  /**
   * Cleared by hideTheme and read only in onActivityCreated, so hideTheme must be called before
   * then to hide the title.
   */
  private boolean themeVisible = true;

  /**
   * Bound to the looper of the thread that constructs the fragment. Message 1 refreshes the
   * countdown and state; message 2 refreshes only the state badge and lock visibility.
   */
  final Handler handler = new StateHandler(this);
  /**
   * StateHandler posts this every 30 seconds while less than a day remains before the start, to
   * resend message 1. onDestroy removes it.
   */
  final Runnable timerTask = new StateTimerTask(this);

  // 时长
  int duration = 0;

  /**
   * The open dial-in popup, or null; ErrorPopupDismissListener resets it when the popup closes.
   */
  PopupWindow popupWindow = null;

  /**
   * Packs the serializable meeting and the dial code into arguments, which survive fragment
   * recreation. onActivityCreated and showDialCodeDialog read them back.
   */
  public static MeetingOverviewFragment2 newInstance(Meeting meeting, String dialCode) {
    MeetingOverviewFragment2 f = new MeetingOverviewFragment2();
    Bundle args = new Bundle();
    args.putSerializable("meeting", meeting);
    args.putString("dialCode", dialCode);
    f.setArguments(args);
    return f;
  }

  /**
   * Relative labels apply only within the current calendar month: a day difference of 0, 1 or 2
   * gives today, yesterday or the day before, plus H:mm. Minutes are zero-padded but hours are
   * not. Example: now is the 3rd and the time is the 1st at 14:07, so the difference is 2 and the
   * result is 前天 14:07. Any other case, such as a later day this month or a different month or
   * year, gets the full year-month-day HH:mm pattern.
   */
  public static String formatMeetingTime(Date time) {

    if (time == null) {
      return "";
    }

    Date now = new Date();
    int nowYear = now.getYear();
    int nowMonth = now.getMonth();
    int nowDate = now.getDate();
    int year = time.getYear();
    int month = time.getMonth();
    int date = time.getDate();
    int hour = time.getHours();
    int minute = time.getMinutes();

    if (nowYear == year && nowMonth == month) {
      switch (nowDate - date) {
      case 0:
        return "今天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
      case 1:
        return "昨天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
      case 2:
        return "前天 " + hour + ":" + (minute < 10 ? "0" : "") + minute;
      default:
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time);
      }
    }
    return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time);
  }

  /**
   * Informational tip for a meeting that is not yet near its start; its button only closes the
   * dialog.
   */
  private void showCallbackTip2Dialog() {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
    builder.setMessage(R.string.remind_call_reback2);
    builder.setTitle(R.string.note);
    builder.setPositiveButton(R.string.submit, new CallbackTipDismissListener(this));
    builder.create().show();
  }

  /**
   * Confirmation tip; pressing its button dismisses the dialog and calls requestEnterMeeting.
   */
  private void showCallbackTip1Dialog() {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
    builder.setMessage(R.string.remind_call_reback1);
    builder.setTitle(R.string.note);
    builder.setPositiveButton(R.string.submit, new ConfirmCallbackClickListener(this));
    builder.create().show();
  }

  /**
   * Reads the dial code from the arguments rather than from a field, so it relies on newInstance
   * having stored one.
   */
  private void showDialCodeDialog() {
    String dialCode = getArguments().getString("dialCode");
    new DialCodeDialog(getActivity(), R.style.Translucent_NoTitle, meeting.dialNumber, dialCode).show();
  }

  public void hideTheme() {
    themeVisible = false;
  }

  /**
   * Records the media length in milliseconds. Playback starts here only when a finished download
   * has set autoPlay.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    duration = mp.getDuration();
    int seconds = duration / 1000;
    if (autoPlay) {
      player.play();
    }
  }

  @Override
  public void onError(MediaPlayer mp, int what, int extra) {
  }

  /**
   * Ignores its argument and reruns both state passes on the current meeting field. Messages 1 and
   * 2 go to the same handler and are handled in that order.
   */
  public void refreshStateAfterSave(Meeting _meeting) {
    Message msg = Message.obtain();
    msg.what = 1;
    handler.sendMessage(msg);
    handler.sendEmptyMessage(2);
  }

  /**
   * Bottom popup offering phone call-in or dial-code entry. A non-empty msg reveals the error row;
   * null or empty hides it. It also shows the dimmed pw_bg behind it, which ErrorPopupDismissListener
   * hides again.
   */
  public void showErrorPopup(String msg) {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popview = inflater.inflate(R.layout.meeting_detail_overview_pw, null, false);
    // Passing focusable as true lets the popup take key input, so the back key can close it.
    popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    View err = popview.findViewById(R.id.err_layout);

    if (CommonUtils.isNotEmpty(msg)) {
      err.setVisibility(View.VISIBLE);
      ImageView errIcon = (ImageView) popview.findViewById(R.id.tv_err_msg);
      TextView errMsg = (TextView) popview.findViewById(R.id.tv_meeting_err_msg);
      errIcon.setVisibility(View.VISIBLE);
      errMsg.setVisibility(View.VISIBLE);
      errMsg.setText(msg);
    } else {
      err.setVisibility(View.GONE);
    }

    // 动画
    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
    popupWindow.setOutsideTouchable(true);
    // 设置按钮事件
    popview.findViewById(R.id.tv_call_cellphone).setOnClickListener(this);
    popview.findViewById(R.id.tv_call_other).setOnClickListener(this);

    popupWindow.setOnDismissListener(new ErrorPopupDismissListener(this));
    int[] location = new int[2];
    getActivity().findViewById(R.id.main_layout).getLocationOnScreen(location);
    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);

    getActivity().findViewById(R.id.pw_bg).setBackgroundResource(R.color.v66000000);
    getActivity().findViewById(R.id.pw_bg).setVisibility(View.VISIBLE);
    getActivity().findViewById(R.id.pw_bg).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_show));
  }

  /**
   * Dials directly when both the caller's phone and the meeting's dial number are known. If either
   * is empty, DialCallTask first asks the server for what is missing and then dials. Example:
   * phone set and dialNumber empty leads to a background getCallinNumber request before the call.
   */
  public void callPhone() {
    if (CommonUtils.isEmpty(caller.phone) || CommonUtils.isEmpty(meeting.dialNumber)) {
      new DialCallTask(this).execute();
      return;
    }
    // ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE permission.
    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + meeting.dialNumber + "," + caller.phone));
    startActivity(intent);
  }

  @Override
  public void onProgress(int percent) {
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Toast.makeText(getActivity(), "播放结束", Toast.LENGTH_SHORT).show();
  }

  /**
   * Runs after onCreateView, so getView() is non-null here. meeting and caller are assigned before
   * every other step because the rest reads them. The two buttons and the log view are looked up
   * before the closing messages are handled, since StateHandler writes to them.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TextView title = (TextView) getView().findViewById(R.id.tv_meeting_theme);
    TextView time = (TextView) getView().findViewById(R.id.tv_meeting_time);
    TextView people = (TextView) getView().findViewById(R.id.tv_meeting_people);
    TextView phone = (TextView) getView().findViewById(R.id.tv_meeting_phone_num);
    TextView user = (TextView) getView().findViewById(R.id.tv_meeting_users);
    stateText = (TextView) getView().findViewById(R.id.meeting_state);
    stateLayout = getView().findViewById(R.id.meeting_state_layout);

    Bundle args = getArguments();
    meeting = (Meeting) args.getSerializable("meeting");
    // Built from stored settings only if the public field was not set beforehand; userManager
    // must already be assigned by onAttach.
    if (caller == null) {
      caller = new MeetingUser(userManager.getUserId(), userManager.getSetting("username"), userManager.getSetting("avatarurl"), userManager.getSetting("phone"));
    }
    // Display mode 1 hides the title, moves the time up by 35dp and uses the relative
    // formatMeetingTime label. Other modes use the MM月dd日E HH:mm pattern and leave the time text
    // as laid out when startTime is null.
    if (meeting.displayMode == 1) {

      title.setVisibility(View.GONE);

      android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) time.getLayoutParams();
      params.topMargin = DensityUtil.dip2px(getActivity(), 35.0F);
      time.setLayoutParams(params);

      time.setText(getString(R.string.qm_meeting_time_, formatMeetingTime(meeting.startTime)));
    } else {
      if (themeVisible) {
        title.setVisibility(View.VISIBLE);
        title.setText(meeting.title);
      } else {
        title.setVisibility(View.GONE);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) time.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(getActivity(), 35.0F);
        time.setLayoutParams(params);
      }
      people.setText(getString(R.string.qm_meeting_user_, meeting.userNames));

      if (meeting.startTime != null) {
        time.setText(getString(R.string.qm_meeting_time_, new SimpleDateFormat("MM月dd日E HH:mm").format(meeting.startTime)));
      }
    }

    // The people text is set again here in every mode, and the member count replaces it below once
    // the member list loads.
    people.setText(getString(R.string.qm_meeting_user_, meeting.userNames));

    String dialCode = args.getString("dialCode");
    phone.setText(getString(R.string.qm_enter_other_phone_num, meeting.dialNumber, "" + dialCode));

    // listMembers runs synchronously here. When it returns null, the member count and names keep
    // their earlier text.
    List<MeetingUser> users = userManager.meetingService.listMembers(meeting.meetingId);
    if (users != null) {
      people.setText(getString(R.string.qm_meeting_user_, "" + users.size()));
      // Names are joined with commas and the trailing comma is removed, so "A,B," becomes "A,B".
      // An empty list leaves an empty string.
      StringBuilder sb = new StringBuilder();
      for (MeetingUser u : users) {
        sb.append(u.name).append(",");
      }
      if (sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }
      user.setText(getString(R.string.qm_meeting_users_, sb.toString()));
    }
    // A previously downloaded recording is loaded without autoPlay, so it waits for the record
    // button.
    if (CommonUtils.isNotEmpty(meeting.localRecordPath)) {
      player.playFile(meeting.localRecordPath);
    }

    // Without a remote recording URL the whole record row is hidden, even when a local path
    // exists.
    if (CommonUtils.isEmpty(meeting.recordUrl)) {
      getView().findViewById(R.id.ll_record).setVisibility(View.GONE);
    }

    inCallButton = (Button) getView().findViewById(R.id.qm_button_in_call);
    inCallButton.setOnClickListener(this);

    inCallTextButton = (Button) getView().findViewById(R.id.qm_in_call_text);
    inCallTextButton.setOnClickListener(this);

    callingTypeLog = (TextView) getView().findViewById(R.id.tv_meeting_calling_type_log);

    getView().findViewById(R.id.record_btn_layout).setOnClickListener(new RecordButtonListener(this));

    // Message 1 (countdown and state) is handled before message 2 (state badge and lock
    // visibility).
    Message msg = Message.obtain();
    msg.what = 1;
    handler.sendMessage(msg);
    handler.sendEmptyMessage(2);
  }

  /**
   * Starts the enter-meeting request with 14 and the current caller; EnterMeetingCallback handles
   * the JSON reply.
   */
  public void requestEnterMeeting() {
    new MeetingCallTask(getActivity(), userManager, 14, meeting).setParticipant(caller).setCallback(new EnterMeetingCallback(this)).execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.meeting_detail_overview_fragment, null);
  }

  /**
   * Runs before onActivityCreated, so userManager is ready when caller is built. A host that does
   * not implement OnMeetingJoinedListener fails here with a ClassCastException.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    userManager = ((LingxiApplication) activity.getApplication()).getUserManager();
    try {
      listener = (OnMeetingJoinedListener) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement onChangeFragmentListener");
    }
  }

  /**
   * Both join buttons share one time test. In display mode 0, if the start minus 120000 ms is
   * still after now, the informational tip shows. Example: with the start at 10:05 and now at
   * 10:02, 10:03 is after 10:02, so the tip shows; at 10:03:30 it does not. Otherwise the text
   * button opens the dial-in popup with no error row, and the main button asks for confirmation
   * before entering.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.qm_in_call_text:
      if (meeting.displayMode == 0 && meeting.startTime.getTime() - 1000 * 60 * 2 > System.currentTimeMillis()) {
        showCallbackTip2Dialog();
      } else {
        showErrorPopup(null);
      }
      break;
    case R.id.qm_button_in_call:
      if (meeting.displayMode == 0 && meeting.startTime.getTime() - 1000 * 60 * 2 > System.currentTimeMillis()) {
        showCallbackTip2Dialog();
      } else {
        showCallbackTip1Dialog();
      }
      break;
    // Each popup row closes the popup before acting. The cellphone option also sends a usage trace
    // after dialing starts.
    case R.id.tv_call_cellphone:
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      callPhone();
      userManager.reportUserTrace("CREAT_9");
      break;
    case R.id.tv_call_other:
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      showDialCodeDialog();
      break;
    default:
      break;
    }
  }

  /**
   * Stops playback and removes the pending countdown refresh, so the timer no longer re-posts
   * message 1 to the views of a destroyed fragment.
   */
  @Override
  public void onDestroy() {
    if (player != null) {
      player.stop();
    }
    if (handler != null) {
      handler.removeCallbacks(timerTask);
    }
    super.onDestroy();

  }
}
