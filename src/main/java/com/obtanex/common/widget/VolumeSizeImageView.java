/*
 * ImageView showing one of eight amplitude drawables for a volume level: levels 0 to 6 each map to
 * their own image, and 7 to 9 share the top image.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;

public class VolumeSizeImageView extends ImageView {

	public VolumeSizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVolumeSize(int size) {

		// Values outside 0 to 9 leave the current image in place, though a redraw is still
		// requested.
		switch (size) {
		case 0:
			setImageResource(R.drawable.amp0);
			break;
		case 1:
			setImageResource(R.drawable.amp1);
			break;
		case 2:
			setImageResource(R.drawable.amp2);
			break;
		case 3:
			setImageResource(R.drawable.amp3);
			break;
		case 4:
			setImageResource(R.drawable.amp4);
			break;
		case 5:
			setImageResource(R.drawable.amp5);
			break;
		case 6:
			setImageResource(R.drawable.amp6);
			break;
		case 7:
		case 8:
		case 9:
			setImageResource(R.drawable.amp7);
			break;
		}

		postInvalidate();
	}
}
