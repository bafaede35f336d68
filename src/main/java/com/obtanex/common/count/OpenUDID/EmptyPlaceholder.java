/*
 * Declares a package-private class with no fields or methods.
 */
package com.obtanex.common.count.OpenUDID;

class EmptyPlaceholder
 {
}
