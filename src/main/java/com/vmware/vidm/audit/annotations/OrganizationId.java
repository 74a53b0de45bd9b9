package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the accessor that gives the organization (tenant) an audited object belongs to.
 * <p>
 * Without a value the returned value is the organization id itself. With a value, the accessor
 * carries an id of another entity, named by its fully qualified class name, e.g.
 * {@code @OrganizationId("com.norrolio.saas.persist.ds.hibernate.entity.Users")} on a user id for a
 * row that has no organization column; the organization of that referenced object is used.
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

    /**
     * Whether the organization may be null, e.g. for system wide objects. By default a null
     * organization is not expected.
     */
    boolean isNullable() default false;
}
