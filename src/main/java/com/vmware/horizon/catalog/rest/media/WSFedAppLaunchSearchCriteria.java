/*
 * Holds the lookup criteria for launching a WS-Federation app. On top of the SAML-based service
 * provider URL and user id, it adds tenant ids, free-form app parameters and a passive or active
 * profile. Either public constructor stores these three values as given, and getters and setters
 * expose them afterwards.
 */
package com.vmware.horizon.catalog.rest.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WSFedAppLaunchSearchCriteria extends SamlBasedAppLaunchSearchCriteria {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog." + "wsfed.app.launch.search" + "+json";

    public enum Profile {
        PASSIVE,
        ACTIVE;
    }
    /**
     * These empty defaults last only when the private no-arg constructor is used; both public
     * constructors replace them with the caller's values, which may be null.
     */
    private List<String>      tenantIds = new ArrayList<>();
    private Map<String,String> appParams = new HashMap<>();
    private Profile profile = null;

    private WSFedAppLaunchSearchCriteria() {
    }

    public WSFedAppLaunchSearchCriteria(String serviceProviderUrl, String samlAuthnRequestRelayState,
                                        UUID userId, List<String> tenantIds, Map<String,String> appParams, Profile profile) {
        super(serviceProviderUrl, samlAuthnRequestRelayState, null, userId);
        // The caller's list and map are stored directly, not copied, so later changes the caller
        // makes show through the getters.
        this.tenantIds = tenantIds;
        this.appParams = appParams;
        this.profile = profile;
    }

    public WSFedAppLaunchSearchCriteria(String serviceProviderUrl, UUID userId, List<String> tenantIds, Map<String,String> appParams, Profile profile) {
        super(serviceProviderUrl, userId);
        this.tenantIds = tenantIds;
        this.appParams = appParams;
        this.profile = profile;
    }

    public List<String> getTenantIds() {
        return tenantIds;
    }

    public void setTenantIds(List<String> tenantIds) {
        this.tenantIds = tenantIds;
    }

    public Map<String,String> getAppParams() {
        return appParams;
    }

    public void setAppParams(Map<String,String> appParams) {
        this.appParams = appParams;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
