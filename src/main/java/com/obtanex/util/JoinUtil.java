package com.obtanex.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Joins values with commas, for example [3, 5] gives "3,5".
 */
public class JoinUtil {

	public static String join(List list) {
		StringBuilder sb = new StringBuilder();
		for (Iterator i = list.iterator(); i.hasNext();) {
			sb.append(i.next());
			if (i.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public static String join(Object[] array) {
		return join(Arrays.asList(array));
	}
}
