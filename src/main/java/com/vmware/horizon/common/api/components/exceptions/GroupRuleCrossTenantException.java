package com.vmware.horizon.common.api.components.exceptions;

/**
 *
 * Exception thrown when a rule crosses the tenant boundary, i.e. references a type other than
 * User or Group or attempts to reference a Uuid that's not in the tenant
 *
 */
public class GroupRuleCrossTenantException extends CompilationException {
    /**
     * Carries no parameters, only the fixed cross-tenant key.
     */
    public GroupRuleCrossTenantException() {
        super("compiled.group.rules.cross.tenant");
    }
}
