/*
 * A raw Comparator that orders Map.Entry objects by their String keys with String.compareTo;
 * buildSignContent sorts signing parameters with it.
 */
package com.braratia.shop.mobile.utils;

import java.util.Comparator;
import java.util.Map;

final class MapEntryKeyComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntryKeys((Map.Entry)arg0,(Map.Entry)arg1);
	}
	
	 public int compareEntryKeys(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
         return entry1.getKey().toString().compareTo(entry2.getKey());
     }
}
