/*
 * Adds no columns; it only inherits _ID and _COUNT from BaseColumns.
 */
package com.obtanex.common.contact;

import android.provider.BaseColumns;

interface ContactColumns extends BaseColumns {
}
