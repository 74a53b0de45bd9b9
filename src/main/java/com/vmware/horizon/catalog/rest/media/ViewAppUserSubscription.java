/*
 * Subscription to a View application that adds pod configuration, a launch policy rule, X.509
 * certificates and an identity provider id to the base UserSubscription. Everything is set once
 * through the constructor and only read back through getters. The catalog item is typed as
 * AbstractCatalogItem, so the constructor does not check that it is a View app item.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.catalog.model.view.ViewPodConfigTO;
import com.vmware.horizon.catalog.rest.media.view.ViewAppLaunchRule;

import java.util.Collection;

public class ViewAppUserSubscription extends UserSubscription {

    /**
     * Passed in by the constructor and returned as is.
     */
    private ViewPodConfigTO viewPodConfig;
    private ViewAppLaunchRule viewAppLaunchPolicyRule;
    /**
     * The collection reference is stored and returned without copying, so changes the caller makes
     * remain visible.
     */
    private Collection<String> x509Certificates;
    /**
     * Boxed, so it may be null when no identity provider applies.
     */
    private Integer idpId;

    /**
     * Private no-arg constructor leaving every field, including the inherited ones, at its
     * default.
     */
    private ViewAppUserSubscription() {};

    public ViewAppUserSubscription(final int subscriptionId,
                                   final AbstractCatalogItem catalogItem,
                                   final ViewPodConfigTO viewPodConfig,
                                   final ViewAppLaunchRule viewAppLaunchPolicyRule,
                                   final Collection<String> x509Certificates,
                                   final Integer idpId) {
        // Sets the subscription id and catalog item through the two-argument base constructor. The
        // user identity fields stay unset until the with* methods are called.
        super(subscriptionId, catalogItem);
        this.viewPodConfig = viewPodConfig;
        this.viewAppLaunchPolicyRule = viewAppLaunchPolicyRule;
        this.x509Certificates = x509Certificates;
        this.idpId = idpId;
    }

    public ViewPodConfigTO getViewPodConfig() {
        return viewPodConfig;
    }

    public ViewAppLaunchRule getViewAppLaunchPolicyRule() {
        return viewAppLaunchPolicyRule;
    }

    public Collection<String> getX509Certificates() {
        return x509Certificates;
    }

    public Integer getIdpId() {
        return idpId;
    }
}
