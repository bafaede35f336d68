/*
 * Orders map entries holding LocationInfo values by their distance field, largest first.
 */
package com.obtanex.dal.dao;

import com.obtanex.dal.model.LocationInfo;

import java.util.Comparator;
import java.util.Map;

final class CallWeightComparator implements Comparator{
	public int compareEntries( Map.Entry entry, Map.Entry entry2 )
	{
		// A smaller first distance returns 1, so the entry with the higher score sorts ahead.
		return ((LocationInfo)entry.getValue()).distance == ((LocationInfo)entry2.getValue()).distance ? 0 : (((LocationInfo)entry.getValue()).distance < ((LocationInfo)entry2.getValue()).distance? 1 : -1);
	}

	public int compare(Object object, Object object2) {
		return compareEntries((java.util.Map.Entry)object, (java.util.Map.Entry)object2);
	}
}
