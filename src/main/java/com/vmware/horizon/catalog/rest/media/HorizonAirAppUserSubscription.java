/*
 * Holds the per-user data needed to authorize and launch a HorizonAirApp resource. It adds to the
 * parent subscription the SSO and SAML-style fields (ACS URL, name ID format and value,
 * certificates), an identity provider ID and tenant data. In this class, only the full constructor
 * assigns these fields, so an instance made with the no-arg constructor keeps nulls and false. The
 * equality, hash and text forms cover only part of the fields.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.catalog.rest.media.desktone.DesktoneTenant;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the subscription data that is needed in order to authorize and launch a HorizonAirApp resource.
 *
 */
public class HorizonAirAppUserSubscription extends UserSubscription {

    private String acsURL;
    private boolean certificateSSOEnabled;
    private URL floatingIpURL;
    private String nameIDFormat;
    private String nameIDValue;
    /**
     * The getter returns this same array, not a copy, so a caller's changes to it show through in
     * this object.
     */
    private String[] targetResourceInfos;
    private Collection<String> x509Certificates;
    private Integer idpId;
    private DesktoneTenant desktoneTenant;

    public HorizonAirAppUserSubscription() {
    }

    public HorizonAirAppUserSubscription(int subscriptionId, AbstractCatalogItem catalogItem, String acsURL, boolean certificateSSOEnabled, URL floatingIpURL, String nameIDFormat, String nameIDValue, String [] targetResourceInfos, Collection<String> x509Certificates, Integer idpId, DesktoneTenant desktoneTenant) {
        super(subscriptionId, catalogItem);
        this.acsURL = acsURL;
        this.certificateSSOEnabled = certificateSSOEnabled;
        this.floatingIpURL = floatingIpURL;
        this.nameIDFormat = nameIDFormat;
        this.nameIDValue = nameIDValue;
        this.targetResourceInfos = targetResourceInfos;
        this.x509Certificates = x509Certificates;
        this.idpId = idpId;
        this.desktoneTenant = desktoneTenant;
    }

    public String getAcsURL() {
        return acsURL;
    }

    public URL getFloatingIpURL() {
        return floatingIpURL;
    }

    /**
     * Return the nameIdFormat
     * @return the nameIdFormat
     */
    public String getNameIDFormat() {
        return nameIDFormat;
    }

    /**
     * Return the nameIdValue
     * @return the nameIdValue
     */
    public String getNameIDValue() {
        return nameIDValue;
    }

    /**
     * Returns the TargetResourceInfo
     * @return Strings corresponding to TargetResourceInfo
     */
    public String[] getTargetResourceInfos() {
        return targetResourceInfos;
    }

    /**
     * @return x509Certificates
     */
    public Collection<String> getX509Certificates() {
        return x509Certificates;
    }

    /**
    * Returns the identity provider ID, which may be null.
    * @return the identity provider ID
    */
    public Integer getIdpId() {
        return this.idpId;
    }

    /**
     * Returns the Desktone tenant information if available
     * @return Desktone tenant information
     */
    public DesktoneTenant getDesktoneTenant() {
        return this.desktoneTenant;
    }

    /**
     * The exact class check means an instance never equals an instance of a subclass, even one
     * with the same field values.
     */
    @Override
    public boolean equals(Object  o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HorizonAirAppUserSubscription that = (HorizonAirAppUserSubscription ) o;

        // Parent equality is combined with seven fields. idpId and desktoneTenant are left out, so
        // two subscriptions that differ only in those fields compare equal. EqualsBuilder compares
        // the array element by element.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(acsURL, that.acsURL)
                .append(certificateSSOEnabled, that.certificateSSOEnabled)
                .append(floatingIpURL, that.floatingIpURL)
                .append(nameIDFormat, that.nameIDFormat)
                .append(nameIDValue, that.nameIDValue)
                .append(targetResourceInfos, that.targetResourceInfos)
                .append(x509Certificates, that.x509Certificates)
                .isEquals();
    }

    /**
     * Uses the same fields as equals, keeping equal objects at equal hashes. Both seeds must be
     * odd numbers for HashCodeBuilder. The array adds to the hash by its contents.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(acsURL)
                .append(certificateSSOEnabled)
                .append(floatingIpURL)
                .append(nameIDFormat)
                .append(nameIDValue)
                .append(targetResourceInfos)
                .append(x509Certificates)
                .toHashCode();
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements rather than its identity. Parent fields,
        // idpId and desktoneTenant are not shown.
        return "HorizonAirAppUserSubscription{" +
                "acsURL='" + acsURL + '\'' +
                ", certificateSSOEnabled=" + certificateSSOEnabled +
                ", floatingIpURL=" + floatingIpURL +
                ", nameIDFormat='" + nameIDFormat + '\'' +
                ", nameIDValue='" + nameIDValue + '\'' +
                ", targetResourceInfos=" + Arrays.toString(targetResourceInfos) +
                ", x509Certificates=" + x509Certificates +
                '}';
    }

    /**
     * Returns whether certificate SSO is enabled.
     * @return true if certificate SSO is enabled
     */
    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }
}
