/*
 * Package-private empty class with no fields or methods.
 */
package com.obtanex.util;

class UtilMarker
{
}
