package com.vmware.horizon.validation.annotation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Valid certificate annotation.
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@DynamicConstraint
public @interface ValidCertificate {

    /**
     * Message.
     *
     * @return the message
     */
    String message() default "form.certificate.invalid";

    /**
     * Allow null.
     *
     * @return true, if successful
     */
    boolean allowNull() default false;

    /**
     * Groups.
     *
     * @return the groups
     */
    Class<?>[] groups() default {};

}
