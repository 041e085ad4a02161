/*
 * Orders SortModel entries by their sort letters. Entries whose letters are "#" go after all
 * others, and two "#" entries compare equal.
 */
package com.norvobex.view.sortlist;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
