/*
 * Runtime-kept field constraint tagged DynamicConstraint; its message default matches
 * ConstraintConstants.CATALOG_ITEM_ADAPTER_NOT_INSTALLED.
 */
package com.vmware.horizon.api.v2.catalog.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
@DynamicConstraint
public @interface AdapterInstalled {
  String message() default "catalogitem.adapter.not.installed";

  Class<?>[] groups() default {};
}
