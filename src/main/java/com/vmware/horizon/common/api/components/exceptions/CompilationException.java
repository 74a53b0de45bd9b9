/*
 * Runtime exception for failures while compiling group composition rules; outside code gets
 * instances from the static factories, each fixing a message key and attaching details as named
 * parameters.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

/**
 * An exception for problems encountered when compiling a group.
 *
 */
public class CompilationException extends HorizonRuntimeException {

    protected CompilationException(String key) {
        super(key);
    }

    protected CompilationException(String key, Throwable cause) {
        super(key, cause);
    }

    /**
     * cause must be non-null, since its message is read into the cause parameter.
     */
    public static CompilationException forUnexpectedException(Throwable cause) {
        return (CompilationException) new CompilationException(
                "compiled.group.composition.unexpected.error", cause)
                        .addParameter("cause", cause.getMessage());
    }

    /**
     * For example, count 1200 and limit 1000 become the parameters count=1200 and limit=1000.
     */
    public static CompilationException forExceedingQueryParameters(int count, int limit) {
        return (CompilationException) new CompilationException("compiled.query.params.exceed.limit")
                .addParameter("count", count)
                .addParameter("limit", limit);
    }

    /**
     * Uses the same key as GroupRuleCrossTenantException but builds the base class, so a catch for
     * that subclass does not match.
     */
    public static CompilationException forCrossingTenantBoundary() {
        return new CompilationException("compiled.group.rules.cross.tenant");
    }

    public static CompilationException forMalformedCompositionRule(Exception e) {
        return new CompilationException("compiled.group.composition.rules.invalid", e);
    }

}
