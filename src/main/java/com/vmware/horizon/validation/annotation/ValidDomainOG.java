package com.vmware.horizon.validation.annotation;

import com.vmware.horizon.api.v2.catalog.validation.DynamicConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Valid domain og id annotation.
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@DynamicConstraint
public @interface ValidDomainOG {

    /**
     * Message.
     *
     * @return the string
     */
    String message() default "airwatch.domainOG.invalid";

    /**
     * Groups.
     *
     * @return the class[]
     */
    Class<?>[] groups() default {};
}
