/*
 * ImageView that resolves a local path or an http URL to a file through ImageFileCache and decodes
 * it via BitmapCache. It falls back to a placeholder chosen by userIcon when decoding returns
 * nothing or fails. A network broadcast receiver is registered on attach and whenever an uncached
 * http image is requested, and unregistered on detach, with registered keeping each to once.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.ImageFileCache;

public class WebImageView extends ImageView {

	String url = "";
	private boolean registered = false;
	/**
	 * True selects the avatar size argument and default_user_icon; false selects the larger
	 * argument and image_logo.
	 */
	boolean userIcon = true;
	private BroadcastReceiver netReceiver = new WebImageReceiver(this);
	private ImageFileCache imageCache;
	private Context context;

	public WebImageView(Context context) {

		super(context);

		this.context = context;

		imageCache = new ImageFileCache(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		imageCache = new ImageFileCache(context);
	}

	private synchronized void registerNetReceiver() {

		if (!registered) {

			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction("com.obtanex.quameeting.corporation.broadcast.net");

			context.registerReceiver(netReceiver, intentFilter);

			registered = true;
		}
	}

	/**
	 * Package-visible; once the flag is cleared, repeat calls do nothing.
	 */
	final synchronized void unregisterNetReceiver() {

		if (registered) {

			context.unregisterReceiver(netReceiver);

			registered = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {

		registerNetReceiver();

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {

		unregisterNetReceiver();

		super.onDetachedFromWindow();
	}

	@Override
	public void setImageURI(Uri uri) {

		url = uri.toString();

		String fileUrl = url;

		// Case-insensitive prefix test; any other string is treated as a local file path.
		if (uri.toString().toLowerCase().startsWith("http")) {

			if (!imageCache.isCached(url)) {

				registerNetReceiver();
			}

			fileUrl = imageCache.getPicFile(url);

			// A "-1" result leaves the current image and tag untouched.
			if (fileUrl.equals("-1")) {

				return;
			}
		}

		// The tag holds the resolved file path, or the original string for non-http input, even if
		// decoding later fails.
		setTag(fileUrl);

		try {

			if (userIcon) {

				Bitmap bitmap = BitmapCache.getInstance().getBitmap(fileUrl,
						128 * 128);

				if (bitmap == null) {

					setImageResource(R.drawable.default_user_icon);
				} else {

					setImageBitmap(bitmap);
				}
			} else {

				if (BitmapCache.getInstance().getBitmap(fileUrl, 300 * 300) == null) {

					setImageResource(R.drawable.image_logo);
				} else {

					setImageBitmap(BitmapCache.getInstance().getBitmap(fileUrl,
							300 * 300));
				}
			}
		}

		catch (OutOfMemoryError e) {

			e.printStackTrace();
			setImageResource(userIcon ? R.drawable.default_user_icon : R.drawable.image_logo);
		} catch (Exception e) {

			e.printStackTrace();
			setImageResource(userIcon ? R.drawable.default_user_icon : R.drawable.image_logo);
		}
	}

}
