package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A class representing a condition that needs to be met before an original
 * attribute (i.e. an attribute in the //Person/Name (IDP greenbox asserted id)
 * should be evaluated and assigned as a value in the final SAML token. An
 * example which matches on group ID (i.e. is the originating asserted IDP User
 * ID a member or under the defined group ID within the AD directory.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "matchOn")
@JsonSubTypes({
    // Jackson picks the subclass from the matchOn property: "group" gives MatchOnGroupId and "all"
    // gives MatchOnAll. A new subclass needs an entry here before it can be read from JSON.
    @JsonSubTypes.Type(value = MatchOnGroupId.class, name = "group"),
    @JsonSubTypes.Type(value = MatchOnAll.class, name = "all") })
public abstract class MatchingCondition {

}
