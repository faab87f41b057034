/*
 * Empty package-private class with no fields or methods.
 */
package de.selvodex.dsbmobile.global;

class ReservedHolder {
}
