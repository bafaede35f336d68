/*
 * Handles a tap on an emoticon grid cell by appending that emoticon to the reply view's edit text,
 * as a text token drawn as a picture.
 */
package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.util.BitmapDecoder;

final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	final ReplyPhotoView owner;
	
	EmoticonItemClickListener(ReplyPhotoView view) {
		owner = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView textView = (TextView) view.findViewById(R.id.text);
		// Decodes the tapped emoticon's drawable at the cell image's size. The modulo keeps the
		// index inside imageIds, so position 13 with 12 ids reads index 1.
		Bitmap bitmap = BitmapDecoder.decodeResource(owner.getResources(), 
				owner.imageIds[position%owner.imageIds.length], imageView.getWidth(), imageView.getHeight());
		ImageSpan span = new ImageSpan(owner.context, bitmap);
		// The token is 1-based: position 0 becomes "bq_1", which matches the bq_ plus one or two
		// digits pattern ReplyItemView uses to render reply text.
		String emoticonStr = "bq_" + (position+1);
		SpannableString spannableString = new SpannableString(emoticonStr);
		// The span covers the whole token, so it shows as one picture while the underlying text
		// stays the token.
		spannableString.setSpan(span, 0, emoticonStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.editText.append(spannableString);
	}
}
