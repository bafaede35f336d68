/*
 * A fragment where the user attaches one piece of content to a theme being created: a voice
 * recording, a picture, an emoji or a file. Tab buttons, the picture, voice and file click
 * listeners, the emoji grid and the record touch listener are separate classes built with this
 * fragment, and they drive the shared fields. Accepted voice, picture and file choices reach the
 * host activity through callback.onEvent with a type code (1 voice, 2 picture, 9 file).
 * lastCheckedType remembers the last accepted kind so clearPreviousSelection can undo it when
 * another kind is chosen. onAttach must run before onCreate, and views are bound in
 * onActivityCreated before any saved selection is restored from the Bundle.
 */
package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.ChooseLocationFileActivity;
import com.obtanex.ui.StatsFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 创建主题界面，添加内容界面控制类。
 * */
public class ThemeDiscussAddContentFragment extends StatsFragment {
	final String TAG = ThemeDiscussAddContentFragment.class.getSimpleName();
	
	//***UI**
	private ImageButton voiceBtn;
	ImageButton pictureBtn;
	private ImageButton emojiBtn;//表情也被叫做emoji
	ImageButton fileBtn;
	View contentLayout;
	private View voiceLayout;
	private View pictureLayout;
	private View emojiLayout;
	private View fileLayout;
	/**
	 * showContent makes the content area visible only while this is non-null.
	 */
	View attachView;
    
    private View cameraBtn;
    private View photoBtn;
    ImageView pictureView;
    ImageButton deletePictureBtn;
    
    // 声音录制和播放
    private ImageView recordButton;
    private TextView voiceStateText;
    private Button deleteVoiceBtn;
    TextView voiceTimeText;
    RelativeLayout audioButtonLayout;
    private Button playButton;
    private Button stopButton;
    /**
     * Built in code in bindViews rather than found in the layout; playVoice gives it the playback
     * duration.
     */
    ProgressArcView voiceProgressBar;
    
    private Button chooseFileBtn;
    ImageView fileAvatarView;
    ImageButton deleteFileBtn;
    private GridView emojiGrid;
    FaceGridAdapter emojiAdapter;
    
	// 回调
	ThemeDiscussEventListener callback;

	ThemeDiscussSelectListener selectListener;
	
	PopupWindow popupWindow;
	LayoutInflater layoutInflater;

	// 图片加载
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	// 隐藏软键盘
	private InputMethodManager inputMethodManager;
	
	// 播放相关
	MediaPlayer mediaPlayer;
    /**
     * The playback poll task; startProgressTask, releasePlayback and onDestroy cancel it so at
     * most one is held here.
     */
    AsyncTask  progressTask;
    
    // 选择情况
    String pictureUrl;
    private String filePath;
    String voiceUrl;
    /**
     * Length of the accepted recording in milliseconds, the same unit setVoiceState checks against
     * 1000.
     */
    private long soundLen;

    /**
     * Set in onAttach; onCreate already uses it for getSystemService.
     */
    ThemeDiscussCreateActivity hostActivity;

	static boolean sPendingFlag=false;
	
	//0 未录制  1 录制中 2取消录制 3录制结束 4播放中 5播放结束
	int recordState=0;
	/**
	 * Same numbering as the VOICE_STATE constants; in this class recordState is only ever reset to
	 * stateIdle.
	 */
	public final int stateIdle =0;
	public final int stateRecording=1;
	public final int stateCancelRecord=2;
	public final int stateRecordDone=3;
	public final int statePlaying=4;
	public final int statePlayStopped=5;

	/**
	 * 0 means nothing chosen yet; otherwise it holds the same type code last passed to
	 * callback.onEvent (1, 2 or 9).
	 */
	int lastCheckedType = 0;
	private final String KEY_LAST_CHECKED_TYPE = "Bundle_lastCheckedType";
    private final String KEY_VOICE_URL = "Bundle_voiceUrl";
    private final String KEY_SOUND_LEN = "Bundle_soundLen";
    private final String KEY_PICTURE_URL = "Bundle_mPictureUrl";
    private final String KEY_FILE_PATH = "Bundle_filePath";
    
