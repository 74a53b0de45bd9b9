/*
 * Empty interface with no methods, acting purely as a marker type.
 */
package com.vmware.horizon.validation.annotation;

public interface MdmOnlyFlagEnabled {
}
