/*
 * Scroll callbacks for the waterfall: reaching the bottom starts the next page load unless one is
 * already running, a scroll change stores the scroll view's measured height, and the top and
 * scrolling callbacks only log.
 */
package com.obtanex.ui.photoalbum;

import com.obtanex.common.widget.ScrollStateCallback;
import com.obtanex.util.Logger;

	final  class WaterfallScrollListener implements ScrollStateCallback{
		final PhotoWaterfallView waterfall;
		WaterfallScrollListener(PhotoWaterfallView waterfall){
			this.waterfall=waterfall;
		}
		@Override
		public void onReachBottom() {
			Logger.debug("LazyScroll", "onBottom");
			// Checks the same static loading flag as loadNextPage, so repeated bottom events
			// during a fetch are ignored.
			if(!waterfall.loading)
				new PageLoadTask(waterfall).execute();
		}

		@Override
		public void onScrollChanged(int x, int y, int oldx, int oldy) {
			waterfall.scrollHeight=waterfall.scrollView.getMeasuredHeight();
			Logger.debug("PhotographView", "scroll_height:"+waterfall.scrollHeight);
		}

		@Override
		public void onReachTop() {
			Logger.debug("LazyScroll", "Scroll to top");
		}

		@Override
		public void onScrolling() {
			Logger.debug("LazyScroll", ""+waterfall.scrollView.getScrollY());
		}

	}
