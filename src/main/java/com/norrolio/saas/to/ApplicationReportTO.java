/*
 * A report row for one application, keyed by an Integer id from RecordBase, with its resource
 * UUID, name, type, subscription count and license terms. License fields default to zero and
 * UNDEFINED until setLicenseData sets all four together. The subscription count comes from
 * setNumSubscriptions. Total, usage and under-usage costs are not stored; each call computes them
 * from the limit, the subscription count and the cost per seat. Rows sort by application name,
 * ignoring case.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.RecordBase;

import java.util.UUID;

/**
 * Application report transfer object.
 *
 */
public class ApplicationReportTO extends RecordBase<Integer> implements Comparable<ApplicationReportTO> {

    private UUID resourceUuid;
    private String applicationName;
    private String applicationType;
    private Integer numSubscriptions = 0;
    private Integer licenseLimit = 0;
    private LicenseTO.ChargeModel licenseChargeModel = LicenseTO.ChargeModel.UNDEFINED;
    private LicenseTO.ChargePeriod licenseChargePeriod = LicenseTO.ChargePeriod.UNDEFINED;
    private Double licenseCostPerSeat = 0.0;

    public ApplicationReportTO(final UUID resourceUuid, final String applicationName, final String applicationType) {
        this.resourceUuid = resourceUuid;
        this.applicationName = applicationName;
        this.applicationType = applicationType;
    }
    
    /**
     * Returns the unique resource id
     */
    public UUID getResourceUuid() {
        return this.resourceUuid;
    }

    public Integer getLicenseLimit() {
        return this.licenseLimit;
    }

    public LicenseTO.ChargeModel getLicenseChargeModel() {
        return this.licenseChargeModel;
    }

    public LicenseTO.ChargePeriod getLicenseChargePeriod() {
        return this.licenseChargePeriod;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public Integer getNumSubscriptions() {
        return this.numSubscriptions;
    }

    public Double getLicenseCostPerSeat() {
        return this.licenseCostPerSeat;
    }

    /**
     * Returns the total license cost for the application
     */
    public Double getLicenseTotalCost() {
        // Limit times cost per seat: 10 seats at 2.5 gives 25.0. A null limit or cost yields 0.0.
        Double licenseTotalCost = 0.0;
        if (null != this.licenseLimit && null != this.licenseCostPerSeat) {
            licenseTotalCost = (this.licenseLimit * this.licenseCostPerSeat);
        }
        return licenseTotalCost;
    }

    /**
     * Returns the total usage cost for the application
     */
    public Double getLicenseUsageCost() {
        Double licenseUsageCost = 0.0;
        if (null != this.numSubscriptions && null != this.licenseCostPerSeat) {
            // Subscriptions times cost per seat: 4 subscriptions at 2.5 gives 10.0. A null operand
            // yields 0.0.
            licenseUsageCost = (this.numSubscriptions * this.licenseCostPerSeat);
        }
        return licenseUsageCost;
    }

    /**
     * Returns the cost of how much the seats bought but not been used is worth
     */
    public Double getLicenseUnderUsageCost() {
        Double licenseUnderUsageCost = 0.0;
        if (null != this.numSubscriptions && null != this.licenseCostPerSeat && null != this.licenseLimit) {
            // Unused seats times cost per seat, e.g. (10 - 4) * 2.5 = 15.0. The result is negative
            // when subscriptions exceed the limit: (3 - 5) * 2.5 = -5.0. The return then truncates
            // toward zero at four decimals by scaling by 10000 through an int. Results beyond
            // about 214748.3647 in magnitude saturate at that bound.
            licenseUnderUsageCost = (this.licenseLimit - this.numSubscriptions) * this.licenseCostPerSeat;
        }
        // Cheap little hack to get rid of rounding error decimals.
        return ((int) (licenseUnderUsageCost * 10000)) / 10000.0;
    }

    public void setNumSubscriptions(Integer numSubscriptions) {
        this.numSubscriptions = numSubscriptions;
    }

    /**
     * The cost per seat arrives as a primitive double, so after this call it is never null. The
     * limit is an Integer and may be null.
     */
    public void setLicenseData(LicenseTO.ChargePeriod licenseChargePeriod, LicenseTO.ChargeModel licenseChargeModel, Integer licenseLimit, double licenseCostPerSeat) {
        this.licenseChargeModel = licenseChargeModel;
        this.licenseChargePeriod = licenseChargePeriod;
        this.licenseLimit = licenseLimit;
        this.licenseCostPerSeat = licenseCostPerSeat;
    }

    /**
     * A null application name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ApplicationReportTO o) {
        return this.getApplicationName().compareToIgnoreCase(o.getApplicationName());
    }

}
