package com.vmware.horizon.api.v2.catalog.saml.transformation;

/**
 * Types of action typically used in transformation or conversion of attribute values
 */
public enum ClaimActionType {
    /**
     * Lower-case names are what name() and valueOf() use, so renaming a constant changes the text
     * they match.
     */
    suffix,
    prefix,
    replace,
    mapAttribute,
    regex;
}
