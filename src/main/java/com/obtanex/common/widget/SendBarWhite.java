/*
 * Builds a chat input bar from the send_bar_white_new layout, with a text field, a hold-to-talk
 * button, an add panel and an emoji grid, and keeps the content being composed. Clicks from the
 * voice, add, send and emoji toggle buttons go to one shared click listener object created with
 * this bar. The same listener handles the camera, image-select and file entries. The talk button
 * gets a record touch listener and the grid a face adapter, each also built with this instance.
 * Pending content, its type code and sound length live in fields that the getters expose and
 * reset() clears.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtanex.quameeting.R;

public class SendBarWhite extends SendBarBase {
	public static boolean enabled = false;
	/**
	 * Assigned in the field initializer, ahead of the constructor body, so it exists when
	 * initViews() wires the buttons.
	 */
	View.OnClickListener clickListener = new SendBarWhiteClickListener(this);
	Button talkButton;
	Button sendButton;
	Context context;
	EditText editText;
	boolean onlySendText = false;
	PopupWindow imagePopup;
	LinearLayout addLayout;
	LinearLayout emojiLayout;

	/**
	 * Only stored by the setters here, never called in this class. The package-private ones can be
	 * read by other classes in this package.
	 */
	ImageSourceListener selectImageListener;
	FileSelectListener displayAddLayoutListener;
	SendCompleteListener selectFileListener;
	private SendTargetListener sendByMethodListener;
	ContentSender sendListener;
	RecordGate clickSoundBeforeListener;
	/**
	 * Pending payload and its metadata, set by setImagePath/setFilePath or from within the package
	 * and nulled or zeroed by resetContent().
	 */
	String content;
	int contentType;
	long soundLen;
	LayoutInflater inflater;

	public SendBarWhite(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be attached to this bar before initViews(), which finds its children by
		// id.
		this.inflater.inflate(R.layout.send_bar_white_new, this);
		this.initViews();
	}

	@Override
	public String getContent() {
		return this.content;
	}

	@Override
	public int getContentType() {
		return this.contentType;
	}

	@Override
	public long getSoundLen() {
		return this.soundLen;
	}

	/**
	 * 显示选择菜单
	 */
	final void showImagePopup(View aV) {
		// Visible rect in the bar's own coordinates: its right edge sets the popup width and its
		// bottom shifts the popup down.
		Rect r = new Rect();
		this.getLocalVisibleRect(r);

		int left;

		int[] b = new int[2];
		aV.getLocationOnScreen(b);
		// Example: an anchor at screen position (600, 1500) with a visible bottom of 100 yields
		// left 300 and top 1500 - 160 + 100 = 1440.
		left = b[0] / 2;
		int top = b[1] - 160 + r.bottom;

		int width = r.right;

		// Each call makes a new focusable popup and overwrites imagePopup, so only the latest one
		// stays referenced here.
		imagePopup = new PopupWindow(inflater.inflate(
				R.layout.add_image_layout_pw, null), width,
				LayoutParams.WRAP_CONTENT, true);

		imagePopup.setOutsideTouchable(true);
		imagePopup.showAtLocation(((View) this.getParent()), Gravity.TOP, left,
				top);

		// Cancel, camera and select inside the popup report to the same listener as the bar's
		// buttons.
		imagePopup.getContentView().findViewById(R.id.image_cancel_button)
				.setOnClickListener(clickListener);
		imagePopup.getContentView().findViewById(R.id.image_camera_button)
				.setOnClickListener(clickListener);
		imagePopup.getContentView().findViewById(R.id.image_select_button)
				.setOnClickListener(clickListener);

	}

	private void initViews() {
		Button voice = (Button) findViewById(R.id.voice_btn);
		voice.setOnClickListener(this.clickListener);
		Button add = (Button) findViewById(R.id.add_btn);
		add.setOnClickListener(this.clickListener);
		this.editText = (EditText) findViewById(R.id.edittext);
		this.sendButton = (Button) findViewById(R.id.send_btn);
		this.sendButton.setOnClickListener(this.clickListener);
		this.addLayout = (LinearLayout) findViewById(R.id.add_layout);
		this.talkButton = (Button) findViewById(R.id.talk_button);
		RecordTouchListener listener = new RecordTouchListener(this);
		this.talkButton.setOnTouchListener(listener);
		// The grid is filled by a face adapter built with this bar and the context; no item click
		// listener is set on the grid here.
		GridView emotionGridView = (GridView) findViewById(R.id.emoj_gridview);
		emotionGridView.setAdapter(new FaceGridAdapter(this, this.context));

		// 显示选择表情菜单
		findViewById(R.id.emoj_icon).setOnClickListener(clickListener);
		this.emojiLayout = (LinearLayout) findViewById(R.id.emoj_layout);

		// 拍照
		findViewById(R.id.image_camera_button).setOnClickListener(clickListener);
		// 选择图片
		findViewById(R.id.image_select_button).setOnClickListener(clickListener);
		// 发送文件按钮
		findViewById(R.id.send_bar_add_file_btn).setOnClickListener(
				clickListener);

	}

	/**
	 * Afterwards getContent() returns null, getContentType() returns 0 and getSoundLen() returns 0
	 * until new content is set.
	 */
	final void resetContent() {
		this.editText.setText(null);
		this.content = null;
		this.contentType = 0;
		this.soundLen = 0;
	}

	@Override
	public void reset() {
		this.resetContent();
	}

	@Override
	protected void refreshStyle() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming all touches keeps taps on the bar from being passed on to its parent.
		return true;
	}

	@Override
	public void setFilePath(String path) {
		// content type: file
		this.contentType = 9;
		this.content = path;
	}

	@Override
	public void setImagePath(String path) {
		// content type: image
		this.contentType = 2;
		this.content = path;
	}

	@Override
	public void setOnClickSoundBeforeListener(RecordGate listener) {
		this.clickSoundBeforeListener = listener;
	}

	@Override
	public void setOnDisplayAddLayoutListener(FileSelectListener listener) {
	}

	@Override
	public void setOnSelectFileClickListener(SendCompleteListener value) {
		this.selectFileListener = value;
	}

	@Override
	public void setOnSelectImageClickListener(ImageSourceListener value) {
		this.selectImageListener = value;
	}

	@Override
	public void setOnlySendText(boolean value) {
		// Enabling text-only shows the field and send button and hides the talk button and add
		// panel. Disabling only resets the flag and leaves the views as they are.
		if (value) {
			this.onlySendText = true;
			this.talkButton.setVisibility(GONE);
			this.editText.setVisibility(VISIBLE);
			this.sendButton.setVisibility(VISIBLE);
			this.addLayout.setVisibility(GONE);
		} else {
			this.onlySendText = false;
		}
	}

	@Override
	public void setSendByMethodListener(SendTargetListener value) {
		this.sendByMethodListener = value;
	}

	@Override
	public void setSendListener(ContentSender listener) {
		this.sendListener = listener;
	}
}
