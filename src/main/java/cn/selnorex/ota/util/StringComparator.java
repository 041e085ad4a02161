/*
 * Compares objects as strings in natural lexicographic order, casting each argument to String
 * first.
 */
package cn.selnorex.ota.util;

import java.util.Comparator;

final class StringComparator
		implements Comparator
{
	@Override
	public int compare(Object obj, Object obj1)
	{
		// Non-String arguments throw ClassCastException; null arguments throw NullPointerException
		// in compareTo.
		return compareStrings((String)obj, (String)obj1);
	}

	public int compareStrings(String s, String s1)
	{
		return s.compareTo(s1);
	}
}
