package com.vmware.horizon.catalog.rest.media.wsfed;

import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.language.EvaluationResult;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.UserInfo;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;

/**
 * Response Media Class for the WS-Fed Authn App Discovery Protocol
 *
 * @deprecated Replaced with {@link com.vmware.horizon.catalog.rest.media.wsfed.WsFedUserLookupAndAppDiscoveryResponse}.
 */
@Deprecated
public class WsFedAuthorizationAndAppDiscoveryResponse extends AbstractMediaType {

    /**
     * Shares its media type string with WsFedUserLookupAndAppDiscoveryResponse, which has these
     * four fields plus failureMessageKey.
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
     * Needed for deserialization; with no setters, a caller using it gets a response whose fields
     * are all null.
     */
    public WsFedAuthorizationAndAppDiscoveryResponse() {
        //Empty Constructor
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through
     * getExpressionEvaluationResult. Any argument may be null; none is checked.
     */
    public WsFedAuthorizationAndAppDiscoveryResponse(AbstractCatalogItem catalogItem, String nameId,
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
}
