/*
 * Callback that each contact refresh invokes on every registered listener.
 */
package com.obtanex.bll;

public interface FriendListener {

	public abstract void onUpdate();
}
