/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.obtanex.common.widget;

class EmptyHolder {

}
