/*
 * Shows a dialog as soon as the activity is created. The dialog is filled from three launch-intent
 * extras: a title, a message and optional thumbnail bytes. The activity sets no content view of
 * its own.
 */
package com.obtanex.quameeting.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class ShowFromWXActivity extends Activity
{
	private void showShareMessage() {
		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(message);
		// The image view is added only for a non-null, non-empty byte array; a missing extra
		// leaves a text-only dialog.
		if (thumbData != null && thumbData.length > 0) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
			builder.setView(imageView);
		}

		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showShareMessage();
	}
}
