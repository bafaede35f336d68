/*
 * A linear layout, inflated from wiget_show_msg, that fades in when made visible and fades out
 * when made gone. It does this by attaching a show or hide animation before the visibility change
 * is applied. It also keeps a handler built with this view and the text view that shows the
 * message.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class ShowMsg extends LinearLayout {

	Handler handler = new ShowMsgHandler(this);
	private Context context;
	private TextView textView;

	public ShowMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wiget_show_msg, this);
		this.textView = (TextView) this.findViewById(R.id.text);
		
	}

	@Override
	public void setVisibility(int visibility) {
		// Only VISIBLE and GONE load an animation; INVISIBLE is applied with no animation
		// attached.
		if (visibility == View.VISIBLE) {
			Animation alphaShow = AnimationUtils.loadAnimation(this.context,
					R.anim.alpha_show);
			this.setAnimation(alphaShow);
		} else if (visibility == View.GONE) {
			Animation alphaHide = AnimationUtils.loadAnimation(this.context,
					R.anim.alpha_hide);
			this.setAnimation(alphaHide);
		}
		super.setVisibility(visibility);
	}

}
