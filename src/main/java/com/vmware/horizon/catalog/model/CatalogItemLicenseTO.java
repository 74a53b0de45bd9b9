/*
 * Holds a catalog item's license terms: subscription type, license type, cost per license and
 * license limit. The public constructor sets all four fields, which have getters and no setters.
 * Validation annotations require every field and bound the cost and the limit. equals and hashCode
 * both compare all four fields, so equal licenses behave as one key in sets and maps.
 */
package com.vmware.horizon.catalog.model;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.Range;

/**
 * Immutable class containing a catalog item license.
 */
public class CatalogItemLicenseTO {
    @NotNull(message = "license.subscription.type.required")
    private LicenseSubscriptionType licenseSubscriptionType;

    @NotNull(message = "license.type.required")
    private LicenseType licenseType;

    /**
     * Cost must lie from 0 to 20000000 inclusive; -1, 20000001 and null all fail with this message
     * key.
     */
    @NotNull(message = "invalid.cost.per.license.parameter")
    @Range(min = 0, max = 20000000L, message = "invalid.cost.per.license.parameter")
    private Double costPerLicense;

    /**
     * Zero is allowed; a negative limit fails.
     */
    @NotNull(message = "invalid.license.limit.parameter")
    @Min(value = 0, message = "invalid.license.limit.parameter")
    private Integer licenseLimit;

    private CatalogItemLicenseTO() {
    }

    /**
     * @param licenseSubscriptionType subscription type of the catalog item
     * @param licenseType             license type
     * @param costPerLicense          cost per license
     * @param licenseLimit            license limit
     */
    public CatalogItemLicenseTO(final LicenseSubscriptionType licenseSubscriptionType, final LicenseType licenseType, final Double costPerLicense, final Integer licenseLimit) {
        this.licenseSubscriptionType = licenseSubscriptionType;
        this.licenseType = licenseType;
        this.costPerLicense = costPerLicense;
        this.licenseLimit = licenseLimit;
    }

    public LicenseSubscriptionType getLicenseSubscriptionType() {
        return licenseSubscriptionType;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public Double getCostPerLicense() {
        return costPerLicense;
    }

    public Integer getLicenseLimit() {
        return licenseLimit;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof CatalogItemLicenseTO)) {
            return false;
        }

        final CatalogItemLicenseTO that = (CatalogItemLicenseTO) o;

        // Fields are compared in order, and a null on both sides counts as equal.
        return new EqualsBuilder()
            .append(licenseSubscriptionType, that.licenseSubscriptionType)
            .append(licenseType, that.licenseType)
            .append(costPerLicense, that.costPerLicense)
            .append(licenseLimit, that.licenseLimit)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the builder's start value and multiplier and must stay odd. A field added
        // to equals must also be added here.
        return new HashCodeBuilder(17, 37)
            .append(licenseSubscriptionType)
            .append(licenseType)
            .append(costPerLicense)
            .append(licenseLimit)
            .toHashCode();
    }
}
