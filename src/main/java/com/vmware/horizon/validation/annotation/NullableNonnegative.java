package com.vmware.horizon.validation.annotation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mask to annotate a field as Nullable integer. This lets a field be either
 * non-negative or null.
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@DynamicConstraint
public @interface NullableNonnegative {

    /**
     * Message.
     *
     * @return the string
     */
    String message() default "";

    /**
     * Groups.
     *
     * @return the class[]
     */
    Class<?>[] groups() default {};
}
