/*
 * A pan/pinch-zoom image view with a freehand-drawing overlay, like PaintImageView but capping
 * zoom near 2x and keeping the overlay only while paint mode is on. Turning paint mode on creates
 * a blank view-sized overlay; turning it off merges the overlay into the displayed bitmap through
 * composeBitmap and drops it. resetDrawing restores the original bitmap with a fresh overlay, and
 * saveBitmapToFile writes the current picture, merged strokes included, to external storage as a
 * JPEG.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PaintZoomImageView extends ImageView {
	/**
	 * Holds the view's width and height, taken in initImage after layout, not the screen size; the
	 * fit and recentre code relies on it.
	 */
	DisplayMetrics displayMetrics;
	// 原始位图
	Bitmap sourceBitmap;
	// 绘制位图
	private Bitmap paintBitmap;
	// 绘制使用的画布
	private Canvas paintCanvas;
	
	// 初始化标识
	boolean initialized = false;
	//  是否开启涂鸦
	boolean fingerPaint = false;
	
	/**
	 * Image-matrix values saved when an overlay is created: index 0 is the scale, 2 and 5 are the
	 * x and y offsets composeBitmap needs.
	 */
	float[] matrixValues = new float[9];

	// 绘制视图
	Matrix drawMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	float minScale = 1f;
	/**
	 * 0 is idle, 1 a one-finger drag and 2 a pinch; written by handleZoomTouch and checked by
	 * limitZoom.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;  
	
	// 绘制红色画笔
    private Paint strokePaint = new Paint();
	// 浮雕mask
    private MaskFilter embossFilter;
	// 模糊mask
	private MaskFilter blurFilter;
	// 绘制路径
	private Path strokePath;
	private Paint bitmapPaint;

    PaintZoomImageView selfView;
    
	public PaintZoomImageView(Context context, AttributeSet attributeSet) {
		
		super(context, attributeSet);
		
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xFFFF0000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(2);
		
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4F, 6,3.5F);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		strokePath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		selfView = this;
		
	}

	/**
	 * Throws away the overlay and puts back the original source bitmap, which also drops any
	 * strokes merged earlier, then starts a blank overlay.
	 */
	public void resetDrawing() {

		if (paintBitmap != null) {
			paintBitmap.recycle();
			paintBitmap = null;
		}

		if (sourceBitmap != null) {
			setImageBitmap(sourceBitmap);
		}

		// Needs a laid-out view, because Bitmap.createBitmap rejects a width or height of zero.
		paintBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		paintCanvas = new Canvas(paintBitmap);
		getImageMatrix().getValues(this.matrixValues);
		requestLayout();
		invalidate();

	}

	/**
	 * 合并位图
	 */
	private Bitmap composeBitmap(Bitmap source, Bitmap overlay) {
		if (source == null)
			return null;

		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int overlayWidth = overlay.getWidth();
		int overlayHeight = overlay.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(source, 0, 0, null);

		// ratio works out to 1/scale; the overlay is in view pixels and is shrunk or enlarged back
		// to bitmap pixels.
		float ratio = (float)overlayWidth / ((float) overlayWidth * this.matrixValues[0]);
		Matrix matrix = new Matrix();
		matrix.setScale(ratio, ratio);
		Bitmap scaledBitmap = Bitmap.createBitmap(overlay, 0, 0, overlayWidth, overlayHeight, matrix, true);

		// The offset is -translate/scale. For example, scale 0.5 and translate (100,50) place the
		// overlay at (-200,-100), so the visible corner of the image lines up.
		canvas.drawBitmap(scaledBitmap, -this.matrixValues[2] / this.matrixValues[0], -this.matrixValues[5]/ this.matrixValues[0], null);
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	private static final String TAG = "PaintZoomImageView";


	private void startStroke(float fx, float fy) {
		this.strokePath.reset();
		this.strokePath.moveTo(fx, fy);
		this.lastX = fx;
		this.lastY = fy;
	}
     
	private void computeMidPoint(PointF point, MotionEvent event){
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	private float lastX, lastY;
     
	private void moveStroke(float fx, float fy) {
		 
		float dx = Math.abs(fx - lastX);
		float dy = Math.abs(fy - lastY);
		// Moves under 4 px on both axes are dropped; each accepted move adds a curve to the
		// midpoint, with the previous point as control.
		if (dx >= 4 || dy >= 4) {
			strokePath.quadTo(lastX, lastY, (fx + lastX) / 2, (fy + lastY) / 2);
			lastX = fx;
			lastY = fy;
		}
	}
	
	private void endStroke(){
		// Closes the stroke to its last point, paints it onto the overlay and clears the live path
		// so onDraw does not draw it a second time.
		strokePath.lineTo(lastX, lastY);
		paintCanvas.drawPath(strokePath, strokePaint);
		strokePath.reset();
	}
	
	private float calcSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Below minScale the pinch is clamped to the fit scale; above 2 it is only logged, because the
	 * 2x cap is applied in handleZoomTouch.
	 */
	private void limitZoom(){
		float[] values = new float[9];
		this.drawMatrix.getValues(values);
		
		if(touchMode == 2){
			if(values[0] < minScale){
				Log.i(TAG, "当前缩放级别:" + values[0] + ",最小缩放级别:" + this.minScale);
				this.drawMatrix.setScale(this.minScale, this.minScale);
			}
			if(values[0] > 2){
				Log.i(TAG, "当前缩放级别:" + values[0] + ",最大缩放级别:" + 2.0F);
			}
		}
		recenterImage();
	}
	
	/**
	 * Unlike PaintImageView, this always applies the fit scale, so small images are enlarged. For
	 * example, a 540x960 bitmap in a 1080x1920 view gives minScale 2.0.
	 */
	private void computeFitScale() {
		float widthScale = (float) displayMetrics.widthPixels/ (float) sourceBitmap.getWidth();
		float heightScale = (float) displayMetrics.heightPixels	/ (float) sourceBitmap.getHeight();
		this.minScale = Math.min(widthScale, heightScale);
		drawMatrix.postScale(this.minScale, this.minScale);
	}
	private void recenterImage() {
		translateIntoView(true, true);
	}
	
	/**
	 * On each axis the image is centred if it is smaller than the view; otherwise it is shifted to
	 * close any gap at an edge. For example, width 1080 and image width 800 at left 0 give dx =
	 * 140.
	 */
	protected void translateIntoView(boolean x, boolean y) {

		float dx = 0, dy = 0;

		Matrix tempMatrix = new Matrix();
		tempMatrix.set(this.drawMatrix);
		RectF drawRect = new RectF(0, 0, sourceBitmap.getWidth(),
				sourceBitmap.getHeight());
		tempMatrix.mapRect(drawRect);

		float rectHeight = drawRect.height();
		float rectWidth = drawRect.width();

		if (y) {
			// 获取窗口高度
			int containerHeight = displayMetrics.heightPixels;
			if (rectHeight < containerHeight) {
				dy = (containerHeight - rectHeight) / 2 - drawRect.top;
			} else if (drawRect.top > 0) {
				dy = -drawRect.top;
			} else if (drawRect.bottom < containerHeight) {
				dy = selfView.getHeight() - drawRect.bottom;
			}
		}

		if (x) {
			// 获取窗口宽度
			int containerWidth = displayMetrics.widthPixels;
			if (rectWidth < containerWidth) {
				dx = (containerWidth - rectWidth) / 2 - drawRect.left;
			} else if (drawRect.left > 0) {
				dx = -drawRect.left;
			} else if (drawRect.right < containerWidth) {
				dx = containerWidth - drawRect.right;
			}

		}

		this.drawMatrix.postTranslate(dx, dy);
	}
	
	/**
	 * Secondary-pointer actions match no case here, so only the first finger draws; coordinates
	 * are in view space, like the overlay.
	 */
	public boolean handleDrawTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			invalidate();
			 
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			
			break;
		case MotionEvent.ACTION_MOVE:
			moveStroke(x, y);
			invalidate();
			
			break;
		}
		return true;
	}
	
	//保存bitmap到文件
	public String saveBitmapToFile(){
		Bitmap bitmap;
		if(sourceBitmap != null){
			// Leaving paint mode first merges the strokes, so the drawable's bitmap already
			// contains them.
			if(this.fingerPaint){
				this.setFingerPaint(false);
			}
			
			BitmapDrawable bd = (BitmapDrawable)getDrawable();
		    bitmap = bd.getBitmap(); 
		}
		else{
			// With no source bitmap, the view's rendered drawing cache is saved instead; the
			// finally block switches the cache off again.
			this.setDrawingCacheEnabled(true);
			bitmap = this.getDrawingCache();
		}
		
	      if (null != bitmap) {
	        FileOutputStream fos = null;
	        try {
	          File sdCardDir = new File(Environment.getExternalStorageDirectory()+"/一刻会议/drawboard");
	          if (!sdCardDir.exists()) { //目录不存在则新建
	            sdCardDir.mkdir();
	          }
	          // Named by the current time in milliseconds, so each save goes to a new file; it is
	          // written as a JPEG at quality 100.
	          File imageFile = new File(sdCardDir, new Date().getTime()+".jpg");
	          imageFile.createNewFile();
	          fos = new FileOutputStream(imageFile);
	          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	          return imageFile.getAbsolutePath();
	        } catch (Exception e) {
	          e.printStackTrace();
	        } finally {
	          try {
	            this.setDrawingCacheEnabled(false);
	            if (fos != null) {
	              fos.close();
	            }
	          } catch (IOException e) {
	            e.printStackTrace();
	          }
	        }
	      } 
	      return null;
	    }
	
	public boolean handleZoomTouch(MotionEvent event) {
		// Masking removes the pointer index, so second-finger down and up events are matched.
		int nEvtAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch (nEvtAction) {
		case MotionEvent.ACTION_DOWN:
			this.savedMatrix.set(this.drawMatrix);
			this.startPoint.set(event.getX(), event.getY());
			this.touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
            this.oldDist = calcSpacing(event);
            // A pinch starts only if the fingers are more than 10 px apart, which keeps the
            // divisor oldDist away from zero.
            if (calcSpacing(event) > 10f) {
             this.savedMatrix.set(this.drawMatrix);
             computeMidPoint(this.midPoint, event);
             this.touchMode = 2;
            }
			break;
		case (MotionEvent.ACTION_UP):
		case (MotionEvent.ACTION_POINTER_UP):
			this.touchMode = 0;
			break;
		case (MotionEvent.ACTION_MOVE):
			if (this.touchMode == 1) {
				// 任意尺度下拖动
				this.drawMatrix.set(this.savedMatrix);
				// The drag restarts from the matrix saved at touch-down and adds the full offset
				// since then, so offsets never add up.
				this.drawMatrix.postTranslate(event.getX() - this.startPoint.x,
						event.getY() - this.startPoint.y); // translate
			} else if (this.touchMode == 2) {
				
				float fScale[] = new float[9];
				drawMatrix.getValues(fScale);
				float spacing = calcSpacing(event);
				float tScale = (spacing / this.oldDist);
				// Once the scale is above 2, further zoom-in frames are skipped while zoom-out
				// still works. For example, at 2.2x a tScale of 1.1 is ignored and 0.9 is applied;
				// break only leaves the switch, so limitZoom still runs.
				if(fScale[0] > 2 && tScale > 1.0f){
					break;
				} else if(spacing > 10f) {
					this.drawMatrix.set(this.savedMatrix);
					Log.i(TAG, "tScale:" + tScale);
					this.drawMatrix.postScale(tScale, tScale, this.midPoint.x, this.midPoint.y);
				}
			}
			break;
		}
		limitZoom();
		this.selfView.setImageMatrix(this.drawMatrix);
		return true;
	}
	public boolean getFingerPaint(){
		return this.fingerPaint;
	}
	
	protected void onDraw(Canvas canvas) {
		// Fitting runs before super.onDraw and returns, so the very first frame after setBitmap
		// draws nothing.
		if (sourceBitmap != null && !initialized) {
			initialized = true;
			initImage();
			return;
		}

		super.onDraw(canvas);
			
		// The overlay and the live stroke are painted only in paint mode, because leaving it
		// merges the overlay into the image.
		if (this.fingerPaint) {
			if (paintBitmap == null) {
				paintBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				paintCanvas = new Canvas(paintBitmap);
				getImageMatrix().getValues(this.matrixValues);
			}

			if (paintBitmap != null) {
				canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
				canvas.drawPath(strokePath, strokePaint);
			}
		}
	}
	 
	private void initImage(){
		displayMetrics = new DisplayMetrics();
		displayMetrics.heightPixels = selfView.getHeight();
		displayMetrics.widthPixels = selfView.getWidth();
		computeFitScale();
		this.recenterImage();
		this.selfView.setImageMatrix(this.drawMatrix);
		requestLayout();
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Paint mode takes every touch; with no bitmap, touches go to the ImageView default;
		// otherwise they pan and zoom.
		if(this.fingerPaint)
			return handleDrawTouch(event);
		else if (sourceBitmap == null)
			return super.onTouchEvent(event);
		else
			return this.handleZoomTouch(event);
	}

	public void setBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		this.initialized = false;
		this.drawMatrix.reset();
		this.setImageBitmap(bitmap);
	}

	public void setColor(int color) {
		strokePaint.setColor(color);
	}

	public void setFingerPaint(boolean fingerPaint) {
		this.fingerPaint = fingerPaint;
		// Does nothing to bitmaps before the first fit. Turning on starts a blank overlay; turning
		// off merges the strokes into a new displayed bitmap and drops the overlay.
		if(this.initialized)
		{
			if(this.fingerPaint){
				this.paintBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				this.paintCanvas = new Canvas(paintBitmap);
				getImageMatrix().getValues(this.matrixValues);
			}else if (this.paintBitmap != null){
				BitmapDrawable bd = (BitmapDrawable)getDrawable();
				setImageBitmap(composeBitmap(bd.getBitmap(), this.paintBitmap));
				this.paintBitmap = null;
				invalidate();
			}
		}
	}
	public void setStrokeWidth(int width) {
		strokePaint.setStrokeWidth(width);
	}

}
