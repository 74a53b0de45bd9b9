package com.vmware.horizon.validation.annotation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Url annotation.
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@DynamicConstraint
public @interface ValidURL {

    /**
     * Message.
     *
     * @return the message
     */
    String message() default "url.invalid";

    /**
     * Allow null.
     *
     * @return true, if successful
     */
    boolean allowNull() default false;

    /**
     * Allow blank (empty or whitespace-only) text.
     *
     * @return true, if successful
     */
    boolean allowBlank() default false;

    /**
     * Https.
     *
     * @return true, if successful
     */
    boolean https() default false;

    /**
     * Groups.
     *
     * @return the groups
     */
    Class<?>[] groups() default {};

}
