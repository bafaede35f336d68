/*
 * A single action with no arguments and no result, which a caller can hand over and run later.
 */
package com.obtanex.ui.chatroom;

interface Callback {
	public void run();
}
