/*
 * Builds a chat input bar from the send_bar_new layout and holds the message being composed: a
 * text field, a hold-to-talk button, an attach panel with image and file entries, and several send
 * buttons. Every button and attach entry reports clicks to one shared click listener object
 * created with this bar. The talk button gets its own touch listener instead. Both listeners
 * receive this instance, so they can reach its package-private fields and methods. The pending
 * content, its type code and sound length are kept in fields, read through the getters and cleared
 * by reset(). refreshStyle() picks which send buttons are visible from the inherited style value.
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
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;

public class SendBarNew extends SendBarBase {
	public static boolean enabled = false;
	/**
	 * Created during field initialization, which runs before the constructor body, so it already
	 * exists when initViews() hands it to every button.
	 */
	View.OnClickListener clickListener = new SendBarNewClickListener(this);
	Button talkButton;
	private Button sendButton;
	Context context;
	private Button sendSmsButton;
	private Button sendTalkerButton;
	EditText editText;
	boolean onlySendText = false;
	PopupWindow imagePopup;
	LinearLayout addLayout;
	RelativeLayout btnLayout;

	private LinearLayout addImageButton;
	private LinearLayout addFileButton;

	/**
	 * The listener fields are only stored by the setters below; this class never calls them.
	 * Because they are package-private, other classes in this package that hold this bar can read
	 * them.
	 */
	SendTargetListener sendByMethodListener;

	ContentSender sendListener;
	ImageSourceListener selectImageListener;
	SendCompleteListener selectFileListener;

	RecordGate clickSoundBeforeListener;
	/**
	 * Pending payload, set by setImagePath/setFilePath or from within the package, and nulled or
	 * zeroed by resetContent(); contentType is its type code and soundLen is returned by
	 * getSoundLen().
	 */
	String content;
	int contentType;
	long soundLen;
	LayoutInflater inflater;
	private Button sendMailButton;

	public SendBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this bar as root attaches the layout's views as children, and initViews()
		// finds them by id, so it must run after this call.
		this.inflater.inflate(R.layout.send_bar_new, this);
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
		// Visible part of the bar in its own coordinates: its right edge becomes the popup width
		// and its bottom shifts the popup's vertical position.
		Rect r = new Rect();
		this.getLocalVisibleRect(r);

		int left = 0;

		int[] b = new int[2];
		aV.getLocationOnScreen(b);
		// Example: an anchor at screen x 400, y 1700 with a visible bottom of 120 gives left 200
		// and top 1700 - 160 + 120 = 1660.
		left = b[0] / 2;
		int top = b[1] - 160 + r.bottom;

		int width = r.right;

		// A new focusable popup is built on every call and replaces whatever popup imagePopup
		// referred to before.
		imagePopup = new PopupWindow(inflater.inflate(
				R.layout.add_image_layout_pw, null), width,
				LayoutParams.WRAP_CONTENT, true);

		imagePopup.setOutsideTouchable(true);
		imagePopup.showAtLocation(((View) this.getParent()), Gravity.TOP, left,
				top);

		// Cancel, camera and select inside the popup report to the same shared listener as the
		// bar's own buttons.
		imagePopup.getContentView().findViewById(R.id.image_cancel_button)
				.setOnClickListener(clickListener);
		imagePopup.getContentView().findViewById(R.id.image_camera_button)
				.setOnClickListener(clickListener);
		imagePopup.getContentView().findViewById(R.id.image_select_button)
				.setOnClickListener(clickListener);
	}

	/**
	 * Looks up each child once and keeps the ones later methods change; findViewById returns null
	 * for an id missing from the layout, which would make the next setOnClickListener throw.
	 */
	private void initViews() {

		Button voice = (Button) findViewById(R.id.voice_btn);
		voice.setOnClickListener(this.clickListener);
		Button add = (Button) findViewById(R.id.add_btn);
		add.setOnClickListener(this.clickListener);
		this.editText = (EditText) findViewById(R.id.edittext);
		this.sendButton = (Button) findViewById(R.id.send_btn);
		this.sendButton.setOnClickListener(this.clickListener);

		this.sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
		this.sendSmsButton.setOnClickListener(this.clickListener);

		this.sendTalkerButton = (Button) findViewById(R.id.send_talker_btn);
		this.sendTalkerButton.setOnClickListener(this.clickListener);

		this.sendMailButton = (Button) findViewById(R.id.send_mail_btn);
		this.sendMailButton.setOnClickListener(this.clickListener);

		this.btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);

		this.addImageButton = (LinearLayout) findViewById(R.id.send_bar_add_image_btn);
		this.addImageButton.setOnClickListener(this.clickListener);

		this.addFileButton = (LinearLayout) findViewById(R.id.send_bar_add_file_btn);
		this.addFileButton.setOnClickListener(this.clickListener);

		this.addLayout = (LinearLayout) findViewById(R.id.send_bar_add_layout);

		// Uses a touch listener rather than a click listener, so it sees every MotionEvent of a
		// press.
		this.talkButton = (Button) findViewById(R.id.talk_button);
		SendBarNewTouchListener listener = new SendBarNewTouchListener(this);
		this.talkButton.setOnTouchListener(listener);

	}

	/**
	 * setText(null) leaves the field empty, and the payload returns to null content, type 0 and
	 * length 0.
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

	public void setEditText(String value) {
		this.editText.setText(value);
	}

	@Override
	protected void refreshStyle() {
		// Style 0 shows the SMS and talker send buttons, and style 1 shows only the plain send
		// button. The mail button stays hidden in both cases. Any other value leaves visibility as
		// it is.
		if (this.style == 0) {
			this.sendButton.setVisibility(View.GONE);
			this.sendSmsButton.setVisibility(View.VISIBLE);
			this.sendTalkerButton.setVisibility(View.VISIBLE);
			this.sendMailButton.setVisibility(View.GONE);
		} else if (this.style == 1) {
			this.sendButton.setVisibility(View.VISIBLE);
			this.sendSmsButton.setVisibility(View.GONE);
			this.sendTalkerButton.setVisibility(View.GONE);
			this.sendMailButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches the bar, so such touches are not passed
		// on to its parent.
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
	public void setOnSelectFileClickListener(SendCompleteListener value) {
		this.selectFileListener = value;
	}

	@Override
	public void setOnSelectImageClickListener(ImageSourceListener value) {
		this.selectImageListener = value;
	}

	@Override
	public void setOnlySendText(boolean value) {
		// Enabling text-only forces the text field and SMS button visible and hides the talk
		// button and attach panel. Passing false only clears the flag and leaves visibility
		// untouched.
		if (value) {
			this.onlySendText = true;
			this.talkButton.setVisibility(GONE);
			this.editText.setVisibility(VISIBLE);
			this.sendSmsButton.setVisibility(VISIBLE);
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
