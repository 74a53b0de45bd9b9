/*
 * Contract for enum types that expose a fixed integer code through getIntValue.
 */
package com.vmware.horizon.api.v2;

public interface NumericalEnum {
   int getIntValue();
}
