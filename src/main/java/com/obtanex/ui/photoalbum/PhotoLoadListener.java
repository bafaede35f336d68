package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.a.a_2;
import com.d.a.b.a.d;

/**
 * Listener for imageLoader requests made by PhotoListAdapter. Each callback of d is a no-op here.
 */
final class PhotoLoadListener implements d {

	final PhotoListAdapter adapter;

	PhotoLoadListener(PhotoListAdapter photolistadapter) {

		adapter = photolistadapter;
	}

	@Override
	public void a(String s, View view, a_2 reason) {
	}

	@Override
	public void a(String s, View view) {
	}

	@Override
	public void b(String s, View view) {
	}

	@Override
	public void a(String s, View view, Bitmap bitmap) {
	}
}
