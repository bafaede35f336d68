/*
 * Puts the topic header into its collapsed state when the drawer action fires. The arrow switches
 * to the down icon, the expanded view is removed from layout and the collapsed view is shown.
 */
package com.obtanex.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import com.obtanex.common.widget.DrawerActionCallback;
import com.obtanex.quameeting.R;

/**
 * 群聊 话题折叠状态：箭头朝下，显示折叠视图
 */
final class ArrowDownListener implements DrawerActionCallback {

	final NewDialogActivity activity;
	final ImageView arrowView;
	final View expandedView;
	final View collapsedView;

	ArrowDownListener(NewDialogActivity activity, ImageView arrowView, View expandedView, View collapsedView) {
		this.activity = activity;
		this.arrowView = arrowView;
		this.expandedView = expandedView;
		this.collapsedView = collapsedView;
	}

	@Override
	public void onAction() {
		arrowView.setImageResource(R.drawable.arrow_down_green);
		// GONE rather than INVISIBLE, so the expanded view also gives up its space and the
		// collapsed view takes its place.
		expandedView.setVisibility(View.GONE);
		collapsedView.setVisibility(View.VISIBLE);
	}
}
