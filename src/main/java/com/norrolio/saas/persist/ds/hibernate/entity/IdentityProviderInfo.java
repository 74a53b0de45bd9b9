/*
 * Non-entity value object that summarizes an identity provider: its id, the UUIDs of its user
 * stores, its authentication method ids, IP address ranges, type, name, JIT flag and version. It
 * is immutable apart from setVersion. Jackson ignores unknown properties when reading it.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norrolio.saas.to.net.IPAddressRanges;
import com.vmware.horizon.common.api.components.IdentityProviderTypeDb;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityProviderInfo
{
    private Integer idpId;
    /**
     * Both sets start empty, so the no-arg and id-only constructors never return null from their
     * getters.
     */
    private Set<UUID> userStores = new HashSet<UUID>();
    private Set<Integer> authMethodIds = new HashSet<Integer>();
    private IPAddressRanges ipAddressRanges;
    private IdentityProviderTypeDb identityProviderTypeDb;
    private String idpName;
    private boolean jitEnabled;
    private Integer version;

    public IdentityProviderInfo()
    {
    }

    /**
     * The caller's sets are stored by reference, so later changes to them show through this
     * object. A null argument replaces the default empty set with null.
     */
    public IdentityProviderInfo(Integer idpId, Set<UUID> userStores, Set<Integer> authMethods, IPAddressRanges ipAddressRanges,
                                IdentityProviderTypeDb identityProviderTypeDb, String idpName, boolean jitEnabled)
    {
        this.idpId = idpId;
        this.userStores = userStores;
        this.authMethodIds = authMethods;
        this.ipAddressRanges = ipAddressRanges;
        this.identityProviderTypeDb = identityProviderTypeDb;
        this.idpName = idpName;
        this.jitEnabled = jitEnabled;

    }
    /**
     * Leaves every other field at its default: empty sets, null ranges, type, name and version,
     * and jitEnabled false.
     */
    public IdentityProviderInfo(Integer idpId){
        this.idpId = idpId;
    }
    public Integer getIdpId()
    {
        return idpId;
    }

    /**
     * Returns the live set, not a copy, so callers that add to it change this object.
     */
    public Set<UUID> getUserStores()
    {
        return userStores;
    }

    public Set<Integer> getAuthMethodIds()
    {
        return authMethodIds;
    }

    public IPAddressRanges getIpAddressRanges()
    {
        return ipAddressRanges;
    }

    public IdentityProviderTypeDb getIdentityProviderTypeDb()
    {
        return identityProviderTypeDb;
    }

    public String getIdpName()
    {
        return idpName;
    }

    public boolean isJitEnabled()
    {
        return this.jitEnabled;
    }

    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }
}
