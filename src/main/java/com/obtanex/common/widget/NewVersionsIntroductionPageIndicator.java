/*
 * Builds a row of four page-indicator images with 10 dp spacers between them, and marks one as
 * selected. The constructor builds the row and selects the first dot, and selectPage moves the
 * selection when the page changes.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVersionsIntroductionPageIndicator extends LinearLayout {

	private List indicatorViews = new ArrayList();
	
	public NewVersionsIntroductionPageIndicator(Context context,
			AttributeSet attrs) {
		
		super(context, attrs);
		
		buildIndicators();
		
	}
	
	
	private void buildIndicators(){
		
		// Spacer width is converted from 10 dp to pixels, so the gaps look the same on every
		// screen density.
		int margin = DensityUtil.dip2px(getContext(), 10.0F);
		
		ImageView imageView = null;
		for (int i = 0 ; i < 4 ; i ++){
			
			imageView = new ImageView(getContext());
			imageView.setBackgroundResource(R.drawable.new_versions_introduction_page_indicator);
			addView(imageView);
			
			indicatorViews.add(imageView);
			
			// Only three spacers are added, one between each pair of the four images, so the row
			// has no gap at either end.
			if (i < 3 ){
				View view = new View(getContext());
				addView(view, new LayoutParams(margin,  ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
		}
		
		selectPage(0);
		
	}
	
	public void selectPage(int position) {
	
		// Each indicator's selected state is set to whether its index matches, so exactly one is
		// marked. A position outside 0–3 leaves none selected.
		for (int i = 0 ; i < indicatorViews.size() ; i ++){
			View view = (View) indicatorViews.get(i);
			view.setSelected(i == position);
		}
		
	}
}
