/*
 * Loads one page of an album's photos in the background and merges it into the photograph
 * activity's list and adapter. If nothing is loaded yet, page 1 is first shown from the file
 * cache. A freshly fetched page 1 then replaces a cached or empty list and is written back to the
 * cache, while later pages are appended. The activity's loading flag is raised before the fetch
 * and dropped at the end, and PhotographLoadMoreListener checks it before starting another task.
 */
package com.obtanex.ui.photoalbum;

import android.os.AsyncTask;

import com.obtanex.bll.meeting.FileCache;
import com.obtanex.dal.model.ListPage;

class FlushContactTask extends AsyncTask<Void, Void, ListPage> {
	final PhotographActivity activity;
	
	FlushContactTask(PhotographActivity activity) {
		this.activity = activity;
	}
	private void loadCachedList() {
        if (activity.photoList == null) {
        	// The key ends in _1 because page 1 is the only page read from or written to this
        	// cache.
        	ListPage cachedList = (ListPage) FileCache.readObject("getPhotoList_" + activity.albumId + "_1");
            if (cachedList != null) {
            	activity.photoList = cachedList;
            	activity.adapter.setPhotos(cachedList.items);
            	activity.adapter.notifyDataSetChanged();
            	activity.fromCache = true;
            }
        }
        
    	activity.refreshListState();
	}
	protected ListPage fetchPage(Void... args) {
		
        // A list shown from the cache counts as not loaded, so page 1 is requested again rather
        // than page 2. Each page holds 10 items.
        if (activity.photoList==null||activity.fromCache) {
        	return activity.userManager.photoApi.loadPhotoPage(activity.albumId, 10, 1);
		}
        else {
        	return activity.userManager.photoApi.loadPhotoPage(activity.albumId, 10, (activity.photoList.curPage+1));
        }
	}
	
	protected void onPageLoaded(ListPage retrievedPage) {
		super.onPostExecute(retrievedPage);

		if (retrievedPage != null) {
            if (activity.photoList==null||activity.fromCache) {
            	activity.photoList = retrievedPage;
            	activity.adapter.setPhotos(activity.photoList.items);

				FileCache.writeObject("getPhotoList_" + activity.albumId + "_1", retrievedPage);
			} else {
				// Later pages only update the paging fields and append items. With curPage 2, for
				// example, the next fetch asks for page 3.
				activity.photoList.curPage = retrievedPage.curPage;
				activity.photoList.pageSize = retrievedPage.pageSize;
				activity.photoList.total = retrievedPage.total;
				activity.photoList.items.addAll(retrievedPage.items);
			}
            activity.adapter.notifyDataSetChanged();
            activity.fromCache = false;
		}
		
		// This is reached after a null result too, so a failed request still ends the loading
		// state.
		activity.listLoaded = true;
		activity.refreshListState();
        activity.loading = false;
	}

	@Override
	protected ListPage doInBackground(Void... params) {
		return fetchPage(params);
	}

	@Override
	protected void onPostExecute(ListPage result) {
		onPageLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		activity.loading = true;
		loadCachedList();
	}

}
