/*
 * Message input bar. It holds the pending message in three fields, contentType, content and
 * soundLen, which callers set and read through the SendBarBase contract. setContent maps each type
 * to the text box: 0 is editable text, while 1, 2 and 9 show a fixed label with editing off.
 * setImagePath and setFilePath store only the type and content. Button and popup clicks share one
 * SendBarClickListener, and talk-button touches go to SendBarTouchListener. Listener and state
 * fields are package-visible.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtanex.quameeting.R;

public class SendBar extends SendBarBase {

	LinearLayout addLayout; // 添加按钮的layout

	/**
	 * Replaced by a new window on every showAddPopup call.
	 */
	PopupWindow addPopup;

	ContentSender sendListener;

	private LinearLayout addImageButton;

	private LinearLayout addFileButton;

	private SendTargetListener sendByMethodListener;

	ImageSourceListener selectImageListener;

	SendCompleteListener selectFileListener;

	RecordGate soundBeforeListener;

	/**
	 * 0 text, 1 recording, 2 image, 9 file, matching setContent.
	 */
	int contentType;

	String content;

	/**
	 * Recording length in milliseconds, per getSoundLen's contract.
	 */
	long soundLen;

	Context context;

	LayoutInflater inflater;

	EditText editText;

	Button sendButton;

	Button talkButton;

	/**
	 * Static, so one value is shared by every SendBar.
	 */
	public static boolean talkMode = false;

	/**
	 * Set by setOnlySendText.
	 */
	boolean onlyText = false;

	public SendBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.send_bar, this);
		initViews();
	}

	/**
	 * 在View附近显示"添加图片"菜单层
	 */
	final void showAddPopup(View v) {
		Rect r = new Rect();
		// r is the bar's visible area in its own coordinates; its right edge sets the popup width
		// and its bottom shifts the popup down.
		this.getLocalVisibleRect(r);
		int[] pos = new int[2];
		v.getLocationOnScreen(pos);
		int pwX = pos[0] / 2;
		// Example: v at screen (200, 1000) with r.bottom 100 gives x = 100 and y = 940.
		int pwY = pos[1] - 160 + r.bottom;

		int pwWidth = r.right;
		View rootView = inflater.inflate(R.layout.add_image_layout_pw, null);
		// A focusable popup with width r.right and height wrapping its content.
		addPopup = new PopupWindow(rootView, pwWidth, LayoutParams.WRAP_CONTENT, true);
		addPopup.setOutsideTouchable(true);
		// Positioned relative to the parent view, with the offsets measured from the top.
		addPopup.showAtLocation((View) this.getParent(), Gravity.TOP, pwX, pwY);

		// The item listeners are attached to each new popup, because every call inflates fresh
		// content.
		addPopup.getContentView().findViewById(R.id.image_cancel_button).setOnClickListener(clickListener);
		addPopup.getContentView().findViewById(R.id.image_camera_button).setOnClickListener(clickListener);
		addPopup.getContentView().findViewById(R.id.image_select_button).setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * initViews uses it.
	 */
	View.OnClickListener clickListener = new SendBarClickListener(this);

	/**
	 * 初始化View
	 */
	private void initViews() {

		((Button) findViewById(R.id.voice_btn)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.add_btn)).setOnClickListener(clickListener);
		editText = (EditText) findViewById(R.id.edittext);

		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(clickListener);

		addImageButton = (LinearLayout) findViewById(R.id.send_bar_add_image_btn);
		addImageButton.setOnClickListener(clickListener);

		addFileButton = (LinearLayout) findViewById(R.id.send_bar_add_file_btn);
		addFileButton.setOnClickListener(clickListener);

		addLayout = (LinearLayout) findViewById(R.id.send_bar_add_layout);

		talkButton = (Button) findViewById(R.id.talk_button);
		// The talk button takes raw touches, so pressing and releasing can be handled separately.
		SendBarTouchListener touchListener = new SendBarTouchListener(this);
		talkButton.setOnTouchListener(touchListener);
	}

	final void clearInput() {
		// Leaves the text box's enabled state as setContent last set it.
		editText.setText(null);
		this.content = null;
		this.contentType = 0;
		this.soundLen = 0;
	}

	/**
	 * 重置输入内容
	 */
	@Override
	public void reset() {
		clearInput();
	}

	@Override
	protected void refreshStyle() {
	}

	public void setContent(int contentType, String content, long soundLen) {
		this.contentType = contentType;
		this.content = content;
		this.soundLen = soundLen;
		// Any other type stores the fields but leaves the text box unchanged.
		switch (contentType) {
		case 0:
			editText.setText(content);
			editText.setEnabled(true);
			break;
		case 1:
			editText.setText(R.string.record_title);
			editText.setEnabled(false);
			break;
		case 2:
			editText.setText(R.string.image_title);
			editText.setEnabled(false);
			break;
		case 9:
			editText.setText(R.string.file_title);
			editText.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getContentType() {
		return contentType;
	}

	@Override
	public long getSoundLen() {
		return soundLen;
	}

	/**
	 * 屏蔽足够的点击事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the bar itself, so touches never pass to views behind
		// it. Children still receive their own events first.
		return true;
	}

	@Override
	public void setOnSelectFileClickListener(SendCompleteListener listener) {
		this.selectFileListener = listener;
	}

	@Override
	public void setOnSelectImageClickListener(ImageSourceListener listener) {
		this.selectImageListener = listener;

	}

	@Override
	public void setOnClickSoundBeforeListener(RecordGate listener) {
		this.soundBeforeListener = listener;
	}

	@Override
	public void setSendListener(ContentSender listener) {
		this.sendListener = listener;
	}

	@Override
	public void setOnlySendText(boolean b) {
		// true hides the talk button and the add area and shows the text box and send button.
		// false only clears the flag and restores no visibility.
		if (b) {
			onlyText = true;
			talkButton.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
		} else {
			onlyText = false;
		}
	}

	@Override
	public void setSendByMethodListener(SendTargetListener sendbyMethodListener) {
		this.sendByMethodListener = sendbyMethodListener;
	}

	@Override
	public void setFilePath(String path) {
		// 9 is the file type; unlike setContent, the text box is left untouched.
		contentType = 9;
		this.content = path;
	}

	@Override
	public void setImagePath(String path) {
		// 2 is the image type; the text box is left unchanged.
		contentType = 2;
		this.content = path;
	}
}
