/*
 * Field annotation kept at runtime, so reflection can find marked fields and read their message
 * text.
 */
package com.vmware.horizon.sg.util.dtemplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Required {

  String message() default "must not be null";
}
