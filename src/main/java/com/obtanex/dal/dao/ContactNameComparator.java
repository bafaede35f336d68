/*
 * Compares contactinfo objects by name to sort contact lists.
 */
package com.obtanex.dal.dao;

import com.obtanex.dal.model.contactinfo;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;

final class ContactNameComparator implements Comparator {
	public int compareByName(contactinfo info1, contactinfo info2)
	{
		try
		{
			// GB2312 bytes are read back one char per byte, so compareTo orders names by that byte
			// sequence.
			String x1 = new String(info1.name.getBytes("GB2312"), "ISO-8859-1");  
			String x2 = new String(info2.name.getBytes("GB2312"), "ISO-8859-1");  
			return x1.compareTo(x2);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// An unsupported encoding makes the names compare equal.
		return 0;
	}

	public int compare(Object object1, Object object2) {
		return compareByName(
				(contactinfo) object1,
				(contactinfo) object2);
	}
}
