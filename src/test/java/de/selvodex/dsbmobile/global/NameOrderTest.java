/*
 * Checks, under a German default locale, that NameCollator compares names as a dictionary does: a
 * lowercase initial is not sorted after the capitals, and an umlaut sorts with its base letter. It
 * also checks that UserManager keeps its users in that same order as they are added.
 */
package de.selvodex.dsbmobile.global;

import de.drataren.sorting.NameCollator;
import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Users are ordered by name as people read them: case and umlauts don't split the alphabet. */
public class NameOrderTest extends AppTestBase {

    @Test
    public void namesSortLikeADictionary() {
        // The default locale is saved and restored in finally, so later tests never run under
        // GERMANY, even when an assertion here fails.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            check();
        } finally {
            Locale.setDefault(previous);
        }
    }

    private static void check() {
        NameCollator collator = new NameCollator();
        assertTrue(collator.compare("anton", "Bernd") < 0);
        assertTrue(collator.compare("Ärger", "Bauer") < 0);

        UserManager manager = App.getUserManager();
        manager.addUser(new User("1", "p", "Zora", false)).addUser(new User("2", "p", "Özil", false))
                .addUser(new User("3", "p", "anton", false)).addUser(new User("4", "p", "Bernd", false));
        List<String> names = new ArrayList<>();
        for (Object user : manager.getUsers()) names.add(((User) user).getName());
        // The name with Ö lands between B and Z, and the lowercase a-name comes first although it
        // was added third.
        assertEquals(List.of("anton", "Bernd", "Özil", "Zora"), names);
    }
}
