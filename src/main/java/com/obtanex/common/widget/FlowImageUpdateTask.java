/*
 * Runs on the UI thread after FlowImageThread has decoded a bitmap. It fills the praise and reply
 * counters, resizes the image view to the item width while keeping the aspect ratio, and shows the
 * bitmap. It then sends message 1 to the layout's view handler.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;

final class FlowImageUpdateTask implements Runnable {
	final FlowImageThread owner;
	
	FlowImageUpdateTask(FlowImageThread flowimagethread) {
		this.owner = flowimagethread;
	}

	@Override
	public void run() {
		// With a null bitmap nothing changes, not even the counters.
		if (owner.layout.bitmap != null) {
			owner.layout.praiseText.setText(
					owner.layout.context.getString(R.string.zan_, "" + owner.layout.getFeeditem().likeUsersCount)
					);
			owner.layout.replyText.setText(
					owner.layout.context.getString(R.string.huifu_, "" + owner.layout.getFeeditem().replysCount)
					);
			
			int w = owner.layout.bitmap.getWidth();
			int h = owner.layout.bitmap.getHeight();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.layout.imageView.getLayoutParams();
			// Keeps the aspect ratio: item width 300 and a 600x400 bitmap give 300 * 400 / 600 =
			// 200. Multiplying first avoids integer truncation.
			int height = owner.layout.getItemWidth()*h/w;
			Log.i("FlowViewLayout", "layoutHeight:" + height);
			// Missing params are created as RelativeLayout params, while existing ones are edited
			// in place. Either way they are set again so a new layout pass is requested.
			if(layoutParams == null){
				layoutParams = new RelativeLayout.LayoutParams(owner.layout.getItemWidth(), height);
			}else{
				layoutParams.width = owner.layout.getItemWidth();
				layoutParams.height = height;
			}
			owner.layout.imageView.setLayoutParams(layoutParams);
			
			
			owner.layout.imageView
					.setImageBitmap(owner.layout.bitmap);
			Handler handler = owner.layout.getViewHandler();
			// arg1 carries the bitmap's own width, arg2 the scaled height, and obj the layout.
			handler.sendMessage(handler.obtainMessage(1, w, height, owner.layout));
		}
	}
}
