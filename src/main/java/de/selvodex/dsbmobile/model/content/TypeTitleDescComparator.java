/*
 * Orders content items by type in ContentType's declared order, then by title Z to A ignoring
 * case; only the title comparison swaps its operands, so type order stays ascending.
 */
package de.selvodex.dsbmobile.model.content;

import java.util.Comparator;

class TypeTitleDescComparator implements Comparator {

	final ContentItem owner;

	TypeTitleDescComparator(ContentItem contentItem) {
		this.owner = contentItem;
	}

	public int compareItems(ContentItem o1, ContentItem o2) {
		int c = o1.getType().compareTo(o2.getType());
		if (c == 0) {
			c = o2.title.compareToIgnoreCase(o1.title);
		}
		return c;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((ContentItem) o1, (ContentItem) o2);
	}
}
