/*
 * Sorts OrgBean items by name in string order, with "#" placed after all others. For example, "#",
 * "B" and "A" sort as A, B, #. A null name compares equal to anything except "#".
 */
package com.norvobex.utile;

import com.norvobex.bean.OrgBean;

import java.util.Comparator;

/** 实现比较器接口， 根据OrgBean对象中的字母来排序
 */
public class PinyinComparator implements Comparator<OrgBean> {
	@Override
	public int compare(OrgBean o1, OrgBean o2) {
		// 获取OrgBean的字母，根据字母给item排序

		if (o2.name != null && o2.name.equals("#")) {
			// When both names are "#", the result is 0, so two "#" items are treated as equal.
			return "#".equals(o1.name) ? 0 : -1;
		} else if (o1.name != null && o1.name.equals("#")) {
			return 1;
		} else if (o1.name != null && o2.name != null) {
			return o1.name.compareTo(o2.name);
		} else {
			return 0;
		}

	}
}
