/*
 * Records a pending tenant name reservation: the tenant and parent names, who requested it, a long
 * timestamp, and two region lists. Instances are built empty or from three names, then filled
 * through setters. Value equality and hashing cover all six fields.
 */
package com.vmware.horizon.tenant.model;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TenantNameReservationTO {

    private String tenantName;
    private String parentTenantName;
    private String reservationRequester;
    /**
     * Stays 0 unless setTimestamp is called, because neither constructor sets it.
     */
    private long timestamp;
    /**
     * Both region lists start null and are stored and returned by reference, so changes made
     * through a returned list show up in this object.
     */
    private List<String> regionsWithTenant;
    private List<String> reservationRegions;

    public TenantNameReservationTO() {

    }

    /**
     * Only the three names are set here; the timestamp stays 0 and both region lists stay null.
     */
    public TenantNameReservationTO(String tenantName, String parentTenantName, String reservationRequester) {

        this.tenantName = tenantName;
        this.parentTenantName = parentTenantName;
        this.reservationRequester = reservationRequester;
    }

    public String getTenantName() {

        return tenantName;
    }

    public void setTenantName(String tenantName) {

        this.tenantName = tenantName;
    }

    public String getParentTenantName() {

        return parentTenantName;
    }

    public void setParentTenantName(String parentTenantName) {

        this.parentTenantName = parentTenantName;
    }

    public String getReservationRequester() {

        return reservationRequester;
    }

    public void setReservationRequester(String reservationRequester) {

        this.reservationRequester = reservationRequester;
    }

    public long getTimestamp() {

        return timestamp;
    }

    public void setTimestamp(long timestamp) {

        this.timestamp = timestamp;
    }

    public List<String> getReservationRegions() {

        return reservationRegions;
    }

    public void setReservationRegions(List<String> reservationRegions) {

        this.reservationRegions = reservationRegions;
    }

    public List<String> getRegionsWithTenant() {

        return regionsWithTenant;
    }

    public void setRegionsWithTenant(List<String> regionsWithTenant) {

        this.regionsWithTenant = regionsWithTenant;
    }

    /**
     * Lists are compared with List.equals, so order matters: regions [a, b] and [b, a] are not
     * equal. A null list equals only another null list.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TenantNameReservationTO that = (TenantNameReservationTO)o;
        return new EqualsBuilder().append(timestamp, that.timestamp)
                                  .append(tenantName, that.tenantName)
                                  .append(parentTenantName, that.parentTenantName)
                                  .append(reservationRequester, that.reservationRequester)
                                  .append(regionsWithTenant, that.regionsWithTenant)
                                  .append(reservationRegions, that.reservationRegions)
                                  .isEquals();
    }

    /**
     * The seeds 97 and 127 must stay odd for HashCodeBuilder. The fields are appended in a
     * different order than in equals, which does not matter for consistency because both cover the
     * same set. Changing a list's contents changes the hash, so an instance held in a HashSet
     * should not be mutated.
     */
    @Override
    public int hashCode() {

        return new HashCodeBuilder(97, 127).append(tenantName)
                                           .append(parentTenantName)
                                           .append(reservationRequester)
                                           .append(timestamp)
                                           .append(regionsWithTenant)
                                           .append(reservationRegions)
                                           .toHashCode();
    }
}
