/*
 * Builds one square group picture from up to nine picture URLs. generateGroupImage picks a tile
 * size from the picture count, and loadPictures starts one image-loader request per URL. Every
 * GroupLoadListener of a load shares one bitmap list and one success list. When the last tile
 * arrives, composeGrid draws all tiles in a fixed layout for that count onto a gridSize square,
 * saves the result as a PNG and reports the path through dispatchResult. Files go to the cache
 * directory, or to the temp directory when a picture failed and no Handler was given;
 * clearTempFiles empties the temp directory.
 */
package com.obtanex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GroupImageLoader {
	
	/**
	 * Becomes true the first time any composition sees a failed picture and is never reset.
	 * clearTempFiles does nothing until it is set.
	 */
	private boolean hasFailures;
	private String cacheDir;
	private String tempCacheDir; 

	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Handler callbackHandler;
	private Bitmap defaultBitmap;
	private int gridSize;
	private int gridGap;
	private Context context;
	
	/**
	 * resultMap records requestCode → false when saving fails. pathMap and successMap record the
	 * saved path and all-success flag under iconID.
	 */
	private Map resultMap = new HashMap();
	private Map pathMap = new HashMap();
	private Map successMap = new HashMap();
	
	public GroupImageLoader(Context context, int gridSize, int gridGap, int defaultRes){
		this(context, gridSize, gridGap, defaultRes, null);
	}
	
	public GroupImageLoader(
			Context context, 
			int gridSize, 
			int gridGap, 
			int defaultRes, 
			Handler callback){
		this.context = context;
		this.gridSize = gridSize;
		this.gridGap = gridGap;
		// Both directories sit under the external storage root; composeGrid creates them on first
		// use.
		this.cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/一刻会议/piccache";
		this.tempCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/一刻会议/temp_piccache";
		
		// Decoded once here; loadPictures scales it to the tile size and uses it for any tile that
		// fails or is cancelled.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
		this.callbackHandler = callback;
	}
	
	/**
	 * Takes the centred square whose side is the shorter edge. A 300x200 bitmap gives xOffset (300
	 * - 200) / 2 = 50 and a 200x200 region.
	 */
	private Bitmap cropSquare(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int xOffset = 0, yOffset = 0, size = 0;
		
		if (width > height) {
			xOffset = (width - height) / 2;
			size = height;
		} else if (width < height) {
			yOffset = (height - width) / 2;
			size = width;
		} else {
			size = width;
		}
		
		return Bitmap.createBitmap(bm, xOffset, yOffset, size, size);
	}
	
	
	/**
	 * Returns null for a null input; otherwise it crops to a centred square and then scales so the
	 * side equals size. 300x200 to size 100: crop to 200, scale 100 / 200 = 0.5, result 100x100.
	 * GroupLoadListener also calls this.
	 */
	Bitmap scaleBitmap(Bitmap bm, int size) {
		int width, height;
		float scaleWidth, scaleHeight;
		Bitmap result = null, scaledBm;
		
		if (bm != null) {
			result = bm;
			width = bm.getWidth();
			height = bm.getHeight();
			
			if (width != height) {
				result = cropSquare(bm);
				width = height = (width > height) ? height : width;
			}
			
			scaleWidth = size;
			scaleHeight = size;
			scaleWidth = scaleWidth / width;
			scaleHeight = scaleHeight / height;
			
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			
			scaledBm = Bitmap.createBitmap(result, 0, 0, width, height, matrix, true);
			result = scaledBm;		
		}
		
		return result;
	}
	
	/**
	 * Draws the tiles, each size square, onto a gridSize canvas: 1 fills it, 2 sit side by side
	 * centred vertically, 3 form one on top and two below, 4 a 2x2 grid, 5 two over three, 6 two
	 * rows of three, 7 rows of 1/3/3, 8 rows of 2/3/3, and 9 a 3x3 grid. Any other count leaves
	 * the canvas blank. Example: gridSize 100, gap 4, 4 pictures, size 48; the second column
	 * starts at (100 + 4) / 2 = 52, leaving a 4-pixel gap after the first tile.
	 */
	final String composeGrid(List bitmaps, int size, int requestCode, ImageView holder, String iconID, List successList) {
		
		Bitmap outBitmap = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888);
		String path = null;		
		Canvas canvas = new Canvas(outBitmap);
		
		switch (bitmaps.size()) {
			case 1:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), 0, 0, null);
				break;
			case 2:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), 0, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), (gridSize + gridGap) / 2, (gridSize - size) / 2, null);
				break;
			case 3:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), gridSize / 4, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), 0, (gridSize + gridGap) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), (gridSize + gridGap) / 2, (gridSize + gridGap) / 2, null);
				break;
			case 4:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), 0, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), (gridSize + gridGap) / 2, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), 0, (gridSize + gridGap) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), (gridSize + gridGap) / 2, (gridSize + gridGap) / 2, null);
				break;
			case 5:
				// Centres a pair of tiles plus one gap. With gridSize 100, gap 4 and size 31: (100
				// - 62 - 4) / 2 = 17. Case 5 uses it as both x and y for the top row, and r_offset
				// = 52 starts the second column and the lower row.
				int v_offset = (gridSize - size * 2 - gridGap) / 2;
				int r_offset = (gridSize + gridGap) / 2;
				
				canvas.drawBitmap((Bitmap) bitmaps.get(0), v_offset, v_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), r_offset, v_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), 0, r_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), (gridSize - size) / 2, r_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(4), gridSize - size, r_offset, null);
				break;
			case 6:
				v_offset = (gridSize - size * 2 - gridGap) / 2;
				r_offset = (gridSize + gridGap) / 2;
				
				canvas.drawBitmap((Bitmap) bitmaps.get(0), 0, v_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), (gridSize - size) / 2, v_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), gridSize - size, v_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), 0, r_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(4), (gridSize - size) / 2, r_offset, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(5), gridSize - size, r_offset, null);
				break;
			case 7:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), (gridSize - size) / 2, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), 0, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), (gridSize - size) / 2, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), gridSize - size, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(4), 0, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(5), (gridSize - size) / 2, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(6), gridSize - size, gridSize - size, null);
				break;
			case 8:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), (gridSize - size * 2 - gridGap) / 2, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), (gridSize + gridGap) / 2, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), 0, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), (gridSize - size) / 2, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(4), gridSize - size, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(5), 0, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(6), (gridSize - size) / 2, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(7), gridSize - size, gridSize - size, null);
				break;
			case 9:
				canvas.drawBitmap((Bitmap) bitmaps.get(0), 0, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(1), (gridSize - size) / 2, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(2), gridSize - size, 0, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(3), 0, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(4), (gridSize - size) / 2, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(5), gridSize - size, (gridSize - size) / 2, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(6), 0, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(7), (gridSize - size) / 2, gridSize - size, null);
				canvas.drawBitmap((Bitmap) bitmaps.get(8), gridSize - size, gridSize - size, null);
				break;
		}
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		File dir = new File(this.cacheDir);
		if (!dir.exists()) dir.mkdirs();
		
		File tempDir = new File(tempCacheDir);
		if (!tempDir.exists()) tempDir.mkdirs();
		
		// Stops at the first false flag, which also latches hasFailures for clearTempFiles.
		boolean allSuccess = true;
		Iterator it = successList.iterator();
		
		while(it.hasNext()) {
			if(!((Boolean) it.next()).booleanValue()) {
				this.hasFailures = true;
				allSuccess = false;
				break;
			}
		}
		
		try {
			// 有图片加载失败且无回调时写入临时目录
			if(allSuccess || callbackHandler != null) {
				path = dir.getPath() + "/" + UUID.randomUUID().toString() + ".png";
			} else {
				path = tempDir.getPath() + "/" + UUID.randomUUID().toString() + ".png";
			}
			
			FileOutputStream fos = new FileOutputStream(path);
		  
			outBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			Log.i("location", path);
			// Only requests with an iconID accepted by CommonUtils.isNotEmpty are remembered in
			// pathMap and successMap.
			if (CommonUtils.isNotEmpty(iconID)){
				successMap.put(iconID, Boolean.valueOf(allSuccess));
				pathMap.put(iconID, path);
			}
			
			dispatchResult(holder, requestCode, path, allSuccess);
		} catch (Exception e) {
			e.printStackTrace();
			dispatchResult(holder, requestCode, null, false);
			resultMap.put(requestCode, false);
			path = null;
		}
		return path;
	}

	/**
	 * Sends the result to up to three receivers, in this order: the Handler as a message with what
	 * = requestCode and obj = path; the holder, only if its tag_view tag still equals requestCode,
	 * so a view now tagged with another request is not overwritten; and the GroupImageCallback.
	 * The Handler message carries no success flag, only a null path on failure.
	 */
	private void dispatchResult(ImageView holder, int requestCode, String path, boolean success) {
		
		if(callbackHandler != null) {
			Message msg = callbackHandler.obtainMessage();
			msg.what = requestCode;
			msg.obj = path;
			callbackHandler.sendMessage(msg);
		}
		
		if (holder != null 
				&& (Integer)holder.getTag(R.id.tag_view) == requestCode){
			imageLoader.displayImage("file://" + path, holder, displayOptions);		}

		if (callback != null) callback.onGroupImageReady(requestCode, path, success);
	}
	
	/**
	 * Set through setCallback; while it is null, results reach only the Handler and the holder.
	 */
	private GroupImageCallback callback;
	
	/**
	 * A null or empty list starts nothing and reports nothing. Lists longer than nine use their
	 * first nine URLs. Tile side: 1 picture → gridSize; 2–4 → half the grid minus one gap; 5–9 → a
	 * third minus two gaps. With gridSize 100 and gap 4: 2–4 gives round(96 / 2.0) = 48, and 5–9
	 * gives round(92 / 3.0) = 31.
	 */
	private void loadGridImages(List picUrlList, int requestCode, ImageView holder, String iconID) {
		
		if (picUrlList!=null && picUrlList.size()>0){
			final int MaxCropLength = 9;
			int requestNum = picUrlList.size() > MaxCropLength ? MaxCropLength : picUrlList.size();
			switch(requestNum) {
			case 1:
				loadPictures(picUrlList, new com.nostra13.universalimageloader.core.assist.ImageSize(gridSize, gridSize),requestCode, holder, iconID);
				break;
			case 2:
			case 3:
			case 4:
				int size = (int)Math.round((gridSize - gridGap) / 2.0d);
				loadPictures(picUrlList, new com.nostra13.universalimageloader.core.assist.ImageSize(size, size), requestCode, holder, iconID);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				size = (int)Math.round((gridSize - gridGap * 2) / 3.0d);
				loadPictures(picUrlList, new com.nostra13.universalimageloader.core.assist.ImageSize(size, size), requestCode, holder, iconID);
				break;
			}
		}
	}

	/**
	 * Scales the placeholder once per load. Every listener gets the same artworks and successList,
	 * and whichever listener adds the requestNum-th bitmap triggers composeGrid. Results arrive
	 * asynchronously, so this returns before any picture is loaded.
	 */
	private void loadPictures(List picUrlList, com.nostra13.universalimageloader.core.assist.ImageSize imageSize, final int requestCode, ImageView holder, final String iconID) {
		Bitmap defaultBitmap = scaleBitmap(this.defaultBitmap, imageSize.getWidth());
			
		final int requestNum = picUrlList.size() <= 9 ? picUrlList.size() : 9;
		final List artworks = new ArrayList();
		final List successList = new ArrayList();

		for (int i = 0; i < requestNum; i++) {
			try {
				String url = (String) picUrlList.get(i);
				
				if(url != null && url.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
					url = "file://" + url;
				}
				
				// UIL 1.8 holds the view it loads for weakly: loadImage's own view could be collected mid-load, which
				// cancels that picture. The listener, which the loading task holds, keeps this one.
				GroupLoadListener listener = new GroupLoadListener(this, successList, imageSize, artworks, defaultBitmap, requestNum, requestCode, holder, iconID);
				listener.target = new ImageView(context);
				listener.target.setLayoutParams(new ViewGroup.LayoutParams(imageSize.getWidth(), imageSize.getHeight()));
				listener.target.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The listener rather than the view receives the outcome; the view exists only to
				// give displayImage a target.
				imageLoader.displayImage(url, listener.target, listener);
			} catch (Exception e) {
				// An exception here is printed and the loop moves on to the next URL.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deletes each entry listFiles returns from the temp directory. listFiles gives null when the
	 * directory is missing, and that case is skipped.
	 */
	public void clearTempFiles() {
		 if(this.hasFailures) {
	           try {
	        	   File[] tempFiles = (new File(this.tempCacheDir)).listFiles();
	        	   if (tempFiles != null) {
	        		   for (File tsFile : tempFiles) {
	        			   tsFile.delete();
	        		   }
	        	   }

	           } catch(Exception e) {
	        	   e.printStackTrace();
	           }
		 }
	}

	/**
	 * id becomes the request code. No holder or iconID is passed, so the result arrives only
	 * through the Handler and the callback.
	 */
	public void generateGroupImage(int id, List picUrlList) {
		loadGridImages(picUrlList, id, null, null);
	}
	
	/**
	 * Replaces any earlier callback; it must be set before a load finishes for that load's result
	 * to reach it.
	 */
	public void setCallback(GroupImageCallback callback) {
		this.callback = callback;
	}
}
