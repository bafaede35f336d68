/*
 * Draws a stroked ring that grows or shrinks by 8 px on each draw between configured radii,
 * animating by invalidating itself from onDraw. configure must supply the center and radii first,
 * since nothing is drawn unless a center coordinate is positive. When growing it stops redrawing
 * at maxRadius; when shrinking it hides the view at minRadius.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimQmIncallCircleGreen extends ImageView{
	Paint paint = new Paint();
	int radius;
	int minRadius;
	int maxRadius;
	float centerX;
	float centerY;
	boolean zoomIn;
	public AnimQmIncallCircleGreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#8bff00"));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}
	
	public void configure(int minRadius,int maxRadius,float centerX,float centerY){
		this.centerX=centerX;
		this.centerY=centerY;
		this.maxRadius = maxRadius;
		this.minRadius = minRadius;
		// Each configure restarts the ring at the smallest radius.
		radius=this.minRadius;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(centerX>0 || centerY>0){
			canvas.drawCircle(centerX, centerY, radius, paint);
			if(zoomIn){
				// Example: min 20, max 60, growing gives 20, 28, 36, 44, 52, 60, then the early
				// return skips invalidate and the animation stops.
				if(radius>=maxRadius){
					radius = maxRadius;
					return;
				}else{
					radius+=8;
				}
			}else{
				// On reaching minRadius the view is set GONE, yet invalidate still runs below.
				if(radius<=minRadius){
					radius = minRadius;
					setVisibility(GONE);
				}else{
					radius-=8;
				}
			}
			invalidate();
		}
	}
	
	public void setColor(String color){
		paint.setColor(Color.parseColor(color));
	}
	
	public void setZoom(boolean isZoomIn){
		zoomIn=isZoomIn;
	}
}
