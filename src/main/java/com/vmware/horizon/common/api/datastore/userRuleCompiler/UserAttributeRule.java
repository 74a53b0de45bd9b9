/*
 * Leaf rule that compares one named user attribute with a value through an AttributeOperations
 * operator, optionally limited by an artifact type id. Jackson builds it from JSON and JAXB can
 * treat it as an XML root. The public keyword constants give attribute names callers can put in
 * rules.
 */
package com.vmware.horizon.common.api.datastore.userRuleCompiler;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserAttributeRule extends UserRuleBase {

    public static final String usernameKeyWord = "userName";
    public static final String externalIdKeyWord = "ExternalId";
    public static final String firstnameKeyWord = "firstName";
    public static final String lastnameKeyWord = "lastName";
    public static final String emailKeyWord = "email";
    public static final String phoneKeyWord = "phone";
    public static final String userstoreKeyWord = "userStore";
    public static final String domainKeyWord = "domain";

    private final String attribute;
    private final AttributeOperations operation;
    private final String value;
    /**
     * Nullable in the constructor with no default applied, so a JSON rule without artifactTypeId
     * keeps null here.
     */
    private final Integer artifactTypeId;

    @JsonCreator
    public UserAttributeRule(
        @Nonnull
        @JsonProperty("attribute") String attribute,
        @Nonnull
        @JsonProperty("operation") AttributeOperations operation,
        @Nullable
        @JsonProperty("value") String value,
        @Nullable
        @JsonProperty("artifactTypeId") Integer artifactTypeId,
        @Nullable
        @JsonProperty("metadata") String metadata) {
        super(metadata);
        // Stored as given: the Nonnull marks are annotations only, and nothing here rejects null.
        this.attribute = attribute;
        this.operation = operation;
        this.value = value;
        this.artifactTypeId = artifactTypeId;
    }

    @Nonnull
    public final String getAttribute() {
        return attribute;
    }

    public Integer getArtifactTypeId() {
        return artifactTypeId;
    }

    @Nonnull
    public final AttributeOperations getOperation() {
        return operation;
    }

    @Nonnull
    public final String getValue() {
        return value;
    }

    /**
     * Sets metadata on this instance and returns it for chaining; metadata is the only state this
     * class lets change after construction.
     */
    public final UserAttributeRule metadata(String metadata) {
        setMetadata(metadata);
        return this;
    }

}
