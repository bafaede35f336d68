/*
 * Push listener for the reply screen: event 5 hands its argument to the activity's image selector
 * as the image file, and every other event is ignored.
 */
package com.obtanex.ui.photoalbum;

import com.obtanex.util.SoundAmplPushListener;

	final class ReplyImageListener implements SoundAmplPushListener{
		final ReplyPhotographActivity activity;
		ReplyImageListener(ReplyPhotographActivity activity){
			this.activity=activity;
		}
		@Override
		public void onPush(int event, String arg) {
			if(event==5){
				activity.imageSelector.setImageFile(arg) ;
			}
		}
	}
