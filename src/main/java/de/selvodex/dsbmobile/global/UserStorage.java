/*
 * Serializable holder of the user list, read from Users.dsb by UserManager.
 */
package de.selvodex.dsbmobile.global;

import java.io.Serializable;
import java.util.ArrayList;

public class UserStorage implements Serializable {

    private static final long serialVersionUID = -6096148008152593703L;
    public ArrayList users;
}
