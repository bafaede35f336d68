/*
 * Push listener for the upload screen: event 4 with a file path sets that image on the activity's
 * selector, while a null path shows a short toast saying file selection failed.
 */
package com.obtanex.ui.photoalbum;

import android.widget.Toast;

import com.obtanex.util.SoundAmplPushListener;

	final class UploadImageListener implements SoundAmplPushListener{
		final UploadPhotographActivity activity;
		UploadImageListener(UploadPhotographActivity activity){
			this.activity=activity;
		}
		@Override
		public void onPush(int event, String arg) {
			if(event==4){
				if(arg!=null){
					activity.imageSelector.setImageFile(arg) ;
				}else{
					Toast.makeText(activity, "选择文件失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
