package com.obtanex.util;

import android.graphics.drawable.Drawable;

/**
 * One [name] face found in a text: its name, image and the indexes of '[' and ']'.
 */
public class FaceMatch {
	public String face;
	public Drawable drawable;
	public int start;
	public int end;

	public FaceMatch(String face, Drawable drawable, int start, int end) {
		this.face = face;
		this.drawable = drawable;
		this.start = start;
		this.end = end;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
