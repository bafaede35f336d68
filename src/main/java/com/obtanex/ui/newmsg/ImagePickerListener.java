/*
 * Starts the image picker for a new message, from the camera or from image selection, after
 * checking the contacts that ContactLoader reports as selected. Both callbacks refuse with a toast
 * when no contact is selected or when the single selected contact is marked textOnly. Otherwise
 * they open GetImageFileActivity without cropping, passing "method" 1 for camera and 2 for
 * selection. The picked image comes back to NewMsgActivity under request code 1282.
 */
package com.obtanex.ui.newmsg;

import android.content.Intent;
import android.widget.Toast;

import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.ContactLoader;
import com.obtanex.ui.GetImageFileActivity;

import java.util.List;

final class ImagePickerListener implements ImageSourceListener {
	final NewMsgActivity activity;

	ImagePickerListener(NewMsgActivity newMsgActivity) {
		this.activity = newMsgActivity;
	}

	@Override
	public void onCamera() {
		List<contactinfo> selected = ContactLoader.getInstance(activity)
				.getSelectedContacts();
		if (selected == null || selected.size() <= 0) {
			Toast.makeText(activity, R.string.INFO_SEND_CONTACT_ISEMPTY,
					Toast.LENGTH_LONG).show();
		} else {
			// The textOnly check applies only when exactly one contact is selected; any larger
			// selection goes on to the picker.
			boolean textOnly=selected.size()==1&&selected.get(0).textOnly==1;
			if(textOnly){
				Toast.makeText(activity, R.string.INFO_ONLY_SEND_TEXT,
						Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(activity,
						GetImageFileActivity.class);
				intent.putExtra("method", 1);
				intent.putExtra("crop", false);
				activity.startActivityForResult(intent, 1282);
			}

		}
	}

	@Override
	public void onSelectImage() {
		List<contactinfo> selected = ContactLoader.getInstance(activity)
				.getSelectedContacts();
		if (selected == null || selected.size() <= 0) {
			Toast.makeText(activity, R.string.INFO_SEND_CONTACT_ISEMPTY,
					Toast.LENGTH_LONG).show();
		} else {
			boolean textOnly=selected.size()==1&&selected.get(0).textOnly==1;
			if(textOnly){
				Toast.makeText(activity, R.string.INFO_ONLY_SEND_TEXT,
						Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(activity,
						GetImageFileActivity.class);
				intent.putExtra("method", 2);
				intent.putExtra("crop", false);
				activity.startActivityForResult(intent, 1282);
			}
		}
	}
}
