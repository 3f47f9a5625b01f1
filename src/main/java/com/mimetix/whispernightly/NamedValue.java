/*
 * Plain holder pairing a String name with an int value.
 */
package com.mimetix.whispernightly;

public class NamedValue {
    String name;
    int value;

    public NamedValue(String string, int n) {
        this.name = string;
        this.value = n;
    }
}
