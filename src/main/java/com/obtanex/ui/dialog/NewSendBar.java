/*
 * Chat input bar that collects one piece of content at a time (text, a recorded sound, an image
 * path or a file path) and hands it to a ContentSender. Its state lives in contentType, content
 * and soundLen: setImagePath stores type 2, setFilePath stores type 9, a finished recording stores
 * type 1, and a send tap with ordinary text stores type 0. clearInput resets all three after a
 * successful send. Helper classes read these package-private fields directly: SendBarClickListener
 * for the buttons, SendBarTextWatcher for the send and add swap, EmojiItemClickListener for the
 * emoji grid and TalkButtonTouchListener for hold-to-talk.
 */
package com.obtanex.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtanex.common.widget.SendBarBase;
import com.obtanex.common.widget.ContentSender;
import com.obtanex.common.widget.FileSelectListener;
import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.common.widget.RecordGate;
import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.common.widget.SendTargetListener;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;

public class NewSendBar extends SendBarBase {
	
	/**
	 * Static, so every send bar shares one recording flag; it is set on touch-down of the talk
	 * button and cleared by StopRecordingTask after the recorder is stopped.
	 */
	public static boolean recording = false;
	
	/**
	 * 0 text, 1 sound, 2 image, 9 file, as assigned by this class and its listeners.
	 */
	int contentType;
	
	String content;
	
	long soundLen;
	
	/**
	 * When true, the voice and add buttons only show a toast instead of switching mode.
	 */
	boolean onlyText = false;
	
	TextWatcher textWatcher = new SendBarTextWatcher(this);
	
	View.OnClickListener clickListener = new SendBarClickListener(this);
	
	LayoutInflater inflater;
	
	View sendLayout;
	
	View editLayout;
	
	EditText editText;
	
	TextView sendButton;
	
	ImageButton addButton;
	
	Button talkButton;
	
	LinearLayout addLayout;
	
	LinearLayout emojiLayout;
	
	EmojiGridAdapter emojiAdapter;
	
	PopupWindow popupWindow;
	
	FileSelectListener displayAddLayoutListener;
	
	ContentSender contentSender;
	
	private SendTargetListener sendTargetListener;
	
	ImageSourceListener imageSourceListener;
	
	SendCompleteListener selectFileListener;
	
	RecordGate clickSoundBeforeListener;
	
	private AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);
	
	Context context;
	
	public NewSendBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout into this view itself, so initViews can find the children with
		// findViewById.
		inflater.inflate(R.layout.dialog_new_send_bar, this);
		initViews();
		
	}
	
	private void initViews() {
		ImageButton voiceButton = (ImageButton) findViewById(R.id.voice_btn);
		voiceButton.setOnClickListener(clickListener);
		addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setOnClickListener(clickListener);
		editLayout = findViewById(R.id.edittext_layout);
		editText = (EditText) findViewById(R.id.text_edittext);
		editText.addTextChangedListener(textWatcher);
		sendLayout = findViewById(R.id.send_layout_btn);
		sendButton = (TextView) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(clickListener);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		talkButton = (Button) findViewById(R.id.talk_button);
		TalkButtonTouchListener touchListener = new TalkButtonTouchListener(this);
		talkButton.setOnTouchListener(touchListener);
		GridView gridView = (GridView) findViewById(R.id.emoj_gridview);
		
		emojiAdapter = new EmojiGridAdapter(this, context);
		gridView.setAdapter(emojiAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.emoj_btn).setOnClickListener(clickListener);
		emojiLayout = (LinearLayout) findViewById(R.id.emoj_layout);
		findViewById(R.id.add_camera_layout).setOnClickListener(clickListener);
		findViewById(R.id.add_image_layout).setOnClickListener(clickListener);
		findViewById(R.id.add_file_layout).setOnClickListener(clickListener);	
	}

	@Override
	protected void refreshStyle() {
		
	}

	@Override
	public void setOnSelectFileClickListener(SendCompleteListener listener) {
		this.selectFileListener = listener;
	}

	@Override
	public void setOnlySendText(boolean onlyText) {
		// Passing false only clears the flag; views hidden by an earlier true call are not shown
		// again.
		if (onlyText) {
			this.onlyText = true;
			talkButton.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
		} else {
			this.onlyText = false;
		}
	}

	@Override
	public void setOnSelectImageClickListener(ImageSourceListener listener) {
		this.imageSourceListener = listener;
	}

	@Override
	public void setSendByMethodListener(SendTargetListener listener) {
		this.sendTargetListener = listener;
		
	}
	
	@Override
	public void onHidden() {
		if (addLayout.isShown()) {
			addLayout.setVisibility(View.GONE);
		}
		if (emojiLayout.isShown()) {
			emojiLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除光标前的一个字符，文本以表情结尾时删除该表情
	 */
	public void deleteLast() {
		String text = editText.getText().toString();
		// Here the trailing "[name]" is taken as a face key. For example, "ab[x]" gives end 2 and
		// key "x"; if x is in faceNames, the text becomes "ab" with faces re-applied and the
		// cursor at its end. A trailing bracket that is not a known face deletes nothing, and this
		// branch ignores the cursor position.
		if (text.endsWith("]")) {
			int end = text.lastIndexOf("[");
			if (end >= 0) {
				String keyStr = text.substring(end);
				if (!CommonUtils.isEmpty(keyStr)) {
					keyStr = keyStr.substring(1, keyStr.length() - 1);// 去掉[]
					if (EmojiHelper.faceNames.contains(keyStr)) {// 判断是否含有自定义表情
						text = text.substring(0, end);
						EmojiHelper.setFaceText(editText, text, true);
						editText.setSelection(text.length());
					}
				}
			}
		} else {
			// Otherwise one character before the cursor is dropped; with the cursor at 0 nothing
			// happens.
			int selectionStart = editText.getSelectionStart();
			if (selectionStart > 0) {
				Editable editable = editText.getText();
				editable.delete(selectionStart - 1, selectionStart);
			}
		}
	}
	
	final void clearInput() {
		// Setting the text to null also fires SendBarTextWatcher, which swaps the send button back
		// to the add button.
		editText.setText(null);
		content = null;
		contentType = 0;
		soundLen = 0;
	}

	@Override
	public void reset() {
		clearInput();
	}

	@Override
	public void setFilePath(String filePath) {
		contentType = 9;
		content = filePath;
	}

	@Override
	public void setImagePath(String imagePath) {
		contentType = 2;
		content = imagePath;
	}

	@Override
	public void setSendListener(ContentSender listener) {
		contentSender = listener;
	}

	@Override
	public void setOnDisplayAddLayoutListener(FileSelectListener listener) {
		displayAddLayoutListener = listener;
	}

	@Override
	public void setOnClickSoundBeforeListener(RecordGate listener) {
		clickSoundBeforeListener = listener;
	}

	@Override
	public int getContentType() {
		return contentType;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public long getSoundLen() {
		return soundLen;
	}

	/**
	 * Consumes every touch that reaches the bar so it does not pass through to views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
}
