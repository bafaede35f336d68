/*
 * Records a voice message for a meeting invitation, lets the user play it back, and runs an invite
 * task with the recording attached or without one. A single integer, recordState, drives the
 * screen. onClick picks an action from it, while the recorder and player callbacks move it forward
 * and reshape the bottom buttons and texts. Stopping a recording hands the file to the player.
 * Once the player reports at least one second of audio, the screen switches to review, where the
 * centre button sends the invite and the right button records again.
 */
package com.obtanex.ui.callmeeting;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.widget.AnimRecordButton;
import com.obtanex.common.widget.RecordSignaLight;
import com.obtanex.common.widget.RecordTimeProgress;
import com.obtanex.common.widget.TimerTextView;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class MeetingCreateRecordActivity extends BaseActivity implements View.OnClickListener, PlayerListener, RecorderListener {
    /**
     * Both helpers are built during field initialisation with this activity as their listener, so
     * recorder callbacks (onVolume, onRecordLimit) and player callbacks (onPrepared, onProgress)
     * arrive here.
     */
    AudioRecorder recordManager = new AudioRecorder(this);
    AudioPlayer playbackManager = new AudioPlayer(this);
    View volumeLayout;
    TimerTextView timerView;
    ProgressBar volumeBar;
    RecordSignaLight signalLight;
    AnimRecordButton recordButton;
    QmBottomButtonLayout bottomButtonLayout;
    TextView signalText;
    TextView topText;
    TextView bottomText;
    TextView readyBtnText;
    RecordTimeProgress timeProgress;
    SeekBar seekBar;
    /**
     * Besides the listed values, -1 marks a start requested from the centre button. While it
     * holds, the centre button matches none of the branches in onClick, so repeated taps are
     * ignored.
     */
    int recordState = 0;// 0未录音;1录音中;2录音完毕;3播放录音中
    /**
     * Builds the invite task from the intent extras. The "title_key" string is passed as the
     * meeting id and "isrecord_key" (default true) as the notify flag. "time_key" must hold a
     * Calendar, because its getTime() is called without a null check.
     */
    private void uploadRecord(){
        String title = getIntent().getStringExtra("title_key");
        boolean isRecord = getIntent().getBooleanExtra("isrecord_key", true);
        Calendar time = (Calendar)getIntent().getSerializableExtra("time_key");
        ArrayList users =(ArrayList)getIntent().getSerializableExtra("users_key");
        LegacyInviteTask task = new LegacyInviteTask(this, ((LingxiApplication)getApplication()).getUserManager())
                    .setUrgent(false)
                    .setMeetingId(title)
                    .setNotify(isRecord)
                    .setInvitees(users)
                    .setSendTime(time.getTime())
                    .setCallback(new RecordResultCallback(this));
        // The recording is attached only when a file path exists and recordState is not 0.
        // onRecordFailed resets the state to 0, so after a failure the invite goes out without
        // audio even if a file path remains.
        File uploadFile = null;
        if(CommonUtils.isNotEmpty(this.recordManager.getFilePath())){
            uploadFile = new File(this.recordManager.getFilePath());
        }
        if(this.recordState!=0&&uploadFile!=null){
            task.setAttachment(uploadFile);
        }
        task.execute();
    }
    /**
     * Reached from the right button in review state 3, which onPrepared labels as restart. It
     * stops playback, hides the playback bar and seek bar, and calls startRecording for a new
     * take.
     */
    private void stopPlayback(){
        if(this.playbackManager.playing){
            this.playbackManager.stop();
        }
        this.timeProgress.setVisibility(View.GONE);
        this.seekBar.setVisibility(View.GONE);
        this.startRecording();
    }
    private void togglePlayback(){
        this.playbackManager.play();
    }
    /**
     * Stops every recording indicator and the recorder, then decides the outcome by the file path.
     * A null path means failure. Otherwise the file goes to the player and the state becomes 2
     * until onPrepared checks the length.
     */
    private void resetRecording(){
        this.timerView.pause();
        this.signalLight.reset();
        this.recordButton.stop();
        this.volumeBar.setProgress(0);
        this.recordManager.stop();
        if(null == this.recordManager.getFilePath()){
           this.onRecordFailed();
        }else{
            this.playbackManager.playFile(this.recordManager.getFilePath());
            this.recordState = 2;
            this.topText.setText(R.string.meeting_create_rec_note_3);
        }
    }
    /**
     * This sets up the UI and starts the signal light. It only changes recordState to put a
     * pending -1 back to 0 when storage cannot be used.
     */
    private void startRecording(){
        // Each storage check returns before any UI change, so a failed start leaves the screen as
        // it was.
        if (!StorageUtils.isSdCardMounted()) {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            if(this.recordState==-1) this.recordState = 0;
            return;
        }
        // A reported free size of 1 or less counts as no space: a value of 1 fails and 2 passes.
        if(StorageUtils.getAvailableSizeMb()<=1){
            Toast.makeText(this, R.string.no_free_sdcard, Toast.LENGTH_SHORT).show();
            if(this.recordState==-1) this.recordState = 0;
            return;
        }
        this.timerView.reset();
        this.signalLight.start();
        this.bottomButtonLayout.setCenterText(this.getString(R.string.meeting_create_rec_stop));
        this.topText.setText(R.string.meeting_create_rec_note_2);
        this.bottomText.setText(R.string.meeting_create_rec_note_6);
        this.bottomButtonLayout.setShowRightBtn(false);
        this.readyBtnText.setVisibility(View.GONE);
    }
    /**
     * Returns the screen to idle state 0 with the start label. It relabels the right button as
     * inviting without a recording, which onClick maps to uploadRecord when the state is 0.
     */
    private void onRecordFailed(){
        this.recordState = 0;
        this.timerView.reset();
        this.signalText.setText(R.string.meeting_create_rec_click_start);
        this.signalText.setVisibility(View.VISIBLE);
        this.bottomButtonLayout.setCenterText(this.getString(R.string.meeting_create_rec_start));
        Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
        this.bottomButtonLayout.setRightButton(null, this.getResources().getString(R.string.meeting_invite_not_record));
        this.bottomButtonLayout.setShowRightBtn(true);
        this.bottomText.setText(R.string.meeting_create_rec_note_5);
    }
    private void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.meeting_create_rec_note_8).setTitle(R.string.note)
                .setPositiveButton(R.string.yes, new RecordExitConfirmListener(this))
                .setNegativeButton(R.string.no, new DialogDismissListener(this)).create().show();
    }
    //================================================= Override ==================================================
    @Override
    public void onRecordLimit() {
        // Called when the recorder reaches its maximum length. It ends the take the same way a
        // centre-button tap does in state 1.
        Toast.makeText(this, "录音已达最大时长，录音结束", Toast.LENGTH_LONG).show();
        this.resetRecording();
    }

    @Override
    public void onVolume(int value) {
        // Negative readings are dropped, so the bar keeps its last value.
        if(value>=0){
            this.volumeBar.setProgress(value);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration in milliseconds is integer-divided by 1000, so anything under one second
        // counts as failed. For example, 999 gives 0 and calls onRecordFailed, while 1500 gives 1
        // and enters review state 3.
        if(mp.getDuration()/1000 > 0){
            this.recordState = 3;
            this.signalText.setText(R.string.meeting_create_rec_click_play);
            this.signalText.setVisibility(View.VISIBLE);
            this.timerView.setVisibility(View.INVISIBLE);
            this.bottomButtonLayout.setCenterText(this.getString(R.string.qm_options_send_invite));
            this.timeProgress.setVisibility(View.VISIBLE);
            this.timeProgress .setDuration(mp.getDuration());
            // The seek bar range is the duration in milliseconds, in the same units onProgress
            // writes into it.
            this.seekBar.setMax(mp.getDuration());
            this.seekBar.setProgress(0);
            this.seekBar.setVisibility(View.VISIBLE);
            this.bottomButtonLayout.setRightButton(this.getResources().getDrawable(R.drawable.qm_restart_record_icon), this.getResources().getString(R.string.meeting_create_rec_restart));
            this.bottomButtonLayout.setShowRightBtn(true);
            this.bottomText.setText(R.string.meeting_create_rec_note_7);
            this.readyBtnText.setVisibility(View.VISIBLE);
            this.readyBtnText.setText(R.string.finish);
        }else{
            this.onRecordFailed();
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
    }

    @Override
    public void onProgress(int progress) {
        // onCreate disables the seek bar, so this callback is the only thing that moves it.
        this.seekBar.setProgress(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen can close this one by returning an intent with "finish" set to true. Its
        // result code and data are passed on to this activity's caller.
        if(data!=null&&data.getBooleanExtra("finish", false)){
            this.setResult(resultCode, data);
            this.finish();
        }
    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.showExitDialog();
                break;
            case R.id.right_btn:
                // The right button means restart in review state 3 and invite-without-recording in
                // idle state 0. In any other state it does nothing.
                if(this.recordState==3){
                    this.stopPlayback();
                }else if(this.recordState==0){
                    this.uploadRecord();
                }
                break;
            case R.id.volume_layout:
                // Tapping the volume area plays the take during review. From idle it starts
                // recording without the -1 marker that the centre button sets.
                if(this.recordState==3){
                    this.togglePlayback();
                }else if(this.recordState==0){
                    this.startRecording();
                }
                break;
            case R.id.center_btn:
                if(this.recordState==0){
                    // The -1 marker is set before startRecording so that a storage failure inside
                    // it can put the state back to 0.
                    this.recordState=-1;
                    this.startRecording();
                }else if(this.recordState==1){
                    this.resetRecording();
                }else if(this.recordState>=2) {
                    if (this.recordState == 3) {
                        this.uploadRecord();
                    } else {
                        this.uploadRecord();
                    }
                    this.playbackManager.stop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.meeting_create_record);
        this.volumeBar = (ProgressBar)this.findViewById(R.id.volume_bar);
        this.timerView = (TimerTextView)this.findViewById(R.id.timer_textview);
        this.signalLight = (RecordSignaLight)this.findViewById(R.id.signal_light);
        this.signalLight.setOnFinishListener(new RecordStartCallback(this));
        this.volumeLayout =this.findViewById(R.id.volume_layout);
        this.volumeLayout.setOnClickListener(this);
        this.recordButton = (AnimRecordButton)this.findViewById(R.id.ready_btn);
        this.recordButton.setOnClickListener(this);
        this.bottomButtonLayout = (QmBottomButtonLayout)this.findViewById(R.id.round_btn_layout);
        this.bottomButtonLayout.setOnClickListener(this);
        this.signalText = (TextView)this.findViewById(R.id.signal_text);
        this.topText = (TextView)this.findViewById(R.id.top_text1);
        this.bottomText = (TextView)this.findViewById(R.id.bottom_text1);
        this.timeProgress = (RecordTimeProgress)this.findViewById(R.id.record_time_progress);
        this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        // Disabled so the user cannot drag it; it only mirrors playback progress.
        this.seekBar.setEnabled(false);
        this.readyBtnText = (TextView)this.findViewById(R.id.ready_btn_text);
    }
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While recording, or once a file path exists, back asks for confirmation. In that
                // case super is skipped, so the default back handling in onKeyDown does not run.
                if(this.recordManager.recording||this.recordManager.filePath!=null){
                    this.showExitDialog();
                    result = false;
                }else{
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
