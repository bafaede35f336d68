/*
 * Composes a new cooperation item from a title, content, a set of contacts to notify and an
 * optional image. onCreate resolves the creator from create_user_id and may prefill the content or
 * the image from content_text. Tapping the notice field opens SelectNoticeContact under request
 * code 1, and the image dialog leads to a file picker under request code 100; onActivityResult
 * stores what each returns. Saving checks the three fields, disables the save button and starts
 * SendCooperationTask.
 */
package com.obtanex.ui.group.cooperation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapDecoder;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;

public class CooperationAddActivity extends BaseActivity implements
		View.OnClickListener {
	UserManager userManager;
	EditText titleEdit;
	EditText contentEdit;
	private EditText noticeUserEdit;
	Button saveButton;
	String imagePath;
	private ImageView imageView;
	/**
	 * Read from the c_sid extra, defaulting to 0; it is handed to the list screen as sid.
	 */
	int cooperationId;
	/**
	 * Ids returned by the picker under contact_ids; they go back to the picker as contact_ids on
	 * the next open, and stay null until a selection is made.
	 */
	ArrayList contactIds;
	String noticeNames;
	public UserInfo creator;
	/**
	 * Chooses how content_text is used in onCreate: 0 puts it into the content field, 2 treats it
	 * as an image path, and any other value ignores it.
	 */
	private int contentType = 0;

	/**
	 * The dialog lists the camera entry first and the file entry second, and
	 * ImageSourceClickListener receives the index of the tapped entry.
	 */
	private void showImageChooser(final View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
				R.string.select_img).setItems(
				new String[] { getString(R.string.fromCamera),
						getString(R.string.fromFile) },
				new ImageSourceClickListener(this)).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	public void showImage(String path) {
		imagePath = path;
		// The preview is decoded with 38 and 38 as its size arguments, so it is a small thumbnail,
		// not the full image.
		Bitmap imageBitmap = BitmapDecoder.decodeFile(imagePath, 38, 38);
		imageView.setImageBitmap(imageBitmap);
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled picker or a null result keeps the previous ids and names.
			if (resultCode == RESULT_OK && data != null) {
				contactIds = data.getIntegerArrayListExtra("contact_ids");
				noticeNames = data.getStringExtra("names");
				noticeUserEdit.setText(noticeNames);
			}
			break;
		case 100:
			// The result code is not checked here; only a non-empty image_path replaces the
			// current image, so an empty result keeps the old one.
			if (data != null) {
				String imageFile = data.getStringExtra("image_path");
				if (CommonUtils.isNotEmpty(imageFile)) {
					imagePath = imageFile;
					showImage(imageFile);
				}
			}
			break;
		default:
			break;
		}
		// The superclass is called for every request code after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_btn:
			showImageChooser(v);
			break;
		case R.id.notice_user:
			Intent intent = new Intent(this, SelectNoticeContact.class);
			intent.putExtra("comp_id", creator.compId);
			intent.putIntegerArrayListExtra("contact_ids", contactIds);
			startActivityForResult(intent, 1);
			break;
		case R.id.save_btn:
			// The checks run in the order title, content, notice, and the first empty one shows
			// its toast and stops the save; only the title and content fields are given focus.
			if (CommonUtils.isEmpty(titleEdit.getText().toString())) {
				Toast.makeText(this, R.string.INFO_NEED_INPUT_TITLE,
						Toast.LENGTH_SHORT).show();
				titleEdit.requestFocus();
			} else if (CommonUtils.isEmpty(contentEdit.getText().toString())) {
				Toast.makeText(this, R.string.INFO_NEED_INPUT_CONTENT,
						Toast.LENGTH_SHORT).show();
				contentEdit.requestFocus();
			} else if (CommonUtils.isEmpty(noticeUserEdit.getText().toString())) {
				Toast.makeText(this, R.string.INFO_NEED_INPUT_NOTICE_USER,
						Toast.LENGTH_SHORT).show();
			} else {
				// The button is disabled before the task starts, so a second tap during the send
				// cannot start another task.
				saveButton.setEnabled(false);
				new SendCooperationTask(this).execute();
			}
			break;
		case R.id.show_btn:
			// The extra keys sid and uid are the ones CooperationListActivity reads in its
			// onCreate.
			Intent intent2 = new Intent(this, CooperationListActivity.class);
			intent2.putExtra("sid", cooperationId);
			intent2.putExtra("uid", creator.userId);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_add);
		userManager = ((LingxiApplication) this.getApplication())
				.getUserManager();
		cooperationId = getIntent().getIntExtra("c_sid", 0);
		contentType = getIntent().getIntExtra("content_type", 0);
		int createUserId = getIntent().getIntExtra("create_user_id", 0);
		// A create_user_id of 0 (the default) goes through the same lookup and fallback as any
		// other id.
		creator = userManager.dataManager.getUserInfo(createUserId);
		if (creator == null) { // not a role account: a chat's user creates it himself
			creator = new UserInfo();
			creator.userId = createUserId;
			creator.nickname = userManager.getSetting("username");
		}
		titleEdit = (EditText) findViewById(R.id.title_content);
		contentEdit = (EditText) findViewById(R.id.content);
		noticeUserEdit = (EditText) findViewById(R.id.notice_user);
		noticeUserEdit.setOnClickListener(this);
		findViewById(R.id.add_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
		findViewById(R.id.show_btn).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.image_show);
		// The same extra carries text or an image path depending on contentType.
		String twId = getIntent().getStringExtra("content_text");
		if(CommonUtils.isNotEmpty(twId)){
			if(contentType == 0){//文字
				contentEdit.setText(twId);
			}else if(contentType == 2){//图片
				showImage(twId);
			}else if(contentType == 3){
			}
		}
	}
}
