package com.vmware.horizon.datastore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention allows reflective lookup; Inherited only carries a class-level mark down to
 * subclasses, not a method-level one.
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ReadOnlyConnection {

    /**
     * Name of a feature flag which needs to be enabled to use this read-only connection.
     * Empty string means no feature flag is required.
     */
    String featureFlag() default "";

}