    /**
     * Values passed to setVoiceState; currentState keeps the last one.
     */
    static final int VOICE_STATE_IDLE = 0;//空闲
    static final int VOICE_STATE_RECORDING = 1;//正在录制
    static final int VOICE_STATE_CANCELING = 2;//正在取消
    static final int VOICE_STATE_RECODER_OVER = 3;//录制结束
    static final int VOICE_STATE_PLAYING = 4;//播放
    static final int VOICE_STATE_PLAYING_OVER = 5;//播放结束

    int  currentState;
/**
 * 添加状态改变
 */
	void switchState(int toState) {
		setVoiceState(toState, null, 0);
	}
	/**
	 * 录音状态改变
	 */
	final void setVoiceState(int state, String voiceUrl, long soundLen) {
		// Set before the switch, so a nested switchState(VOICE_STATE_IDLE) in the recorder-over
		// case leaves currentState at idle.
		currentState = state;
		switch (state) {
			case VOICE_STATE_IDLE:
				recordState=stateIdle;
				// Only forgets the path; the file itself is deleted by the callers that need it
				// gone.
				this.voiceUrl = null;
				voiceTimeText.setText("");
				voiceStateText.setVisibility(View.VISIBLE);
				voiceStateText.setText(R.string.theme_create_press_speak);
				deleteVoiceBtn.setVisibility(View.GONE);
				recordButton.setImageResource(R.drawable.theme_create_voice_recode_before_btn);
				recordButton.setVisibility(View.VISIBLE);
				audioButtonLayout.setVisibility(View.GONE);
				voiceBtn.setSelected(false);
				break;
			case VOICE_STATE_RECORDING:
			// Cancelling keeps the pressed look and the release hint that recording shows.
			case VOICE_STATE_CANCELING:
				recordButton.setImageResource(R.drawable.theme_create_voice_recode_before_btn_prseeing);
				voiceStateText.setText(R.string.theme_create_loosen_speak);
				break;
			case VOICE_STATE_RECODER_OVER:
				Logger.info("VOICE_STATE_RECODER_OVER", ""+soundLen);
				// A length of 0 means nothing usable was recorded, so the views return to idle and
				// playback is disabled.
				if (soundLen == 0) {
					recordState=stateIdle;
					voiceTimeText.setText("");
					switchState(VOICE_STATE_IDLE);
					playButton.setClickable(false);
				} else if (soundLen < 1000) {
					recordState=stateIdle;
					voiceTimeText.setText("");
					Toast.makeText(hostActivity, "录音时间太短", Toast.LENGTH_SHORT).show();
					// 删除过短的录音文件
					try {
						new File(voiceUrl).delete();
					} catch (Exception exp) {
						exp.printStackTrace();
						Logger.error("Exception", "删除文件失败");
					}
					switchState(VOICE_STATE_IDLE);
					playButton.setClickable(false);
				} else {
					// soundLen is in milliseconds and is rounded to the nearest whole second:
					// 2999 gives "3''" and 1000 gives "1''".
					voiceTimeText.setText(Math.round(soundLen / 1000f) + "''");
					// Stored before clearPreviousSelection runs; the idle reset it may trigger
					// clears voiceUrl but leaves soundLen.
					this.soundLen = soundLen;
					playButton.setClickable(true);
					// 清除之前选择的内容
					clearPreviousSelection();
					lastCheckedType = 1;
					// The length is cast to int milliseconds for the listener.
					callback.onEvent(1, voiceUrl, (int)soundLen);
					// Assigned only after clearPreviousSelection, which deletes the file named by
					// the old voiceUrl; setting it earlier would delete the new recording.
					this.voiceUrl = voiceUrl;
					voiceStateText.setVisibility(View.GONE);
					deleteVoiceBtn.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.INVISIBLE);
					audioButtonLayout.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.VISIBLE);
					voiceBtn.setSelected(true);
				}
				break;
			// Playing and play-over just swap the play and stop buttons.
			case VOICE_STATE_PLAYING:
				playButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
				break;
			case VOICE_STATE_PLAYING_OVER:
				playButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}


	/**
	 * Looks up every view from the inflated layout; it must run before bindListeners and before
	 * any setVoiceState call, since both dereference these fields.
	 */
	private void bindViews(View contentView) {
		// 类型
		voiceBtn = (ImageButton) contentView.findViewById(R.id.voice_btn);
        pictureBtn = (ImageButton) contentView.findViewById(R.id.picture_btn);
        emojiBtn = (ImageButton) contentView.findViewById(R.id.emoj_btn);
        fileBtn = (ImageButton) contentView.findViewById(R.id.file_btn);
        
        // 内容
        contentLayout = contentView.findViewById(R.id.content_layout);
        voiceLayout = contentView.findViewById(R.id.voice_layout);
        pictureLayout = contentView.findViewById(R.id.picture_layout);
        emojiLayout = contentView.findViewById(R.id.emoj_layout);
        fileLayout = contentView.findViewById(R.id.file_layout);
        
        cameraBtn = contentView.findViewById(R.id.camera_btn);
        photoBtn = contentView.findViewById(R.id.photo_btn);
        pictureView = (ImageView) contentView.findViewById(R.id.picture);
        deletePictureBtn = (ImageButton) contentView.findViewById(R.id.delete_picture);
        
        recordButton = (ImageView) contentView.findViewById(R.id.recode_button_layout);
        audioButtonLayout = (RelativeLayout)contentView.findViewById(R.id.audio_button_layout);
        playButton = (Button) contentView.findViewById(R.id.play_button);
        stopButton = (Button) contentView.findViewById(R.id.stop_button);
        voiceStateText = (TextView) contentView.findViewById(R.id.voice_state_text);
        deleteVoiceBtn = (Button) contentView.findViewById(R.id.delete_voice);
        voiceTimeText = (TextView) contentView.findViewById(R.id.voice_time_long_text);
        // Created here and not attached to a parent in this method.
        voiceProgressBar = new ProgressArcView(hostActivity);
        emojiGrid = (GridView) contentView.findViewById(R.id.emoj_gridview);
        
        chooseFileBtn = (Button) contentView.findViewById(R.id.file_choose);
        fileAvatarView = (ImageView) contentView.findViewById(R.id.file_avatar);
        deleteFileBtn = (ImageButton) contentView.findViewById(R.id.delete_file);
	}
	/**
	 * 播放录音
	 */
	void playVoice(String voiceURL) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new ThemeDiscussPlayCompletionListener(this));
			mediaPlayer.setOnErrorListener(new ThemeDiscussPlayErrorListener(this));
			mediaPlayer.setDataSource(voiceURL);
			// prepare() blocks until the source is ready; start() and getDuration() need a
			// prepared player.
			mediaPlayer.prepare();
			mediaPlayer.start();
			switchState(VOICE_STATE_PLAYING);
			voiceProgressBar.setDuration(mediaPlayer.getDuration());
			startProgressTask();
		}
		catch (Exception exp) {
			exp.printStackTrace();
			Toast.makeText(hostActivity, "播放错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each tab stores its content layout as a tag, so the one shared tabClickListener can tell
	 * from the clicked view which layout belongs to it.
	 */
	private void bindListeners() {
		voiceBtn.setTag(voiceLayout);
		pictureBtn.setTag(pictureLayout);
		emojiBtn.setTag(emojiLayout);
		fileBtn.setTag(fileLayout);

		voiceBtn.setOnClickListener(tabClickListener);
		pictureBtn.setOnClickListener(tabClickListener);
		emojiBtn.setOnClickListener(tabClickListener);
		fileBtn.setOnClickListener(tabClickListener);
		
		cameraBtn.setOnClickListener(actionClickListener);
		photoBtn.setOnClickListener(actionClickListener);
		pictureView.setOnClickListener(actionClickListener);
		deletePictureBtn.setOnClickListener(actionClickListener);
		
		ThemeDiscussRecordTouchListener recordTouchListener = new ThemeDiscussRecordTouchListener(this);
		recordButton.setOnTouchListener(recordTouchListener);
		playButton.setOnClickListener(voiceClickListener);
		stopButton.setOnClickListener(voiceClickListener);
		deleteVoiceBtn.setOnClickListener(voiceClickListener);
		chooseFileBtn.setOnClickListener(fileClickListener);
		deleteFileBtn.setOnClickListener(fileClickListener);
		
		emojiGrid.setOnItemClickListener(emojiItemClickListener);
	}

	private void initEmojiGrid() {
		
		emojiAdapter = new FaceGridAdapter(this, hostActivity);
		emojiGrid.setAdapter(emojiAdapter);
	}
	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		if (inputMethodManager.isActive()) {
			View view = hostActivity.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Undoes the selection recorded in lastCheckedType, but only while that kind's tab is still
	 * selected; 0 or any other code changes nothing.
	 */
	private void clearPreviousSelection() {
		switch (lastCheckedType) {
			case 1: // 语音
				if (voiceBtn.isSelected()) {
					//删除开始录制的文件
					try {
						// The recording is being replaced, so its file is removed before the views
						// are reset.
						new File(voiceUrl).delete();
					} catch (Exception exp) {
						exp.printStackTrace();
						Logger.error("Exception", "删除文件失败");
					}
					//重置初始状态,回滚
					switchState(VOICE_STATE_IDLE);
				}
				break;
			case 2: // 图片
				if (pictureBtn.isSelected()) {
					this.pictureUrl = null;
					deletePictureBtn.setVisibility(View.GONE);
					pictureBtn.setSelected(false);
					pictureView.setImageResource(R.drawable.theme_create_picture_no_choose);
				}
				break;
			case 9: // 文件
				if (fileBtn.isSelected()) {
					fileAvatarView.setImageResource(R.drawable.theme_create_picture_no_choose);
					deleteFileBtn.setVisibility(View.GONE);
					fileBtn.setSelected(false);
				}
				break;
		}
	}

	/**
	 * 创建一个AsyncTask，为进度条更新提供实时支持
	 */
	private void startProgressTask() {
		if (progressTask != null) {
			progressTask.cancel(true);
		}
		progressTask = new ThemeDiscussPlaybackPollTask(this).execute();
	}

	/**
	 * 点击分类标签
	 */
	private View.OnClickListener tabClickListener = new ThemeDiscussTagClickListener(this);
	/** 点击“照相”或“相册” */
	private View.OnClickListener actionClickListener = new ThemeDiscussPictureClickListener(this);
	/** 点击分享语音相关 */
	private View.OnClickListener voiceClickListener = new ThemeDiscussVoiceClickListener(this);
	/** 点击选择文件相关 */
	private View.OnClickListener fileClickListener = new ThemeDiscussFileClickListener(this);
	/** 点击表情 */
	private AdapterView.OnItemClickListener emojiItemClickListener = new FaceItemClickListener(this);

	/**
	 * 隐藏内容
	 */
	public void hideContent() {
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		if (attachView != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 释放可能存在的资源，如mediaPlayer， progressTask
	 */
	public void releasePlayback() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (progressTask != null) {
				progressTask.cancel(true);
				progressTask = null;
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() returns the layout from onCreateView, which runs before this callback.
		bindViews(getView());
		bindListeners();
		initEmojiGrid();
		
		if (savedInstanceState != null) {
			// All saved values are read before any view is updated, so the voice restore below can
			// use soundLen.
			lastCheckedType = savedInstanceState.getInt(KEY_LAST_CHECKED_TYPE);
			voiceUrl = savedInstanceState.getString(KEY_VOICE_URL);
			soundLen = savedInstanceState.getLong(KEY_SOUND_LEN);
			pictureUrl = savedInstanceState.getString(KEY_PICTURE_URL);
			filePath = savedInstanceState.getString(KEY_FILE_PATH);
			
			switch (lastCheckedType) {
				case 1:
					// Restores a recording only when a path exists and its length is positive;
					// this path also repeats callback.onEvent for type 1.
					if (CommonUtils.isNotEmpty(voiceUrl) && soundLen > 0) {
						// 录音结束状态会选中语音按钮，不能提前选中，否则会删除正在恢复的录音文件
						setVoiceState(VOICE_STATE_RECODER_OVER, voiceUrl, soundLen);
					}
					break;
				case 2:
					if (CommonUtils.isNotEmpty(pictureUrl)) {
						imageLoader.displayImage("file://" + pictureUrl, pictureView,
								displayOptions);
						// Picture and file restores only update the views; the callback is not
						// notified again.
						deletePictureBtn.setVisibility(View.VISIBLE);
						pictureBtn.setSelected(true);
					}
					break;
				case 9:
					if (CommonUtils.isNotEmpty(filePath)) {
						fileAvatarView.setImageResource(R.drawable.theme_create_file_choose);
						deleteFileBtn.setVisibility(View.VISIBLE);
						fileBtn.setSelected(true);
					}
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1282:// 添加图片
				if (resultCode == Activity.RESULT_OK) {
					String imagePath = data.getStringExtra("image_path");
					if (CommonUtils.isNotEmpty(imagePath)) {
						imageLoader.displayImage("file://" + imagePath, pictureView, displayOptions);
						pictureUrl = imagePath;
						deletePictureBtn.setVisibility(View.VISIBLE);
						pictureBtn.setSelected(true);
						// Skipped for the same kind: pictureBtn is already selected here, so
						// clearing with type 2 would null the new pictureUrl and reset the
						// preview.
						if (lastCheckedType != 2) {
							clearPreviousSelection();
						}
						lastCheckedType=2;
						callback.onEvent(2, imagePath);
					}
					else {
						Toast.makeText(hostActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1283:// 选择文件
				if (resultCode == Activity.RESULT_OK) {
					// The extra is keyed by the chooser activity's simple class name; this local
					// shadows the filePath field.
					String filePath = data.getStringExtra(ChooseLocationFileActivity.class.getSimpleName());
					if (CommonUtils.isNotEmpty(filePath)) {
						this.filePath = filePath;
						fileAvatarView.setImageResource(R.drawable.theme_create_file_choose);
						deleteFileBtn.setVisibility(View.VISIBLE);
						fileBtn.setSelected(true);
						if (lastCheckedType != 9) {
							clearPreviousSelection();
						}
						lastCheckedType = 9;
						callback.onEvent(9, filePath);
					}
					else {
						Toast.makeText(hostActivity, "选择文件失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (ThemeDiscussCreateActivity)activity;
		selectListener = (ThemeDiscussSelectListener) activity;
		callback=(ThemeDiscussEventListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptions.createOptions(R.drawable.theme_create_picture_no_choose);
		inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		return inflater.inflate(R.layout.fragment_append_content, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressTask != null) {
			progressTask.cancel(true);
			progressTask = null;
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(KEY_LAST_CHECKED_TYPE, lastCheckedType);
		outState.putString(KEY_VOICE_URL, voiceUrl);
		outState.putLong(KEY_SOUND_LEN, soundLen);
		outState.putString(KEY_PICTURE_URL, pictureUrl);
		outState.putString(KEY_FILE_PATH, filePath);
	}

}
