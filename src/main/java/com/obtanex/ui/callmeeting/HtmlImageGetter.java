/*
 * Resolves img tags in message HTML by reading each source as an integer drawable resource id and
 * loading it through the adapter's owning fragment.
 */
package com.obtanex.ui.callmeeting;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class HtmlImageGetter implements Html.ImageGetter {
	final MeetingMsgAdapter adapter;

	HtmlImageGetter(MeetingMsgAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer throws NumberFormatException.
		@SuppressWarnings("deprecation")
		int drawableId = Integer.parseInt(source);
		
		Drawable drawable = this.adapter.owner.getResources().getDrawable(drawableId);        
		// Without bounds the image span has zero size; intrinsic bounds draw it at its natural
		// size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

}
