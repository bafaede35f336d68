/*
 * Empty package-private class with no state or behaviour.
 */
package com.obtanex.ui.chatroom;

class EmptyPlaceholder {
}
