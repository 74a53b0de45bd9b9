package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value identifies an audited object, e.g. its primary key, its uuid or its
 * unique name, and says how far that uniqueness reaches.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Identifier {

    /**
     * Range within which the identifier is unique.
     */
    enum Scope {
        /**
         * Unique across all organizations.
         */
        GLOBAL,
        /**
         * Unique only inside one organization (tenant).
         */
        TENANT
    }

    /**
     * Where the value is unique.
     */
    Scope unique();

    /**
     * Whether the value is the entity's primary key.
     */
    boolean isPrimaryKey() default false;

    /**
     * Whether the value must be compared ignoring case.
     */
    boolean isCaseInsensitive() default false;
}
