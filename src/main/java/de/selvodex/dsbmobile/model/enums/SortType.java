/*
 * Lists four sort orders, but next cycles only through the first values().length - 2 of them.
 */
package de.selvodex.dsbmobile.model.enums;

/**
 * The orders ContentItem.sort knows. SortOrderFragment offers all but the last two, so the
 * default Date_Descending comes first.
 */
public enum SortType {
    Date_Descending, Date_Ascending, Title_Ascending, Title_Descending;

    /**
     * Steps through the offered types and wraps around, in step with the shown value.
     */
    public SortType next() {
        // Example: length 4 gives modulus 2, so Date_Descending and Date_Ascending alternate;
        // Title_Ascending wraps to Date_Ascending and Title_Descending to Date_Descending.
        return values()[(ordinal() + 1) % (values().length - 2)];
    }
}
