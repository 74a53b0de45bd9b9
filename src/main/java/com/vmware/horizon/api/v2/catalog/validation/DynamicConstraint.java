/*
 * Runtime-kept marker allowed only on annotation types; the constraint annotations in this package
 * carry it.
 */
package com.vmware.horizon.api.v2.catalog.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE})
public @interface DynamicConstraint {

}
