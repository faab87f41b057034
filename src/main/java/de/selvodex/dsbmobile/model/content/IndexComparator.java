/*
 * Orders a section's menu items by index, lowest first, for Section.sortRows; equal indexes
 * compare as 0, so the stable sort keeps their relative order.
 */
package de.selvodex.dsbmobile.model.content;

import java.util.Comparator;

class IndexComparator implements Comparator {

	final Section owner;

	IndexComparator(Section section) {
		this.owner = section;
	}

	public int compareItems(MenuItem first, MenuItem second) {
		return first.getIndex() < second.getIndex() ? -1 : (first.getIndex() > second.getIndex() ? 1 : 0);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((MenuItem) o1, (MenuItem) o2);
	}
}
