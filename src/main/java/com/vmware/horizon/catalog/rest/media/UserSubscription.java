/*
 * A user's subscription to a catalog item, plus identity details about that user and a map of
 * evaluation results. Jackson writes a "type" property holding the type name and uses it to choose
 * among the three listed subclasses when reading. The constructors set only the catalog item and,
 * optionally, the subscription id. The other fields are filled through with* methods, which mutate
 * this same instance and return it so calls can be chained.
 */
package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.catalog.rest.media.language.EvaluationResult;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;
import java.util.UUID;

/**
 * Polymorphism is resolved by logical type name, not class name, under the JSON key "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(XenAppUserSubscription.class),
        @JsonSubTypes.Type(ViewAppUserSubscription.class),
        @JsonSubTypes.Type(HorizonAirAppUserSubscription.class),
})
public class UserSubscription extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.subscription+json";

    // Declared as the abstract base, so any catalog item subtype can be attached.
    private AbstractCatalogItem catalogItem;
    // Stays 0 when the one-argument constructor is used.
    private int subscriptionId;
    private String userPrincipalName;
    private UUID userStoreUuid;
    private String horizonId;
    private String nameIdValue;
    // Keys map to EvaluationResult values. The map is stored as passed, without copying.
    private Map<String, EvaluationResult> evaluationResult;

    // Protected so that subclasses and reflection-based readers can build an empty instance.
    protected UserSubscription() {}

    public UserSubscription(final AbstractCatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public UserSubscription(final int subscriptionId, final AbstractCatalogItem catalogItem) {
        this.subscriptionId = subscriptionId;
        this.catalogItem = catalogItem;
    }


    public int getSubscriptionId() {
        return subscriptionId;
    }

    public AbstractCatalogItem getCatalogItem() {
        return catalogItem;
    }

    /**
     * @return the userPrincipalName
     */
    public String getUserPrincipalName() {
        return userPrincipalName;
    }

    public String getHorizonId() {
        return horizonId;
    }

    public String getNameIdValue() {
        return nameIdValue;
    }

    public Map<String, EvaluationResult> getEvaluationResult() {
        return evaluationResult;
    }

    // Returns this, so for example new
    // UserSubscription(item).withUserPrincipalName(upn).withHorizonId(id) yields one object with
    // both fields set.
    public UserSubscription withUserPrincipalName(final String userPrincipalName) {
        this.userPrincipalName = userPrincipalName;
        return this;
    }

    /**
     * @return the userStoreUuid
     */
    public UUID getUserStoreUuid() {
        return userStoreUuid;
    }

    public UserSubscription withUserStoreUuid(final UUID userStoreUuid) {
        this.userStoreUuid = userStoreUuid;
        return this;
    }

    public UserSubscription withHorizonId(final String horizonId) {
        this.horizonId = horizonId;
        return this;
    }

    public UserSubscription withNameIdValue(final String nameIdValue) {
        this.nameIdValue = nameIdValue;
        return this;
    }


    // Keeps the caller's map reference, so later changes to that map show through the getter.
    public UserSubscription withEvaluationResult(final Map<String, EvaluationResult> evaluationResult) {
        this.evaluationResult = evaluationResult;
        return this;
    }

}
