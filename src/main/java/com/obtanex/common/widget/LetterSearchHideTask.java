/*
 * Runnable that makes the LetterSearchView's overlay view invisible while keeping its layout
 * space.
 */
package com.obtanex.common.widget;

import android.view.View;

final class LetterSearchHideTask implements Runnable {

	final LetterSearchView owner;

	LetterSearchHideTask(LetterSearchView letterSearchView) {

		owner = letterSearchView;
	}

	public void run() {

		owner.overlayView.setVisibility(View.INVISIBLE);
	}
}
