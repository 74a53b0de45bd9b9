/*
 * Returns a single WindowsClosestDomainController built from the config's domain name. No host is
 * resolved here and no Windows call is made. Host and base DN are ignored.
 */
package com.vmware.horizon.directory.ldap.dc.manager.windows;

import com.google.common.collect.ImmutableList;
import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.commons.WindowsClosestDomainController;
import com.vmware.horizon.directory.ldap.dc.failure.handler.WindowsDomainControllerFailureHandler;
import com.vmware.horizon.directory.ldap.dc.manager.DomainControllerManager;

import java.util.List;

import javax.annotation.Nonnull;

public class WindowsDCManager extends DomainControllerManager {

    public WindowsDCManager() {
        super(new WindowsDomainControllerFailureHandler());
    }

    @Override
    public List<DomainController> getDCs(@Nonnull LdapDirectoryConfig ldapDirectoryConfig) {
        // The list is immutable, so callers cannot add entries to it or remove them.
        return ImmutableList.of(new WindowsClosestDomainController(ldapDirectoryConfig.getDomainName()));
    }
}
