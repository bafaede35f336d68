/*
 * Draws a bar with square corners that fills the whole view, painted in one of three fixed colors.
 * The owner picks the color by index, and the view paints the matching ShapeDrawable on each draw.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

class IncallTopAnimBarFlat extends View {
	final IncallTopAnimView owner;
	private ShapeDrawable[] bars = new ShapeDrawable[3];
	/**
	 * Index into bars, valid from 0 to 2; any other value makes onDraw throw
	 * ArrayIndexOutOfBoundsException.
	 */
	int currentBar = 0;

	public IncallTopAnimBarFlat(IncallTopAnimView owner, Context ctx) {
		super(ctx);
		this.owner = owner;
		float[] outter = new float[8];
		outter[0] = 0;
		outter[1] = 0;
		outter[2] = 0;
		outter[3] = 0;
		outter[4] = 0;
		outter[5] = 0;
		outter[6] = 0;
		outter[7] = 0;
		RoundRectShape rr = new RoundRectShape(outter, null, null);
		bars[0] = new ShapeDrawable(rr);
		bars[0].getPaint().setColor(Color.WHITE);
		rr = new RoundRectShape(outter, null, null);
		bars[1] = new ShapeDrawable(rr);
		bars[1].getPaint().setColor(0xffe6c010);
		rr = new RoundRectShape(outter, null, null);
		bars[2] = new ShapeDrawable(rr);
		bars[2].getPaint().setColor(0xfff9e350);
	}

	/**
	 * Does not invalidate, so the new color appears on the next draw the caller triggers.
	 */
	public void setCurrentBar(int currentBar) {
		this.currentBar = currentBar;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bars[currentBar].setBounds(0, 0, getWidth(), getHeight());
		bars[currentBar].draw(canvas);
	}
}
