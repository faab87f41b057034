/*
 * Ties each payload kind to a fixed number read through getValue; the numbers are explicit, so
 * reordering the constants keeps them.
 */
package de.selvodex.dsbmobile.model.enums;

/**
 * The kind of payload in a request envelope, sent as its DataType number.
 */
public enum DataType {
    GetData(1), ErrorType(2), FeedbackType(3), PushSettings(4);

    private final int value;

    DataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
