/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obtanex.util;

class EmptyPlaceholder {
}
