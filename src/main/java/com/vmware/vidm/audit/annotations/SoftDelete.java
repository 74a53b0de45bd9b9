package com.vmware.vidm.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the status getter of an entity that is deleted by changing its status rather than by
 * removing the row. When the getter returns {@link #value()} (compared as a string), the audit
 * layer treats the update as a delete, e.g. {@code @SoftDelete("3")} on the user status id.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SoftDelete {

    /**
     * The value, in string form, that the annotated getter returns once the object is deleted.
     */
    String value();
}
