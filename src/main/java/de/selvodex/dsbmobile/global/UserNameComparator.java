/*
 * Orders User objects by their names through a NameCollator, and UserManager.resort uses it.
 * compare casts both arguments to User, so it must only be applied to lists of users.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.model.User;
import de.drataren.sorting.NameCollator;

import java.util.Comparator;

class UserNameComparator implements Comparator {

    final UserManager manager;
    NameCollator collator;

    UserNameComparator(UserManager manager) {
        this.manager = manager;

        this.collator = new NameCollator();
    }

    public int compareUsers (User lhs, User rhs) {
        return collator.compare(lhs.getName(), rhs.getName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareUsers((User) lhs, (User) rhs);
    }

}
