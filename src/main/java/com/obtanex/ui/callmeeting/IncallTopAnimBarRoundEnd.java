/*
 * Draws a bar whose right-hand corners are rounded, filling the whole view in one of three fixed
 * colors. The owner selects the color by index, and each draw paints that ShapeDrawable stretched
 * to the view's bounds.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

class IncallTopAnimBarRoundEnd extends View {
	final IncallTopAnimView owner;
	private ShapeDrawable[] bars = new ShapeDrawable[3];
	/**
	 * Index into bars, valid from 0 to 2; other values make onDraw throw, and changes show only
	 * after the next redraw.
	 */
	int currentBar = 0;

	public IncallTopAnimBarRoundEnd(IncallTopAnimView owner, Context ctx) {
		super(ctx);
		this.owner = owner;
		float[] outter = new float[8];
		outter[0] = 0;
		outter[1] = 0;
		// Radii come in x,y pairs clockwise from top-left, so entries 2 to 5 round the top-right
		// and bottom-right corners with 12 px radii.
		outter[2] = 12;
		outter[3] = 12;
		outter[4] = 12;
		outter[5] = 12;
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

	public void setCurrentBar(int currentBar) {
		this.currentBar = currentBar;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bars[currentBar].setBounds(0, 0, getWidth(), getHeight());
		bars[currentBar].draw(canvas);
	}
}
