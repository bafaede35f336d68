package com.obtanex.common.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtanex.quameeting.R;

/**
 * The header or footer shown while pulling: an arrow, a spinner while refreshing and a label.
 */
public class LoadingLayout extends LinearLayout {
	final ImageView image;
	final ProgressBar progress;
	final TextView label;
	private final int pullLabel, releaseLabel, refreshingLabel;

	LoadingLayout(Context context, boolean start, int height) {
		super(context);
		setGravity(Gravity.CENTER);
		image = new ImageView(context);
		image.setImageResource(R.drawable.default_ptr_rotate);
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		label = new TextView(context);
		addView(image, new LayoutParams(height / 2, height / 2));
		addView(progress, new LayoutParams(height / 2, height / 2));
		addView(label);
		pullLabel = start ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label;
		releaseLabel = start ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label;
		refreshingLabel = start ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label;
		reset();
	}

	public void setLoadingDrawable(Drawable drawable) {
		image.setImageDrawable(drawable);
	}

	void reset() {
		label.setText(pullLabel);
		progress.setVisibility(GONE);
		image.setVisibility(VISIBLE);
	}

	void releaseToRefresh() {
		label.setText(releaseLabel);
	}

	void refreshing() {
		label.setText(refreshingLabel);
		image.setVisibility(GONE);
		progress.setVisibility(VISIBLE);
	}
}
