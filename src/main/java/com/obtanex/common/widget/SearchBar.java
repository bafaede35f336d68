/*
 * Search bar inflated from a layout, holding an EditText and a search button. Clicks on the button
 * go to SearchBarClickListener, which gets this bar and the context. setVisibility(boolean)
 * overloads the View method: it sets a slide animation and then shows or hides the bar.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obtanex.quameeting.R;

/**
 * 搜索栏
 */
public class SearchBar extends RelativeLayout {
	private Context context;
	EditText editText;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_bar, this);
		editText = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.search_btn).setOnClickListener(new SearchBarClickListener(this, context));
	}

	/**
	 * An overload, not an override; setVisibility(int) still changes visibility without any
	 * animation.
	 */
	public void setVisibility(boolean b){
		if(b){
			// The animation is attached before the visibility change so it plays with that change.
			this.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_up_in));
			this.setVisibility(View.VISIBLE);		
		}else{
			this.setAnimation(AnimationUtils.loadAnimation(context,R.anim.push_down_out));
			// GONE also frees the bar's layout space, not just its drawing.
			this.setVisibility(View.GONE);				
		}
		
	}
}
