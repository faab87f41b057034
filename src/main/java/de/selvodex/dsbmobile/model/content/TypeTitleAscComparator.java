/*
 * Orders content items by type in ContentType's declared order, then by title A to Z ignoring
 * case, so "apple" sorts before "Banana" within one type.
 */
package de.selvodex.dsbmobile.model.content;

import java.util.Comparator;

class TypeTitleAscComparator implements Comparator {

	final ContentItem owner;

	TypeTitleAscComparator(ContentItem contentItem) {
		this.owner = contentItem;
	}

	public int compareItems(ContentItem o1, ContentItem o2) {
		int c = o1.getType().compareTo(o2.getType());
		if (c == 0) {
			c = o1.title.compareToIgnoreCase(o2.title);
		}
		return c;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((ContentItem) o1, (ContentItem) o2);
	}
}
