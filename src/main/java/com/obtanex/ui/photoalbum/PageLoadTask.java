/*
 * Fetches the next page of an album's photos in the background and drives the waterfall view
 * through handler messages. onPreExecute sets the shared loading flag and, on the first load,
 * posts the loading screen and resets all layout state. The background step asks for the columns
 * to be rebuilt, fetches the page and posts message 2 to lay out its items. onPostExecute clears
 * loading and posts 6 to show the list, or 3 to show the empty note.
 */
package com.obtanex.ui.photoalbum;

import android.os.AsyncTask;

import com.obtanex.common.widget.FlowViewLayout;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.ListPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class PageLoadTask extends AsyncTask<Void,Void,Integer>{
		final PhotoWaterfallView waterfall;
		PageLoadTask(PhotoWaterfallView waterfall){
			this.waterfall=waterfall;
			
		}
		private void resetState(){
			if(waterfall.layoutsById!=null&&waterfall.layoutsById.size()>0){
				Iterator iter = waterfall.layoutsById.entrySet().iterator(); 
				while (iter.hasNext()) { 
				    Map.Entry entry = (Map.Entry) iter.next(); 
				    ((FlowViewLayout)entry.getValue()).recycleBitmap();
				} 
			}
			// Column width is the content width split evenly with integer division, e.g. a width
			// of 720 and 2 columns gives 360; a content width of 0 gives 0.
			int w=((PhotoAlbumListActivity)waterfall.context).getContentView().getWidth();
			waterfall.columnWidth=w/waterfall.columnCount;
			waterfall.columnHeights = new int[waterfall.columnCount];
			waterfall.layoutsById = new HashMap();
			waterfall.fileNames = new HashMap();
			waterfall.columnMaps = new HashMap[waterfall.columnCount];
			waterfall.columnItemCounts = new int[waterfall.columnCount];
			waterfall.lastRowIndexes = new int[waterfall.columnCount];
			waterfall.columnOffsets = new int[waterfall.columnCount];

			//初始化各列状态
			for (int i = 0; i < waterfall.columnCount; i++) {
				// -1 means no item has been placed yet, so the handler's first increment gives the
				// first item in a column index 0.
				waterfall.columnItemCounts[i] = -1;
				waterfall.lastRowIndexes[i] = -1;
				//每列用一个map存放项号到列高度的映射
				waterfall.columnMaps[i] = new HashMap();
			}
			waterfall.itemOffset=0;
			waterfall.latestPage=null;
			waterfall.items=new ArrayList();
		}
		protected Integer fetchPage(Void...params){
			if(!waterfall.loaded){
				// Posted from the background thread so the columns are rebuilt on the handler's
				// thread, and because messages are queued in order, before message 2 places any
				// items.
				waterfall.handler.sendEmptyMessage(5);
			}
			// Once the latest page's curPage is at least its pageSize field, this returns 0 and
			// leaves the screen unchanged.
			if(waterfall.latestPage!=null && waterfall.latestPage.curPage>=waterfall.latestPage.pageSize)
				return 0;
			if(waterfall.uid==0)waterfall.uid=waterfall.service.getUserId();
			int pageIdx=0;
			// Page numbers start at 1; later calls ask for curPage + 1, e.g. after page 3 the next
			// request is for page 4.
			if(waterfall.latestPage==null){
				pageIdx=1;
			}else{
				pageIdx=waterfall.latestPage.curPage+1;
			}
			ListPage page=null;
			if(waterfall.latestPage==null){
				page=waterfall.service.photoApi.loadPhotoPage(waterfall.albumId, waterfall.pageSize, pageIdx);
				if(page==null){//没有数据
					waterfall.handler.sendEmptyMessage(3);
				}
			}else{
				page=waterfall.service.photoApi.loadPhotoPage(waterfall.albumId, waterfall.pageSize, pageIdx);
			} 
			if(page==null){
				return 2;
			}
			waterfall.latestPage=page;
			// itemOffset is zero based, so curPage 1 gives offset 0, which addPage multiplies by
			// pageSize to find where this page's items start in the shared list.
			waterfall.itemOffset=waterfall.latestPage.curPage-1;
			if(waterfall.latestPage.items!=null){
				// At most 10 items are appended per page, matching the view's default pageSize of
				// 10.
				for(int i=0;i<waterfall.latestPage.items.size()&&i<10;i++){
					FeedItemInfo feedItem=(FeedItemInfo)waterfall.latestPage.items.get(i);
					waterfall.items.add(feedItem);
				}
				// Posted before onPostExecute runs, so laying out the new items is queued ahead of
				// message 6.
				waterfall.handler.sendEmptyMessage(2);
				return 1;
			}
			return 0;
		}
		protected void onPageFetched(Integer result){
			waterfall.loading=false;
			if(result==1)
				waterfall.handler.sendEmptyMessage(6);
			else if(result==2)
				waterfall.handler.sendEmptyMessage(3);
			else if(result==0){
				
			}
			super.onPostExecute(result);
		}
		@Override
		protected Integer doInBackground(Void... params) {
			return fetchPage(params);
		}
		@Override
		protected void onPostExecute(Integer result) {
			onPageFetched(result);
		}
		
		@Override
		protected void onPreExecute() {
			waterfall.loading=true;
			// Only a view that is not loaded gets reset; reset and reload set loaded back to
			// false, and message 6 sets it to true.
			if(!waterfall.loaded){
		  		waterfall.handler.sendEmptyMessage(4);
		  		resetState();
		  	}
		}
	}
