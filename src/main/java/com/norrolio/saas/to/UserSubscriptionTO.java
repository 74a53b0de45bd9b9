/*
 * Pairs a directory User with a catalog ResourceTO, along with an optional stored subscription
 * record and an icon name. The resource getters read through resourceTO on every call. The
 * four-argument constructor therefore rejects a null user or resource, whereas the no-argument
 * constructor leaves both null until setResourceTO is called. Two static Guava Functions extract
 * the resource UUID and the user row id for mapping collections of subscriptions. Instances sort
 * by resource name, ignoring case, and keep a separate provisioned flag that starts as null.
 */
package com.norrolio.saas.to;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.components.catalog.ResourceTO;
import com.vmware.horizon.entitlement.persist.entity.UserAuthData;
import com.vmware.horizon.restapi.manager.media.directory.User;

import java.io.Serializable;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

public class UserSubscriptionTO implements Comparable<UserSubscriptionTO>, Serializable {

    public static final Function<UserSubscriptionTO, UUID> TO_RESOURCE_UUID = new Function<UserSubscriptionTO, UUID>() {
        @Override
        public UUID apply(@Nullable final UserSubscriptionTO from) {
            // Only a null subscription maps to null; otherwise the UUID is read through resourceTO
            // and its resource.
            return from != null ? from.getResourceTO().getResource().getUuid() : null;
        }
    };

    public static final Function<UserSubscriptionTO, Integer> TO_USER_ID = new Function<UserSubscriptionTO, Integer>() {
        @Override
        public Integer apply(@Nullable final UserSubscriptionTO from) {
            // Only a null subscription maps to null; otherwise the user's row id is returned, and
            // that id may itself be null.
            return from != null ? from.getUser().getRowId() : null;
        }
    };

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(UserSubscriptionTO.class);
    private User user = null;
    private ResourceTO resourceTO = null;
    private UserAuthData dbSubscription = null;
    private String iconName = null;
    private Boolean isProvisioned = null;

    public UserSubscriptionTO(@Nonnull final User user, @Nonnull final ResourceTO resourceTO,
            final UserAuthData dbSubscription, final String iconName) {

        // Guava throws NullPointerException here, so a constructed instance always has both user
        // and resource. The dbSubscription and iconName arguments may be null.
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(resourceTO);

        this.user = user;
        this.resourceTO = resourceTO;
        this.dbSubscription = dbSubscription;
        this.iconName = iconName;
        // Provisioned state is unknown (null) until setProvisioned is called.
        this.isProvisioned = null;
    }

    public UserSubscriptionTO() {
    }

    /**
     * Gets the <code>ResourceTO</code>.
     *
     * @return the resourceTO
     */
    @Nonnull
    public ResourceTO getResourceTO() {
        return this.resourceTO;
    }

    /**
     * Sets the <code>ResourceTO</code>.
     *
     * @param resource
     *            the resourceTO to set
     */
    public void setResourceTO(@Nonnull final ResourceTO resource) {
        Preconditions.checkNotNull(resource);

        this.resourceTO = resource;
    }

    /**
     * <code>getServiceProviderName</code>
     *
     * @return
     */
    public String getServiceProviderName() {
        return this.resourceTO.getResource().getName();
    }

    /**
     * <code>getOrgServiceName</code>
     *
     * @return
     */
    public String getOrgServiceName() {
        // Returns the same resource name as getServiceProviderName.
        return this.resourceTO.getResource().getName();
    }

    /**
     * <code>getUserSubscriptionId</code>
     *
     * @return
     */
    public Integer getUserSubscriptionId() {

        // Without a stored subscription record there is no id, so the result is null.
        if (null != this.dbSubscription) {
            return this.dbSubscription.getId();
        }
        else {
            return null;
        }
    }

        @Override
    public int compareTo(final UserSubscriptionTO o) {

        // Compares resource names ignoring case, so "box" sorts before "Dropbox".
        return this.getServiceProviderName().compareToIgnoreCase(o.getServiceProviderName());
        }

    public String getIcon() {

        try {

            // If iconName is null, the NullPointerException is caught and null is returned;
            // otherwise the name is lowercased, so "Mail.PNG" becomes "mail.png".
            return iconName.toLowerCase();

        }
        catch (final Exception e) {
            return null;
        }
    }

    @Nonnull
    public UUID getResourceUUID() {
        return this.resourceTO.getResource().getUuid();
    }

    @Nonnull
    public ResourceType getResourceType() {
        return this.resourceTO.getResource().getResourceType();
    }

    @Nonnull
    public String getResourceTypeDisplayValue() {
        return this.resourceTO.getResource().getTypeDisplayValue();
    }

    /**
     * @return the user
     */
    public User getUser() {
        return this.user;
    }

    /**
     * @return the dbSubscription
     */
    public UserAuthData getDbSubscription() {
        return this.dbSubscription;
        }

        /**
     * @return the isProvisioned
     */
        public Boolean getProvisioned() {
                return isProvisioned;
        }

        /**
     * @param isProvisioned the isProvisioned to set
     */
        public void setProvisioned(Boolean isProvisioned) {
                this.isProvisioned = isProvisioned;
        }
}
