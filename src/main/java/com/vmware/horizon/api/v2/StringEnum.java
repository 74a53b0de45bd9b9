/*
 * Contract for enum types that expose a string form through getStringValue.
 */
package com.vmware.horizon.api.v2;

public interface StringEnum {
    String getStringValue();
}
