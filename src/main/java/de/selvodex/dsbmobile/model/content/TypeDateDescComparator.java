/*
 * Orders content items by type in ContentType's declared order, then by date newest first; only
 * the date comparison swaps its operands, so type order stays ascending.
 */
package de.selvodex.dsbmobile.model.content;

import java.util.Comparator;

class TypeDateDescComparator implements Comparator {

	final ContentItem owner;

	TypeDateDescComparator(ContentItem contentItem) {
		this.owner = contentItem;
	}

	public int compareItems(ContentItem o1, ContentItem o2) {
		int c = o1.getType().compareTo(o2.getType());
		if (c == 0) {
			c = o2.date.compareTo(o1.date);
		}
		return c;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((ContentItem) o1, (ContentItem) o2);
	}
}
