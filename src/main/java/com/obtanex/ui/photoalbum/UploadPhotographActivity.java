package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageIntentUtil;

/**
 * Uploads a photo with its text to the album "albumid": pick (request 5), then UploadTask.
 */
public class UploadPhotographActivity extends BaseActivity implements View.OnClickListener {

	UploadPhotoHolder imageSelector = new UploadPhotoHolder();
	EditText textEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photograph);
		imageSelector.activity = this;
		imageSelector.userManager = ((LingxiApplication) getApplication()).getUserManager();
		imageSelector.userManager.photoApi.albumId = getIntent().getIntExtra("albumid", 0);
		imageSelector.imageView = (ImageView) findViewById(R.id.upload_image);
		imageSelector.preview = findViewById(R.id.upload_preview);
		textEdit = (EditText) findViewById(R.id.upload_text);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.photo_button).setOnClickListener(this);
		findViewById(R.id.submit_image).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photo_button:
			ImageIntentUtil.openGallery(this, 5);
			break;
		case R.id.submit_image:
			if (CommonUtils.isEmpty(imageSelector.imagePath)) {
				Toast.makeText(this, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT).show();
			} else {
				imageSelector.text = textEdit.getText().toString();
				new UploadTask(imageSelector).execute();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == RESULT_OK) {
			new UploadImageListener(this).onPush(4, data != null && data.getData() != null ? ImageIntentUtil.getImagePath(this, data.getData()) : null);
		}
	}
}
