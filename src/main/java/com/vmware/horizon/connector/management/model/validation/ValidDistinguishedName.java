package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value is an LDAP distinguished name. Null passes (pair it with @NotNull where it is required).
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = DistinguishedNameValidator.class)
public @interface ValidDistinguishedName {
    String message() default "form.dn.not.valid.format";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
