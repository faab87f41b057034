/*
 * Carries no values, so the constants are identified only by their names and order.
 */
package de.selvodex.dsbmobile.model.enums;

/**
 * The screen a sidebar entry opens, parsed from its MethodName.
 */
public enum MenuType {
    News, TimeTable, Tiles, Settings, Feedback, About, Logout, List, Unknown
}
