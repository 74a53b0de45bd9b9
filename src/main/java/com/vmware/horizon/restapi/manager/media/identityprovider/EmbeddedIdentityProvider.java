/*
 * Identity provider summary fixed to the EMBEDDED type that also carries the URI of its adapter
 * instances as a link. setAdapterInstancesUri stores the URI with addLink, and
 * getAdapterInstancesUri reads it back with getUri, both under REL_ADAPTER_INSTANCES, so the two
 * must keep using the same relation name.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EmbeddedIdentityProvider extends IdentityProviderSummary {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.embedded.identityprovider+json";
    /**
     * Relation name under which the adapter-instances link is both stored and looked up.
     */
    private static final String REL_ADAPTER_INSTANCES = "hw-adapter-instances";


    /**
     * The no-argument constructor also sets the type, so an instance built without arguments still
     * reports EMBEDDED.
     */
    private EmbeddedIdentityProvider() {
        setIdentityProviderType(IdentityProviderType.EMBEDDED);
    }

    public EmbeddedIdentityProvider(@Nonnull Integer id, @Nonnull String name, @Nullable String friendlyName, @Nullable String description,
                                    @Nullable String idpUrl, @Nullable Integer nIDPStatus, @Nullable List<AuthMethod> authMethods,
                                    @Nullable List<OrgNetwork> orgNetworks, @Nullable List<DirectoryTO> directoryConfigurations) {
        super(id, name, friendlyName, description, idpUrl, nIDPStatus, authMethods, orgNetworks, directoryConfigurations);
        // Set after the super call, so the type is EMBEDDED whatever the superclass constructor
        // assigned.
        setIdentityProviderType(IdentityProviderType.EMBEDDED);

    }

    public void setAdapterInstancesUri(URI uri) {
        this.addLink(REL_ADAPTER_INSTANCES, new Link(uri));
    }

    /**
     * Keeps the getter from being emitted as its own JSON property; the URI is held only in the
     * link.
     */
    @JsonIgnore
    public URI getAdapterInstancesUri() {
        return this.getUri(REL_ADAPTER_INSTANCES);
    }


}
