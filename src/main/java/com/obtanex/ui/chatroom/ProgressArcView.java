/*
 * Draws a filled pie slice that starts at the 12 o'clock position and covers the share of
 * currentValue over duration. setDuration resets progress to zero, setCurrentValue only moves
 * progress forward, and both request a redraw.
 */
package com.obtanex.ui.chatroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ProgressArcView extends View {

    private final String TAG = ProgressArcView.class.getSimpleName();
    
    private long duration;
    private long currentValue;
    
    private Paint paint;
    
    public ProgressArcView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(0xFF76AF54);
        paint.setAntiAlias(true);
    }

    public void setDuration(long value){
        duration = value;
        currentValue = 0;
        invalidate();
    }
    
    public long getDuration(){
        return duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweepAngle = 0;
        if (duration > 0){
            // For example, currentValue 1500 over duration 6000 gives 90 degrees. A duration of 0
            // or less draws nothing, and values past the duration are clamped to a full circle
            // below.
            sweepAngle = currentValue * 1.0f / duration * 360.f;
        }else{
        	sweepAngle = 0;
        }
        if (sweepAngle > 360){
            sweepAngle = 360;
        }
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(rect, -90, sweepAngle, true, paint);
    }
    
    public void setCurrentValue(long value){
        // Smaller values are ignored, so the arc never shrinks until setDuration resets it.
        if (value > currentValue){
            currentValue = value;
        }
        invalidate();
    }
}
