/*
 * Dispatches taps on the reply compose view's toolbar: back, switching between the picture buttons
 * and the emoticon grid, the camera and gallery pickers, sending, and viewing the attached image.
 */
package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageIntentUtil;

import java.io.File;

final class ReplyToolbarClickListener implements View.OnClickListener {
	final ReplyPhotoView owner;
	
	ReplyToolbarClickListener(ReplyPhotoView view) {
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back closes the activity only for replyType 0; for any other type it does nothing.
			switch (owner.replyType) {
			case 0:
				((ReplyPhotographActivity) owner.context).finish();
				break;
			}
			break;
		case R.id.function_image:
			// Hides the keyboard so the picture buttons, shown in place of the emoticon grid, are
			// not covered.
			owner.hideKeyboard();
			owner.buttonLayout.setVisibility(View.VISIBLE);
			owner.emoticonLayout.setVisibility(View.GONE);
			break;
		case R.id.function_bq:
			owner.hideKeyboard();
			owner.buttonLayout.setVisibility(View.GONE);
			owner.emoticonLayout.setVisibility(View.VISIBLE);			
			break;
		case R.id.camcra_button:
			// Both pickers pass request code 5 to the hosting activity.
			ImageIntentUtil.openCamera((Activity) owner.context, 5);
			break;
		case R.id.photo_button:
			ImageIntentUtil.openGallery((Activity) owner.context, 5);
			break;
		case R.id.submit_image:
			// The button is disabled at once, so repeated taps cannot start a second task. It is
			// re-enabled here when both text and image are empty, or by SendReplyTask when it
			// finishes.
			v.setEnabled(false);
			if (CommonUtils.isEmpty(owner.editText.getText().toString())
					&& CommonUtils.isEmpty(owner.imagePath)) {
				Toast.makeText(owner.context, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_LONG).show();
				v.setEnabled(true);
			} else {
				new SendReplyTask(owner).execute();
			}
			break;
		case R.id.image_show:
			if (CommonUtils.isNotEmpty(owner.imagePath)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(new File(owner.imagePath));
				intent.setDataAndType(uri, "image/*");
				owner.context.startActivity(intent);
			}
			break;
		}
	}

}
