/*
 * Response body summarising one configuration: its UUID, the authentication method entity, the
 * directory as a DirectoryTO and the enterprise services as full objects rather than UUIDs.
 * EnterpriseAuthMethodConfigResponseTO extends this class, so any field added here also appears in
 * that response. It has only getters and setters, with no validation.
 */
package com.vmware.horizon.enterprise.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;

import java.util.Set;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseAuthMethodConfigSummaryResponseTO {

    private UUID uuid;
    /**
     * Holds the persistence entity type AuthenticationMethod directly, not a transfer object, so
     * whatever Jackson writes for that entity becomes part of this response.
     */
    private AuthenticationMethod authenticationMethod;
    private DirectoryTO directoryConfigTO;
    private Set<EnterpriseServiceTO> enterpriseServiceTOSet;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public AuthenticationMethod getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(AuthenticationMethod authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public DirectoryTO getDirectoryConfigTO() {
        return directoryConfigTO;
    }

    public void setDirectoryConfigTO(DirectoryTO directoryConfigTO) {
        this.directoryConfigTO = directoryConfigTO;
    }

    public Set<EnterpriseServiceTO> getEnterpriseServiceTOSet() {
        return enterpriseServiceTOSet;
    }

    public void setEnterpriseServiceTOSet(Set<EnterpriseServiceTO> enterpriseServiceTOSet) {
        this.enterpriseServiceTOSet = enterpriseServiceTOSet;
    }
}
