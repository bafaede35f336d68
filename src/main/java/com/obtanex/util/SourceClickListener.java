/*
 * Callback receiving the source string of a tapped clickable image span.
 */
package com.obtanex.util;

public interface SourceClickListener {
	void onSourceSelected(String source);

}
