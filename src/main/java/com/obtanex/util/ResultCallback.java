/*
 * Single-method callback that hands back a result as an untyped Object, which receivers must cast.
 */
package com.obtanex.util;

public interface ResultCallback {
	public void onResult(Object resultObject);
}
