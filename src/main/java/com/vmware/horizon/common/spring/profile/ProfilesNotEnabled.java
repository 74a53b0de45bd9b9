package com.vmware.horizon.common.spring.profile;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * Lists spring profiles which is not enabled!
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Conditional({ProfilesNotEnabledCondition.class})
public @interface ProfilesNotEnabled {
    /**
     * The set of profiles to exclude.
     * @return the profile names
     */
    String[] value();
}
