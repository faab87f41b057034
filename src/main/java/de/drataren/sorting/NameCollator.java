/*
 * Compares two names with a Collator for the default locale, which is taken once when the object
 * is built.
 */
package de.drataren.sorting;

import java.text.Collator;

/**
 * Orders names as the device language does, so case and accents don't split the alphabet.
 */
public class NameCollator {

    private final Collator collator = Collator.getInstance();

    public int compare(String lhs, String rhs) {
        return collator.compare(lhs, rhs);
    }
}
