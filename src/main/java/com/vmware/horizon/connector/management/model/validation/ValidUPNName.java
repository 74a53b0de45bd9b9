/*
 * Constraint annotation for fields and getters, which UPNNameValidator checks at runtime.
 */
package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value is a user principal name, name@fully.qualified.domain.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = UPNNameValidator.class)
public @interface ValidUPNName {
    String message() default "form.username.not.valid.format";
    // Groups such as ActiveDirectoryLDAPScheme limit when this check runs, and the empty default
    // puts it in the Default group.
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
