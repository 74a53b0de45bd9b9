/*
 * A domain controller whose host and optional port are known up front, passed straight to the base
 * class.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DomainControllerWithHostPort extends DomainController {

    public DomainControllerWithHostPort(@Nonnull String host, @Nullable Integer port) {
        super(host, port);
    }
}
