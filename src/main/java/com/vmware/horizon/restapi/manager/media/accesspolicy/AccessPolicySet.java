/*
 * Policy set that adds its own list of AccessPolicy entries to the fields from
 * BaseAccessPolicySet, and is serialized under the namespaced XML root.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents a collection of Policies under a given PolicySet.
 */
@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class AccessPolicySet extends BaseAccessPolicySet {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.accesspolicyset+json";

    @Valid
    private List<AccessPolicy> policies;


    public AccessPolicySet() {
        // Starts with an empty list so that getPolicies returns a non-null value on a fresh
        // object.
        policies = new ArrayList<>();
    }

    @Nonnull
    public List<AccessPolicy> getPolicies() {
        // Returns the live list, so callers can add or remove policies in place.
        return policies;
    }

    public void setPolicies(@Nonnull List<AccessPolicy> policies) {
        this.policies = policies;
    }
}
