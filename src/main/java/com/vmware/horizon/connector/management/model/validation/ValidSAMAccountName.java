/*
 * Constraint annotation for fields and getters, which SAMAccountNameValidator checks at runtime.
 */
package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value is a Windows pre-2000 logon name (sAMAccountName), optionally DOMAIN\\name.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = SAMAccountNameValidator.class)
public @interface ValidSAMAccountName {
    String message() default "form.samaccountname.not.valid.format";
    Class<?>[] groups() default {};
    // Read in SAMAccountNameValidator.initialize; when left false, the default, a null value
    // fails.
    boolean allowNull() default false;
    Class<? extends Payload>[] payload() default {};
}
