package com.vmware.horizon.connector.management.model.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A connector names at least one communication type, each once; an inbound one needs the connector's host.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = CommunicationTypesValidator.class)
public @interface ValidCommunicationTypes {
    String message() default "connector.communication.types.invalid";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
