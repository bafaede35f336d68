/*
 * Builds a chat input bar from the send_bar_white_new layout and keeps the content being composed.
 * On top of the text, talk, attach and send controls, it adds an emoji grid with its own item
 * listener and emoji-aware deletion. Button and entry clicks go to one shared click listener
 * object built with this bar. The talk button goes to a record touch listener, and grid item taps
 * go to a face item listener. Each of these gets this instance, so it can use the package-private
 * fields and deleteEmojiText(). Pending content, type code and sound length sit in fields exposed
 * by the getters and cleared by reset(). onHidden() collapses the add and emoji panels.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;

public class SendBarWhiteNew extends SendBarBase {
	public static boolean enabled = false;
	/**
	 * Initialized with the other field initializers before the constructor body, so initViews()
	 * can attach it.
	 */
	View.OnClickListener clickListener = new SendBarWhiteNewClickListener(this);
	Button talkButton;
	Button sendButton;
	Context context;
	private Button sendSmsButton;
	private Button sendTalkerButton;
	EditText editText;
	boolean onlySendText = false;
	PopupWindow imagePopup;
	LinearLayout addLayout;
	RelativeLayout btnLayout;
	
	private View addBtnLayout;

	SendTargetListener sendByMethodListener;

	ContentSender sendListener;
	ImageSourceListener selectImageListener;
	SendCompleteListener selectFileListener;

	RecordGate clickSoundBeforeListener;
	/**
	 * Pending payload and its metadata, set by setImagePath/setFilePath or from within the package
	 * and cleared by resetContent().
	 */
	String content;
	int contentType;
	long soundLen;
	LayoutInflater inflater;
	View editLayout;
	LinearLayout emojiLayout;
	FileSelectListener displayAddLayoutListener;
	/**
	 * The adapter supplies the grid cells, while taps are handled separately by emojiItemListener,
	 * which is built with this bar.
	 */
	FaceAdapter emojiAdapter;
	private AdapterView.OnItemClickListener emojiItemListener = new FaceItemClickListener(
			this);

	public SendBarWhiteNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this bar must come before initViews(), because every lookup there
		// searches the attached layout.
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
		// Visible rect in the bar's own coordinates: the right edge becomes the popup width and
		// the bottom shifts the popup down.
		Rect r = new Rect();
		this.getLocalVisibleRect(r);

		int left = 0;

		int[] b = new int[2];
		aV.getLocationOnScreen(b);
		// Example: an anchor at screen (300, 1800) with a visible bottom of 140 gives left 150 and
		// top 1800 - 160 + 140 = 1780.
		left = b[0] / 2;
		int top = b[1] - 160 + r.bottom;

		int width = r.right;

		// A new focusable popup is created on every call and replaces the previous reference in
		// imagePopup.
		imagePopup = new PopupWindow(inflater.inflate(
				R.layout.add_image_layout_pw, null), width,
				LayoutParams.WRAP_CONTENT, true);

		imagePopup.setOutsideTouchable(true);
		imagePopup.showAtLocation(((View) this.getParent()), Gravity.TOP, left,
				top);

		// Unlike camera and select, cancel is handled right here. The field is read when the
		// button is clicked, so if a later call replaced it, the newer popup is the one dismissed.
		imagePopup.getContentView().findViewById(R.id.image_cancel_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imagePopup.dismiss();
					}
				});
		imagePopup.getContentView().findViewById(R.id.image_camera_button)
				.setOnClickListener(clickListener);
		imagePopup.getContentView().findViewById(R.id.image_select_button)
				.setOnClickListener(clickListener);
	}

	/**
	 * Looks up each child once; findViewById returns null for an id missing from the layout, which
	 * would make the following listener calls throw.
	 */
	private void initViews() {
		this.addBtnLayout = findViewById(R.id.add_btn_layout);

		Button voice = (Button) findViewById(R.id.voice_btn);
		voice.setOnClickListener(this.clickListener);
		Button add = (Button) findViewById(R.id.add_btn);
		add.setOnClickListener(this.clickListener);
		this.editLayout = findViewById(R.id.edit_layout);
		this.editText = (EditText) findViewById(R.id.edittext);
		this.sendButton = (Button) findViewById(R.id.send_btn);
		this.sendButton.setOnClickListener(this.clickListener);

		this.sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
		this.sendSmsButton.setOnClickListener(this.clickListener);

		this.sendTalkerButton = (Button) findViewById(R.id.send_talker_btn);
		this.sendTalkerButton.setOnClickListener(this.clickListener);

		this.btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);

		this.addLayout = (LinearLayout) findViewById(R.id.add_layout);

		this.talkButton = (Button) findViewById(R.id.talk_button);
		NewRecordTouchListener listener = new NewRecordTouchListener(this);
		this.talkButton.setOnTouchListener(listener);
		// Grid taps go to emojiItemListener, which was created at field initialization and so is
		// ready here.
		GridView emotionGridView = (GridView) findViewById(R.id.emoj_gridview);
		this.emojiAdapter = new FaceAdapter(this.context);
		emotionGridView.setAdapter(this.emojiAdapter);
		emotionGridView.setOnItemClickListener(this.emojiItemListener);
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
		// Style 0 shows the SMS and talker buttons and hides plain send, style 1 does the reverse,
		// and any other value changes nothing.
		if (this.style == 0) {
			this.sendButton.setVisibility(View.GONE);
			this.sendSmsButton.setVisibility(View.VISIBLE);
			this.sendTalkerButton.setVisibility(View.VISIBLE);
		} else if (this.style == 1) {
			this.sendButton.setVisibility(View.VISIBLE);
			this.sendSmsButton.setVisibility(View.GONE);
			this.sendTalkerButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHidden() {
		// isShown() is true only when the panel and all its ancestors are visible, so a panel is
		// set to GONE here only while it is actually displayed.
		if (this.addLayout.isShown()) {
			this.addLayout.setVisibility(View.GONE);
		}
		if (this.emojiLayout.isShown()) {
			this.emojiLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes one emoji tag or one character from the text field. If the whole text ends with ']'
	 * and the part from the last '[' is a bracketed name in EmojiHelper.faceNames, that tag is
	 * cut. The rest is then re-rendered through EmojiHelper.setFaceText with the cursor at the
	 * end. Example: 'hi[smile]', with 'smile' in the set, becomes 'hi' with the cursor at 2.
	 * Otherwise the character before the cursor is deleted; at cursor 0 nothing changes.
	 */
	public void deleteEmojiText() {
		String s = this.editText.getText().toString();
		boolean deleted = false;
		if (s.endsWith("]")) {
			// lastIndexOf finds the opening bracket nearest the end; when there is none, start is
			// -1 and the fallback deletion below runs.
			int start = s.lastIndexOf("[");
			if (start >= 0) {
				String lastStr = s.substring(start);
				if (!CommonUtils.isEmpty(lastStr)) {
					// Strips the surrounding brackets: '[smile]' gives 'smile'.
					String text = lastStr.substring(1, lastStr.length() - 1);
					// A bracketed tag that is not a face name is not removed as a whole; one
					// character before the cursor is deleted instead.
					if (EmojiHelper.faceNames.contains(text)) {
						s = s.substring(0, start);
						EmojiHelper.setFaceText(this.editText, s, true);
						this.editText.setSelection(s.length());
						deleted = true;
					}
				}
			}
		}
		if (!deleted) {
			// The fallback works at the cursor position, while the tag check above looks only at
			// the end of the text, wherever the cursor is.
			int seleStart = this.editText.getSelectionStart();
			if (seleStart > 0)
				this.editText.getText().delete(seleStart - 1, seleStart);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps taps on the bar from being passed on to its parent.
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
		// Enabling text-only shows the edit area and text field and hides the talk button and add
		// panel. Passing false only clears the flag and changes no visibility.
		if (value) {
			this.onlySendText = true;
			this.talkButton.setVisibility(GONE);
			this.editLayout.setVisibility(VISIBLE);
			this.editText.setVisibility(VISIBLE);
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
