/*
 * Pie-style progress indicator: it fills a wedge from twelve o'clock clockwise, covering
 * progress/duration of a full turn inside the view's bounds. setDuration starts a new run at zero,
 * and setCurrentValue only moves the progress forward.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundSwipeView extends View {
	private final String TAG = RoundSwipeView.class.getSimpleName();
	private Paint paint;
	private long duration;
	private long progress;

	public RoundSwipeView(Context context) {
		super(context);
		paint = new Paint();
		paint.setColor(0XFF4EAC8E);
		paint.setAntiAlias(true);
	}

	public RoundSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(0XFF4EAC8E);
		paint.setAntiAlias(true);
	}

	public void setDuration(long value) {
		this.duration = value;
		this.progress = 0;
		
		invalidate();
	}
	
	public long getDuration(){
		return duration;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float fillDegree = 0;

		if (duration > 0) {
			// 1.0f forces float math so long division does not truncate: 15000 of 60000 gives 0.25
			// × 360 = 90 degrees. A duration of 0 draws nothing.
			fillDegree = 1.0f * progress / duration * 360;
		}

		// Caps the wedge at a full circle when the reported progress passes the duration.
		if (fillDegree > 360) {
			fillDegree = 360;
		}

		RectF oval = new RectF(0, 0, this.getWidth(), this.getHeight());
		// -90 starts at the top, and useCenter true draws a filled wedge rather than an arc
		// stroke.
		canvas.drawArc(oval, -90, fillDegree, true, paint);
	}

	public void setCurrentValue(long currentValue) {
		// Smaller values are ignored, so progress never goes back until setDuration resets it.
		if (currentValue > this.progress)
			this.progress = currentValue;
		
		invalidate();
	}
}
