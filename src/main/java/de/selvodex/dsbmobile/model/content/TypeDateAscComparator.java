/*
 * Orders content items by type in ContentType's declared order, then by date oldest first, so
 * every FOLDER comes before any HTML item whatever their dates.
 */
package de.selvodex.dsbmobile.model.content;

import java.util.Comparator;

class TypeDateAscComparator implements Comparator {

	final ContentItem owner;

	TypeDateAscComparator(ContentItem contentItem) {
		this.owner = contentItem;
	}

	public int compareItems(ContentItem o1, ContentItem o2) {
		int c = o1.getType().compareTo(o2.getType());
		if (c == 0) {
			c = o1.date.compareTo(o2.date);
		}
		return c;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareItems((ContentItem) o1, (ContentItem) o2);
	}
}
