package com.vmware.horizon.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the accessor that gives the organization (tenant) an audited object belongs to. Without a
 * value the value is the organization id itself; with a value it is an id of another entity, named
 * by its fully qualified class name, whose organization is used.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OrganizationId {

    /**
     * Fully qualified class name of the entity the id refers to. Empty (the default) means the
     * value is the organization id itself.
     */
    String value() default "";
}
