/*
 * Sorts sections by getIndex with the smallest first, always returning exactly -1, 0 or 1.
 */
package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.model.content.Section;

import java.util.Comparator;

/*
 * Comparator zum vergleichen zweier MainItems -> Sortierung
 */
class SectionComparator implements Comparator<Section> {

    /**
     * Orders ascending by getIndex. Equal indexes return 0, and because Collections.sort is stable
     * they keep their parsed order.
     */
    public int compare(Section item1, Section item2) {
        //Return kleinere Zahl -> Sortierung aufsteigend
        if (item1.getIndex() < item2.getIndex()) {
            // Example: indexes 2 and 5 give -1, so the section with 2 comes first.
            return -1;
        } else if (item1.getIndex() > item2.getIndex()) {
            return 1;
        }
        return 0;
    }
}
