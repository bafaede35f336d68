/*
 * Runs the waterfall's layout steps on the handler's thread, chosen by message code: 4 shows the
 * loading note, 5 rebuilds the columns, 2 lays out the current page, 1 places one loaded item, 6
 * reveals the list and marks the view loaded, and 3 shows the empty-album note.
 */
package com.obtanex.ui.photoalbum;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.obtanex.common.widget.FlowViewLayout;
import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;

	final class WaterfallHandler extends Handler{
		final PhotoWaterfallView waterfall;
		WaterfallHandler(PhotoWaterfallView waterfall){
			this.waterfall=waterfall;
		}
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://把图片项加入当前最短的列
				// Message 1 carries the item's layout in obj and its height in arg2.
				FlowViewLayout flowLayout=(FlowViewLayout)msg.obj;
				int height=msg.arg2;
				String fileName=flowLayout.getFileName();
				// With column heights {500, 320} and an item of height 200, column 1 is chosen,
				// its height becomes 520, and the next item goes to column 0.
				int column=waterfall.shortestColumn(waterfall.columnHeights);
				flowLayout.setColumnIndex(column);
				waterfall.columnHeights[column]+=height;
				waterfall.fileNames.put(flowLayout.getId(), fileName);
				waterfall.layoutsById.put(flowLayout.getId(), flowLayout);
				((LinearLayout) waterfall.columns.get(column)).addView(flowLayout);
				// The column's item index starts at -1, so its first item gets index 0; the map
				// then records the column height after each item, e.g. index 0 maps to 520 in the
				// example above.
				waterfall.columnItemCounts[column]++;
				waterfall.columnMaps[column].put(waterfall.columnItemCounts[column], waterfall.columnHeights[column]);
				waterfall.lastRowIndexes[column]=waterfall.columnItemCounts[column];
				Logger.debug("PhotographView", "handler....");
				break;
			case 2://显示当前页
				// Lays out the page at itemOffset, reading from the shared item list that
				// PageLoadTask has just appended to.
				waterfall.addPage(waterfall.itemOffset, waterfall.pageSize);
				break;
			case 3:
				waterfall.infoText.setText(R.string.photo_data_empty);
				waterfall.infoLayout.setVisibility(View.VISIBLE);
				waterfall.scrollView.setVisibility(View.GONE);
				// Also hides the progress bar that message 4 showed.
				waterfall.findViewById(R.id.progressbar).setVisibility(View.GONE);
				break;
			case 4://刷新|加载首页
				waterfall.scrollView.setVisibility(View.GONE);
				waterfall.infoLayout.setVisibility(View.VISIBLE);
				waterfall.infoText.setText(R.string.load_photo_info);
				waterfall.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
				waterfall.infoLayout.postInvalidate();
				waterfall.infoText.postInvalidate();
				break;
			case 5:
				waterfall.rebuildColumns();
				break;
			case 6:
				waterfall.infoLayout.setVisibility(View.GONE);
				waterfall.scrollView.setVisibility(View.VISIBLE);
				// With loaded set, later page loads neither reset state nor rebuild the columns.
				waterfall.loaded=true;
				break;
			default:
				break;
		 }
		}
		

	}
