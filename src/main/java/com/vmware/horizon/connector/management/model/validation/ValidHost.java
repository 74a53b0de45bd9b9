/*
 * Field-level constraint annotation, kept at runtime and checked by HostValidator. It carries the
 * standard message, groups and payload members, plus the allowNull and onlyFQDN options. Both
 * options default to false.
 */
package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = HostValidator.class)
public @interface ValidHost {

    /**
     * Default message key reported when validation fails.
     */
    String message() default "form.invalid.host";

    Class<?>[] groups() default {};

    boolean allowNull() default false;

    boolean onlyFQDN() default false;

    Class<? extends Payload>[] payload() default {};
}
