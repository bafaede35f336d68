/*
 * Turns a tap on an emoticon grid cell into an image span appended to the activity's content
 * editor, so the picture shows inline while the editor text holds a "bq_N" token.
 */
package com.obtanex.ui.group;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.BitmapDecoder;

final class EmoticonClickListener implements AdapterView.OnItemClickListener {

	final OrgTopicAddActivity activity;

	EmoticonClickListener(OrgTopicAddActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView textView = (TextView) view.findViewById(R.id.text);

		// The image index wraps modulo bqImageIds.length, so a grid longer than the id array
		// reuses images, and the bitmap is decoded at the cell's current ImageView size.
		Bitmap bm = BitmapDecoder.decodeResource(
				activity.getResources(), activity.bqImageIds[position
						% activity.bqImageIds.length], imageView.getWidth(),
				imageView.getHeight());

		ImageSpan span = new ImageSpan(activity, bm);
		// The token uses the raw position plus one and does not wrap, e.g. position 0 gives
		// "bq_1".
		String res = "bq_" + (position + 1);
		SpannableString spannable = new SpannableString(res);
		spannable.setSpan(span, 0, res.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		activity.contentEdit.append(spannable);
	}

}
