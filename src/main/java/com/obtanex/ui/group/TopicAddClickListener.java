/*
 * Handles clicks on OrgTopicAddActivity's editor screen by view id: back, send, taking or picking
 * a photo, switching between the function button panel and the bq panel, and viewing the attached
 * image. Photo requests go to GetImageFileActivity, whose result comes back to the activity
 * through onActivityResult.
 */
package com.obtanex.ui.group;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class TopicAddClickListener implements View.OnClickListener {

	final OrgTopicAddActivity activity;
	
	TopicAddClickListener(OrgTopicAddActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				activity.finish();
				break;
			case R.id.submit_image:{
				// Disabled only while a send runs; SendTopicTask enables it again when the send fails.
				if (CommonUtils.isEmpty(activity.contentEdit.getText().toString())
						&& CommonUtils.isEmpty(activity.imagePath)) {
					Toast.makeText(activity, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_LONG).show();
				} else {
					view.setEnabled(false);
					SendTopicTask task = new SendTopicTask(activity);
					task.submit = view;
					task.execute();
				}
				
				break;
			}
			case R.id.camcra_button: {
				// The camera button passes method 1 and the photo button method 2, both with crop
				// off and the same request code 16641, so the request code alone does not tell
				// which button started the request.
				Intent intent = new Intent(activity, GetImageFileActivity.class);
				intent.putExtra("method", 1);
				intent.putExtra("crop",false);
				activity.startActivityForResult(intent,
						16641);
				break;
			}
			case R.id.photo_button: {
				Intent intent = new Intent(activity, GetImageFileActivity.class);
				intent.putExtra("method", 2);
				intent.putExtra("crop",false);
				activity.startActivityForResult(intent,
						16641);
				break;
			}
			case R.id.function_image:{
				// Each panel switch hides the keyboard and leaves exactly one of buttonLayout and
				// bqLayout visible.
				activity.hideKeyboard();
				activity.buttonLayout.setVisibility(View.VISIBLE);
				activity.bqLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.function_bq:{
				activity.hideKeyboard();
				activity.buttonLayout.setVisibility(View.GONE);
				activity.bqLayout.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.image_show:
				if(CommonUtils.isNotEmpty(activity.imagePath)){
					//查看图片
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(activity.imagePath)), "image/*");
					activity.startActivity(intent);
				}
				break;
			default:
				break;
			}
	}

}
