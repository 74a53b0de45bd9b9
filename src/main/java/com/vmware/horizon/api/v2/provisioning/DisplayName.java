/*
 * Runtime-visible annotation for types that carry a display string, empty by default.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target (ElementType.TYPE)
@Retention (RetentionPolicy.RUNTIME)
public @interface DisplayName
{
    String value() default "";
}
