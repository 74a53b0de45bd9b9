/*
 * Stand-in for the RADIUS client library com.theorem.radius3 (not served by any public registry):
 * the standard RADIUS attribute dictionary; hands on to TinyRadius's default dictionary.
 */
package com.theorem.radius3.dictionary;

public class DefaultDictionary {
    private final org.tinyradius.dictionary.Dictionary dictionary =
            org.tinyradius.dictionary.DefaultDictionary.getDefaultDictionary();

    public org.tinyradius.dictionary.Dictionary getDictionary() {
        return dictionary;
    }
}
