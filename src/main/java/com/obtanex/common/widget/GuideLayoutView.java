/*
 * Guide page that inflates guide_layout_view into this LinearLayout. It shows the given image and
 * text resources with a CallGuideFooterView whose image is hidden at construction. hideContent
 * hides both the image and the text; showLabel hides only the image and makes the text visible.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.ui.call.CallGuideFooterView;

public class GuideLayoutView extends LinearLayout {

	private ImageView icon;
	private TextView label;
	private CallGuideFooterView footer;

	public GuideLayoutView(Context mContext, int imageId, int textId, int imgHeight) {
		super(mContext);
		// With this as root, the layout is attached here and the returned view is this, so lookups
		// work on either.
		View view = View.inflate(mContext, R.layout.guide_layout_view, this);
		this.icon = (ImageView) view.findViewById(R.id.guide_image);
		this.label = (TextView) view.findViewById(R.id.text1);
		this.icon.setImageResource(imageId);
		this.label.setText(textId);
		
		// The layout must contain a CallGuideFooterView with id text_layout for hideImage to be
		// reached.
		footer = (CallGuideFooterView) this.findViewById(R.id.text_layout);
		footer.hideImage();
	}
	
	public void hideContent(){
		this.icon.setVisibility(View.GONE);
		this.label.setVisibility(View.GONE);
	}
	
	public void showLabel(){
		this.icon.setVisibility(View.GONE);
		this.label.setVisibility(View.VISIBLE);
	}
}
