/*
 * Shows a bitmap that the user can pan and pinch-zoom, or draw red freehand strokes over when
 * finger-paint mode is on. Touches are routed by onTouchEvent: strokes are built in a Path and
 * committed to a view-sized overlay bitmap, while zoom gestures edit drawMatrix, which is then
 * applied as the image matrix. The first draw after setBitmap fits and centres the image, and
 * leaving paint mode merges the overlay into a new bitmap, mapped back through the image matrix.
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PaintImageView extends ImageView {
	/**
	 * Holds this view's own width and height, captured in initImage, not the screen size;
	 * computeFitScale and translateIntoView read it, so they need initImage to have run first.
	 */
	DisplayMetrics displayMetrics;
	// 原始位图
	Bitmap sourceBitmap;
	// 绘制位图
	private Bitmap paintBitmap;
	// 绘制使用的画布
	private Canvas paintCanvas;

	boolean initialized = false;
	// 是否开启涂鸦
	boolean fingerPaint = false;

	/**
	 * Snapshot of the image matrix: index 0 is the horizontal scale, and MTRANS_X/MTRANS_Y are the
	 * offsets composeBitmap uses to map overlay pixels back to bitmap pixels.
	 */
	float[] matrixValues = new float[9];

	// 绘制视图
	Matrix drawMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * The fit-to-view scale set by computeFitScale; limitZoom stops a pinch from shrinking the
	 * image below it.
	 */
	float minScale = 1f;
	/**
	 * 0 means idle, 1 a one-finger drag and 2 a two-finger pinch; handleZoomTouch sets it and
	 * limitZoom reads it.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch started; the current spacing is divided by it to get the zoom
	 * factor.
	 */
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

	PaintImageView selfView;

	
	public PaintImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		// 设置抗锯齿
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		// 设置画笔颜色
		strokePaint.setColor(0xFFFF0000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// 线条宽度
		strokePaint.setStrokeWidth(2);

		// 设置阴影效果
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4F, 6,
				3.5F);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

		strokePath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		this.selfView = this;

	}

	/**
	 * The overlay is in view pixels, so it is scaled by 1/scale and shifted by -offset/scale to
	 * land on bitmap pixels. For example, with scale 0.5 and offset (100,50), ratio is 2 and the
	 * overlay is drawn at (-200,-100), so view point (100,50) maps to bitmap (0,0).
	 */
	private Bitmap composeBitmap(Bitmap source, Bitmap overlay) {
		if (source == null)
			return null;

		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int overlayWidth = overlay.getWidth();
		int overlayHeight = overlay.getHeight();

		// 创建位图
		final Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight,
				Bitmap.Config.ARGB_8888);
		// 创建画布
		final Canvas canvas = new Canvas(bitmap);
		// The source is drawn first so the strokes end up on top of it.
		canvas.drawBitmap(source, 0, 0, null);
		// 计算缩放比
		getImageMatrix().getValues(matrixValues);
		float ratio = (float) overlayWidth / ((float) overlayWidth * matrixValues[0]);
		// 创建缩放矩阵
		Matrix matrix = new Matrix();
		matrix.setScale(ratio, ratio);
		// 利用缩放重新拷贝位图
		Bitmap scaledBitmap = Bitmap.createBitmap(overlay, 0, 0, overlayWidth, overlayHeight, matrix, true);
		// 重新绘制位图
		canvas.drawBitmap(scaledBitmap, -matrixValues[Matrix.MTRANS_X] * ratio,
				-matrixValues[Matrix.MTRANS_Y] * ratio, null);
		// 保存画布状态
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// 恢复画布状态
		canvas.restore();

		return bitmap;
	}


	/**
	 * 起始绘制点
	 */
	private void startStroke(float fx, float fy) {
		// Reset drops any leftover path, so each stroke starts fresh at the touch-down point.
		strokePath.reset();
		strokePath.moveTo(fx, fy);
		this.lastX = fx;
		this.lastY = fy;
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private float lastX, lastY;

	/**
	 * 移动时以二次曲线延伸绘制路径
	 */
	private void moveStroke(float fx, float fy) {
		float dx = Math.abs(fx - lastX);
		float dy = Math.abs(fy - lastY);
		// Moves under 4 px on both axes are ignored, which keeps jitter out of the path.
		if (dx >= 4 || dy >= 4) {
			// The previous point is used as the control point, ending at the midpoint, which
			// smooths the line; for example, last (10,10) and now (20,30) curves to (15,20).
			strokePath.quadTo(lastX, lastY, (fx + lastX) / 2, (fy + lastY) / 2);
			lastX = fx;
			lastY = fy;
		}
	}

	/**
	 * 绘制完成
	 */
	private void endStroke() {
		// The path is closed to the last point because quadTo only reaches the midpoint. It is
		// then committed to the overlay and reset so onDraw does not draw it twice.
		strokePath.lineTo(lastX, lastY);
		paintCanvas.drawPath(strokePath, strokePaint);
		strokePath.reset();
	}

	/**
	 * 计算触点距离
	 */
	private float calcSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Straight-line distance between the first two pointers; callers only use it when two
		// pointers are down.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 限制最大最小缩放比例
	 */
	private void limitZoom() {
		float[] values = new float[9];
		drawMatrix.getValues(values);
		if (this.touchMode == 2) {
			if (values[0] < minScale){
				 
				// setScale replaces the whole matrix, translation included; recenterImage
				// afterwards puts the image back in place.
				drawMatrix.setScale(minScale, minScale);
			} 
			// Past 10x, the matrix reverts to the one saved when the pinch began, which undoes
			// this step of the pinch.
			if (values[0] > 10){
				drawMatrix.set(savedMatrix);
			}
		}
		recenterImage();
	}

	/**
	 * 初始化图片
	 */
	private void initImage() {
		// The size comes from the view, so this must run after layout; onDraw guarantees that.
		displayMetrics = new DisplayMetrics();
		displayMetrics.heightPixels = selfView.getHeight();
		displayMetrics.widthPixels = selfView.getWidth();

		computeFitScale();
		recenterImage();

		selfView.setImageMatrix(drawMatrix);
		requestLayout();
	}

	/**
	 * 计算缩放倍率
	 */
	private void computeFitScale() {
		float widthScale = (float) displayMetrics.widthPixels
				/ (float) sourceBitmap.getWidth();
		float heightScale = (float) displayMetrics.heightPixels
				/ (float) sourceBitmap.getHeight();
		minScale = Math.min(widthScale, heightScale);
		// Only shrinks. For example, a 2160x1440 bitmap in a 1080x1920 view gives 0.5 and 1.33, so
		// minScale is 0.5; an image smaller than the view stays at native size and is only
		// centred.
		if (minScale < 1.0)
			drawMatrix.postScale(minScale, minScale);
	}

	/**
	 * 居中显示图片
	 */
	private void recenterImage() {
		translateIntoView(true, true);
	}

	/**
	 * 移动到窗口
	 */
	protected void translateIntoView(boolean x, boolean y) {

		// The image bounds are mapped through the matrix. On each axis the image is centred if it
		// is smaller than the view; otherwise any gap at an edge is closed. For example, view
		// height 800, image height 600 and top 50 give dy = 100 - 50 = 50.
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

	// 绘制模式
	public boolean handleDrawTouch(MotionEvent event) {
		float fx = event.getX();
		float fy = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(fx, fy);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			moveStroke(fx, fy);
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 缩放图片模式
	 * 
	 */
	public boolean handleZoomTouch(MotionEvent event) {
		// Masking strips the pointer index, so ACTION_POINTER_DOWN/UP match whichever finger they
		// come from.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.savedMatrix.set(this.drawMatrix);
			this.startPoint.set(event.getX(), event.getY());
			this.touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			this.touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.touchMode == 1) {
				// 任意尺度下拖动
				this.drawMatrix.set(this.savedMatrix);
				this.drawMatrix.postTranslate(event.getX() - this.startPoint.x,
						event.getY() - this.startPoint.y); // translate
			} else if (this.touchMode == 2) {
				float spacing = calcSpacing(event);
				// Spacing of 10 px or less is skipped, so the fingers coming close together cannot
				// give a wild scale.
				if (spacing > 10f) {
					this.drawMatrix.set(this.savedMatrix);
					// Scale is relative to the pinch start, about the midpoint; for example,
					// oldDist 200 and spacing 300 give 1.5x.
					float tScale = (spacing / this.oldDist);
					this.drawMatrix.postScale(tScale, tScale, this.midPoint.x,
							this.midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// oldDist is recorded before the check, but pinch mode only starts above 10 px, so the
			// divisor used while pinching is always greater than 10.
			this.oldDist = calcSpacing(event);
			if (calcSpacing(event) > 10f) {
				this.savedMatrix.set(this.drawMatrix);
				computeMidPoint(this.midPoint, event);
				this.touchMode = 2;
			}
			break;
		}
		
		limitZoom();
		selfView.setImageMatrix(this.drawMatrix);

		return true;
	}

	/**
	 * 重写绘图
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The first draw after setBitmap happens once the view has a size, so the image is fitted
		// then and this frame is cut short.
		if (sourceBitmap != null && !initialized) {
			initialized = true;
			initImage();
			return;
		}

		// The overlay is sized to the view and created once. matrixValues records the image scale
		// at that moment; composeBitmap refreshes it from the current image matrix.
		if (paintBitmap == null) {
			paintBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			paintCanvas = new Canvas(paintBitmap);
			getImageMatrix().getValues(matrixValues);
		}

		// Always true here, because the block above creates the overlay; the committed strokes are
		// drawn, then the stroke in progress on top.
		if (paintBitmap != null) {
			canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
			canvas.drawPath(strokePath, strokePaint);
		}

		return;
	}

	/**
	 * 重写测量方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Paint mode takes every touch; with no bitmap, touches go to the ImageView default;
		// otherwise they zoom and pan.
		if(this.fingerPaint)
			return handleDrawTouch(event);
		else if (sourceBitmap == null)
			return super.onTouchEvent(event);
		else
			return this.handleZoomTouch(event);
	}

	/**
	 * Clearing initialized and resetting the matrix makes the next onDraw fit and centre the new
	 * bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		this.initialized = false;
		this.drawMatrix.reset();
		setImageBitmap(bitmap);
	}

	public void setColor(int color) {
		strokePaint.setColor(color);
	}

	public void setFingerPaint(boolean fingerPaint) {
		this.fingerPaint = fingerPaint;
		// Leaving paint mode merges the strokes into a new bitmap, which requires the drawable to
		// be a BitmapDrawable. paintBitmap is kept, so onDraw keeps drawing it over the view.
		if(!fingerPaint){
			BitmapDrawable bd = (BitmapDrawable)getDrawable();
			setImageBitmap(composeBitmap(bd.getBitmap(), paintBitmap));
		}
	}

	public void setStrokeWidth(int width) {
		strokePaint.setStrokeWidth(width);
	}

}
