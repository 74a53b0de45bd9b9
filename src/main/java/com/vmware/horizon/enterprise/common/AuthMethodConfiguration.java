/*
 * Mutable holder for one authentication-method configuration: its UUID, a numeric method id, the
 * directory it belongs to, the enterprise services, a map of adapter settings and a hash string.
 * Each field has a plain getter and setter, and each with* method calls the matching setter and
 * returns the same instance, so several values can be set in one chained expression. There is no
 * validation and no copying: the set and map passed in are stored by reference, so later changes
 * to them by the caller show through the getters.
 */
package com.vmware.horizon.enterprise.common;

import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AuthMethodConfiguration {
    private UUID uuid;
    /**
     * Boxed Integer, so it is null until set; the request objects identify the method by a UUID
     * instead.
     */
    private Integer authMethodId;
    private UUID directoryConfigUuid;
    private Set<EnterpriseServiceTO> enterpriseServiceTOSet;
    /**
     * Adapter settings as string keys and values; the map given to the setter is kept as the same
     * object, not copied.
     */
    private Map<String, String> adapterConfig;
    /**
     * Stored and returned verbatim; nothing in this class computes or checks it against the other
     * fields.
     */
    private String hash;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Integer getAuthMethodId() {
        return authMethodId;
    }

    public void setAuthMethodId(Integer authMethodId) {
        this.authMethodId = authMethodId;
    }

    public UUID getDirectoryConfigUuid() {
        return directoryConfigUuid;
    }

    public void setDirectoryConfigUuid(UUID directoryConfigUuid) {
        this.directoryConfigUuid = directoryConfigUuid;
    }

    public Set<EnterpriseServiceTO> getEnterpriseServiceTOSet() {
        return enterpriseServiceTOSet;
    }

    public void setEnterpriseServiceTOSet(Set<EnterpriseServiceTO> enterpriseServiceTOSet) {
        this.enterpriseServiceTOSet = enterpriseServiceTOSet;
    }

    public Map<String, String> getAdapterConfig() {
        return adapterConfig;
    }

    public void setAdapterConfig(Map<String, String> adapterConfig) {
        this.adapterConfig = adapterConfig;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Fluent form of setUuid: it changes this instance and returns it rather than a new object.
     */
    public AuthMethodConfiguration withUuid(UUID uuid)
    {
        this.setUuid(uuid);
        return this;
    }

    public AuthMethodConfiguration withAuthMethodId(Integer authMethodId)
    {
        this.setAuthMethodId(authMethodId);
        return this;
    }

    public AuthMethodConfiguration withDirectoryConfigUuid(UUID directoryConfigUuid)
    {
        this.setDirectoryConfigUuid(directoryConfigUuid);
        return this;
    }


    public AuthMethodConfiguration withEnterpriseServiceTOSet(Set<EnterpriseServiceTO> enterpriseServiceTOSet)
    {
        this.setEnterpriseServiceTOSet(enterpriseServiceTOSet);
        return this;
    }

    public AuthMethodConfiguration withAdapterConfig(Map<String, String> adapterConfig)
    {
        this.setAdapterConfig(adapterConfig);
        return this;
    }

    public AuthMethodConfiguration withHash(String hash)
    {
        this.setHash(hash);
        return this;
    }
}
