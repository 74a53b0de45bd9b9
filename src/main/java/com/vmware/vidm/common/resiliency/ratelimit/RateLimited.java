package com.vmware.vidm.common.resiliency.ratelimit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a call as rate limited under the named use case; see {@link RateLimitEnforcer}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RateLimited {

    /**
     * @return the name of the use case, as in its UseCaseDefinition
     */
    String useCase();
}
