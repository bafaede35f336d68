/*
 * List footer that inflates theme_discuss_guide_footer into itself. It changes the visibility of
 * its guide image and text together: hide uses GONE, so both children take no space, and show
 * brings both back.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class FooterView extends LinearLayout {
	private ImageView guideImage;

	private TextView textView;

	public FooterView(Context context) {
		super(context);

		// Passing this as the root attaches the inflated views to this LinearLayout, so view is
		// the footer itself.
		View view = View.inflate(context, R.layout.theme_discuss_guide_footer,
				this);
		this.guideImage = ((ImageView) view.findViewById(R.id.guide_image));
		this.textView = ((TextView) view.findViewById(R.id.text1));
	}

	public void hide() {
		this.guideImage.setVisibility(View.GONE);
		this.textView.setVisibility(View.GONE);
	}

	public void show() {
		this.guideImage.setVisibility(View.VISIBLE);
		this.textView.setVisibility(View.VISIBLE);
	}
}
