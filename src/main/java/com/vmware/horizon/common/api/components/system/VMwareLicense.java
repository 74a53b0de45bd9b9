package com.vmware.horizon.common.api.components.system;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Mutable bean with a no-argument constructor and setters. Until set, count is 0 and every other
 * field is null.
 */
public class VMwareLicense implements Serializable {

    /**
     * A fixed serial version UID keeps serialized forms readable across edits to this class.
     * Change it only when a field change breaks that compatibility.
     */
    private static final long serialVersionUID = 844156585838250333L;

    /** The maximum number of units for which this license entitles. */
    private int count;

    private String serialNumber;
    private String productName;
    private String licenseType;
    private String description;
    private String licenseVersion;

    /** The date on which the license expires. */
    private Calendar expirationDate;

    /**
     * Returns the maximum number of units for which this license entitles.
     */
    public int getCount() {
        return count;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getDescription() {
        return description;
    }

    public String getLicenseVersion() {
        return licenseVersion;
    }

    /**
     * Returns the date on which the license expires.
     */
    public Calendar getExpirationDate() {
        // Returns the stored Calendar itself. Since Calendar is mutable, changing the returned
        // object alters this license's expiration date.
        return expirationDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLicenseVersion(String licenseVersion) {
        this.licenseVersion = licenseVersion;
    }

    public void setExpirationDate(Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

}
