/*
 * Type-level, runtime-kept constraint tagged DynamicConstraint; groups, empty by default, is its
 * only element.
 */
package com.vmware.horizon.api.v2.catalog.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
@DynamicConstraint
public @interface ValidWebAppLinkTypeInfo {
  Class<?>[] groups() default {};
}
