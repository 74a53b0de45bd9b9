package com.vmware.horizon.catalog.rest.media.wsfed;

import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.language.EvaluationResult;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.UserInfo;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Response Media Class for the extended WS-Fed Authn App Discovery Protocol
 */

public class WsFedUserLookupAndAppDiscoveryResponse extends AbstractMediaType {
    /**
     * Same string as the deprecated response class; this class adds failureMessageKey, which only
     * its setter can fill.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.wsfed.auth.app.discovery.response+json";

    /**
     * If the access policy has allow-then definition, then a catalog item will be returned
     */
    private AbstractCatalogItem catalogItem;

    /**
     * Nameid of the user after mapping the claim value with lookupId in UAC
     */
    private String nameId;

    /**
     * If access policy file has AttributeStatement definition, then
     * expressionEvaluationResult will contain all the attributes defined with its value
     */
    private Map<String, EvaluationResult> expressionEvaluationResult;

    /**
     * UserInfo will contain all attributes and all its possible values based on claims given by IdP
     */
    private UserInfo userInfo;


    /**
     * Failure message key for catalog output failures.
     */
    private String failureMessageKey;

    /**
     * Needed for deserialization; every field starts null.
     */
    public WsFedUserLookupAndAppDiscoveryResponse() {
        //Empty Constructor
    }

    /**
     * failureMessageKey is not a parameter, so it stays null until setFailureMessageKey is called.
     * Arguments are stored without copies or null checks.
     */
    public WsFedUserLookupAndAppDiscoveryResponse(AbstractCatalogItem catalogItem, String nameId,
            Map<String, EvaluationResult> expressionEvaluationResult,
            UserInfo userInfo) {
        this.catalogItem = catalogItem;
        this.nameId = nameId;
        this.expressionEvaluationResult = expressionEvaluationResult;
        this.userInfo = userInfo;
    }

    public AbstractCatalogItem getCatalogItem() {
        return catalogItem;
    }

    public String getNameId() {
        return nameId;
    }

    public Map<String, EvaluationResult> getExpressionEvaluationResult() {
        return expressionEvaluationResult;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null unless setFailureMessageKey was called, so callers must check it before using it as a
     * message key.
     */
    @Nullable
    public String getFailureMessageKey() {
        return failureMessageKey;
    }

    public void setFailureMessageKey(String failureMessageKey) {
        this.failureMessageKey = failureMessageKey;
    }
}
