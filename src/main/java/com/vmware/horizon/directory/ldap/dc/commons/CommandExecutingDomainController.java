package com.vmware.horizon.directory.ldap.dc.commons;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class handles invoking command and fetching host and port from command response.
 * The command is invoked only once, on the first access to host or port.
 * <p>
 * Subclasses should implements logic to invoke command and setting fields host and port in method invokeCommandAndSetHostPort
 */
public abstract class CommandExecutingDomainController extends DomainController {
    /**
     * Set only after the command returns, so if the command throws, the next host or port access
     * runs it again.
     */
    private boolean commandInvoked = false;
    protected final String domainName;

    CommandExecutingDomainController(@Nonnull String domainName) {
        this.domainName = domainName;
    }

    /**
     * Invokes command and sets the value for host and port
     * <p>
     * Subclasses should implement this method to invoke command for getting domain controller. Individual command
     * and its response is specific to form of domain
     */
    protected abstract void invokeCommandAndSetHostPort();

    /**
     * Host and port are filled lazily: the first of these getters runs the command.
     */
    @Override
    @Nonnull
    public String getHost() {
        invokeCommandIfNotAlready();
        return this.host;
    }

    @Override
    @Nullable
    public Integer getPort() {
        invokeCommandIfNotAlready();
        return this.port;
    }

    /**
     * Runs the command at most once per successful invocation; later calls reuse the host and port
     * it set.
     */
    private void invokeCommandIfNotAlready() {
        if (this.commandInvoked == false) {
            invokeCommandAndSetHostPort();
            this.commandInvoked = true;
        }
    }
}
