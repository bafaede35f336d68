/*
 * A message compose bar with a text field and two mutually exclusive panels, one for attachments
 * and one for emoji. setCallback must be called before any click, because the activity used for
 * toasts and intents comes from the callback fragment. Sending passes the text to the fragment.
 * The attachment choices start activities through the fragment, so their results arrive in the
 * fragment, not in the host activity. deleteLastChar lets an emoji token be erased as one unit.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtanex.common.widget.FaceAdapter;
import com.obtanex.quameeting.R;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmojiHelper;

public class MessageSendbarView extends LinearLayout implements View.OnClickListener {

	EditText textEdit;
	private View addLayout;
	private View emojLayout;
	FaceAdapter emojAdapter;
	Activity activity;
	private MeetingDetailMsgFragment callback;
	private AdapterView.OnItemClickListener emojItemClickListener = new SendbarItemClickListener(this);

	public MessageSendbarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this as the root attaches the layout directly, which is why the later
		// findViewById calls on this find the same children.
		View view = View.inflate(context, R.layout.meeting_detail_msg_sendbar, this);
		view.findViewById(R.id.add_btn).setOnClickListener(this);
		view.findViewById(R.id.emoj_btn).setOnClickListener(this);
		view.findViewById(R.id.send_btn).setOnClickListener(this);

		view.findViewById(R.id.add_image_layout).setOnClickListener(this);
		view.findViewById(R.id.add_camera_layout).setOnClickListener(this);
		view.findViewById(R.id.add_file_layout).setOnClickListener(this);
		view.findViewById(R.id.add_alarm_layout).setOnClickListener(this);
		view.findViewById(R.id.set_meeting_layout).setOnClickListener(this);

		addLayout = view.findViewById(R.id.add_layout);
		emojLayout = view.findViewById(R.id.emoj_layout);
		textEdit = (EditText) view.findViewById(R.id.text_edittext);
		GridView gridView = (GridView) findViewById(R.id.emoj_gridview);
		emojAdapter = new FaceAdapter(context);
		gridView.setAdapter(emojAdapter);
		gridView.setOnItemClickListener(emojItemClickListener);
	}

	public void hidePanels() {
		if (addLayout.isShown()) {
			addLayout.setVisibility(View.GONE);
		}
		if (emojLayout.isShown()) {

			emojLayout.setVisibility(View.GONE);
		}
	}

	public void setCallback(MeetingDetailMsgFragment callback) {
		this.callback = callback;
		this.activity = callback.activity;
	}

	/**
	 * If the text ends in a "[name]" token and name is a known face, the whole token is removed.
	 * For example, "ab[x]" with "x" in faceNames becomes "ab", and the cursor moves to 2. If the
	 * text ends in "]" but is not a known face, nothing is deleted. Otherwise the character before
	 * the selection start is removed, and at position 0 nothing happens.
	 */
	public void deleteLastChar() {
		int cnt = textEdit.getSelectionStart();
		String text = textEdit.getText().toString();
		if (text.endsWith("]")) {
			// a trailing "[name]" is removed as a whole when it names a known face
			int index = text.lastIndexOf("[");
			if (index >= 0) {
				String facetxt = text.substring(index);
				if (!CommonUtils.isEmpty(facetxt)) {
					String temp = facetxt.substring(1, facetxt.length() - 1);
					if (EmojiHelper.faceNames.contains(temp)) {
						facetxt = text.substring(0, index);
						// The remaining text is re-rendered through EmojiHelper so earlier face
						// tokens keep their images.
						EmojiHelper.setFaceText(textEdit, facetxt, true);

						textEdit.setSelection(facetxt.length());
					}
				}
			}
		} else {
			if (cnt > 0) {
				textEdit.getText().delete(cnt - 1, cnt);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			// Opening either panel closes the other and calls onSelect on the fragment; closing a
			// panel does not call it.
			if (addLayout.isShown()) {
				addLayout.setVisibility(View.GONE);
			} else {
				addLayout.setVisibility(View.VISIBLE);
				if (emojLayout.isShown()) {
					emojLayout.setVisibility(View.GONE);
				}
				callback.onSelect();
			}
			break;
		case R.id.send_btn:
			String text = textEdit.getText().toString();
			// Empty input only shows a toast and returns, so the field is not cleared.
			if (CommonUtils.isEmpty(text)) {
				Toast.makeText(activity, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT).show();
				return;
			}
			long meetingResId = 0;
			// Plain text is sent with content type 0 and resource id 0.
			callback.sendContent(0, text, meetingResId);
			// The field is cleared right after the text is handed off, whatever the send outcome.
			textEdit.setText(null);
			break;

		case R.id.emoj_btn:
			if (emojLayout.isShown()) {
				emojLayout.setVisibility(View.GONE);
			} else {
				emojLayout.setVisibility(View.VISIBLE);
				if (addLayout.isShown()) {
					addLayout.setVisibility(View.GONE);
				}
				callback.onSelect();
			}
			break;

		case R.id.add_image_layout:
			Intent intent = new Intent(activity, GetImageFileActivity.class);
			// The image and camera choices open the same activity, told apart by "method" 2 or 1,
			// and both use request code 0. The file picker uses request code 3, so the fragment's
			// result handling must expect these codes.
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			callback.startActivityForResult(intent, 0);
			break;
		case R.id.add_camera_layout:
			Intent cameraIntent = new Intent(activity, GetImageFileActivity.class);
			cameraIntent.putExtra("method", 1);
			cameraIntent.putExtra("crop", false);
			callback.startActivityForResult(cameraIntent, 0);
			break;
		case R.id.add_file_layout:
			Intent fileIntent = new Intent();
			fileIntent.setClass(activity, SelectSendFileActivity.class);
			fileIntent.putExtra("type", 1);
			callback.startActivityForResult(fileIntent, 3);
			break;
		case R.id.add_alarm_layout:
			callback.showAlarmPicker();
			break;
		case R.id.set_meeting_layout:
			callback.showLongTimePicker();
			break;
		}
	}
}
