/*
 * Holds the settings for one resource-sync integration: broker and SSO endpoints, credentials,
 * REST path suffixes and a farm list, with bean-validation annotations that define what a valid
 * profile is. Callers fill it through the setters and then run a validator, which checks each
 * annotated field and cascades into every XenFarm in the list. equals and hashCode both fold in
 * the parent's result and then the same twenty-one fields of this class, so two configs match only
 * when all of them match.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.connector.model.resourcesync.xenapp.XenFarm;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

public class XenAppIntegrationConfig extends AbstractConnectorIntegrationConfig {

    /**
     * Starts false when built through the constructor and stays so unless a caller sets it.
     */
    private boolean removeDuplicates = false;

    @NotBlank(message = "resourceSync.profile.xenapp.brokerScheme.notNull")
    private String brokerScheme;

    /**
     * The host must be non-blank and 1 to 255 characters long; a 256-character value fails the
     * size check even though it is not blank.
     */
    @NotBlank(message = "resourceSync.profile.xenapp.brokerHost.notNull")
    @Size(min = 1, max = 255, message = "resourceSync.profile.xenapp.brokerHost.invalidSize")
    private String brokerHost;

    @Range(min = 0, max = 65535, message = "resourceSync.profile.xenapp.brokerPort.invalid")
    private Integer brokerPort;

    /**
     * The certificate text may be null or empty; when present it may hold at most 10240 * 4 =
     * 40960 characters.
     */
    @Nullable
    @Size(min = 0, max = 10240 * 4, message = "resourceSync.profile.xenapp.sslCert.invalidSize")
    private String sslCert;

    /**
     * The SSO broker settings follow the same rules as the broker ones above: scheme and host must
     * be non-blank, and the host must be 1 to 255 characters.
     */
    @NotBlank(message = "resourceSync.profile.xenapp.ssoScheme.notNull")
    private String ssoBrokerScheme;

    @NotBlank(message = "resourceSync.profile.xenapp.ssoHost.notNull")
    @Size(min = 1, max = 255, message = "resourceSync.profile.xenapp.ssoHost.invalidSize")
    private String ssoBrokerHost;

    /**
     * Like brokerPort, a null SSO port passes validation; only out-of-range values fail.
     */
    @Range(min = 0, max = 65535, message = "resourceSync.profile.xenapp.ssoPort.invalid")
    private Integer ssoBrokerPort;

    /**
     * Has the same 40960-character ceiling as sslCert, and null is allowed.
     */
    @Nullable
    @Size(min = 0, max = 10240 * 4, message = "resourceSync.profile.xenapp.ssoCert.invalid")
    private String ssoSslCert;

    /**
     * Domain, user name and password carry no constraints, so validation accepts null for each;
     * the password is kept as given and takes part in equals and hashCode.
     */
    private String domainName;

    private String userName;

    private String password;

    /**
     * Each of the seven suffixes below starts with a default relative path and must stay
     * non-blank; setting one to null or spaces makes validation fail rather than restoring the
     * default.
     */
    @NotBlank
    private String resourceUrlSuffix = "IB/API/RestServiceImpl.svc/hznxenapp/admin/applications";

    @NotBlank
    private String resourceIconUrlSuffix = "IB/API/RestServiceImpl.svc/hznxenapp/admin/applications/icon";

    @NotBlank
    private String entitlementUrlSuffix = "IB/API/RestServiceImpl.svc/hznxenapp/admin/entitlements";

    @NotBlank
    private String farmInfoUrlSuffix = "IB/API/RestServiceImpl.svc/hznxenapp/admin/xenfarminfo";

    @NotBlank
    private String deliveryGroupResourceUrlSuffix = "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktops";

    @NotBlank
    private String deliveryGroupResourceIconUrlSuffix =
            "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktop/icon";

    @NotBlank
    private String deliveryGroupEntitlementUrlSuffix =
            "IB/API/RestServiceImpl.svc/hznxenapp/admin/desktop/entitlements";

    @NotEmpty(message = "resourceSync.profile.xenapp.farm.notEmpty")
    @Valid
    private List<XenFarm> xenFarmList;

    /**
     * Starts true, unlike removeDuplicates, which starts false.
     */
    private boolean syncCategories = true;

    /**
     * Only xenFarmList is set here; the other fields keep their initializers, so ports,
     * certificates and credentials start null.
     */
    public XenAppIntegrationConfig() {
        this.xenFarmList = new ArrayList<>();
    }

    public boolean isRemoveDuplicates() {
        return removeDuplicates;
    }

    public void setRemoveDuplicates(boolean removeDuplicates) {
        this.removeDuplicates = removeDuplicates;
    }

    public String getBrokerScheme() {
        return brokerScheme;
    }

    public void setBrokerScheme(String brokerScheme) {
        this.brokerScheme = brokerScheme;
    }

    public String getBrokerHost() {
        return brokerHost;
    }

    public void setBrokerHost(String brokerHost) {
        this.brokerHost = brokerHost;
    }

    public Integer getBrokerPort() {
        return brokerPort;
    }

    public void setBrokerPort(Integer brokerPort) {
        this.brokerPort = brokerPort;
    }

    @Nullable
    public String getSslCert() {
        return sslCert;
    }

    public void setSslCert(@Nullable String sslCert) {
        this.sslCert = sslCert;
    }

    public String getSsoBrokerScheme() {
        return ssoBrokerScheme;
    }

    public void setSsoBrokerScheme(String ssoBrokerScheme) {
        this.ssoBrokerScheme = ssoBrokerScheme;
    }

    public String getSsoBrokerHost() {
        return ssoBrokerHost;
    }

    public void setSsoBrokerHost(String ssoBrokerHost) {
        this.ssoBrokerHost = ssoBrokerHost;
    }

    public Integer getSsoBrokerPort() {
        return ssoBrokerPort;
    }

    public void setSsoBrokerPort(Integer ssoBrokerPort) {
        this.ssoBrokerPort = ssoBrokerPort;
    }

    @Nullable
    public String getSsoSslCert() {
        return ssoSslCert;
    }

    public void setSsoSslCert(@Nullable String ssoSslCert) {
        this.ssoSslCert = ssoSslCert;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getResourceUrlSuffix() {
        return resourceUrlSuffix;
    }

    public void setResourceUrlSuffix(String resourceUrlSuffix) {
        this.resourceUrlSuffix = resourceUrlSuffix;
    }

    public String getResourceIconUrlSuffix() {
        return resourceIconUrlSuffix;
    }

    public void setResourceIconUrlSuffix(String resourceIconUrlSuffix) {
        this.resourceIconUrlSuffix = resourceIconUrlSuffix;
    }

    public String getEntitlementUrlSuffix() {
        return entitlementUrlSuffix;
    }

    public void setEntitlementUrlSuffix(String entitlementUrlSuffix) {
        this.entitlementUrlSuffix = entitlementUrlSuffix;
    }

    public String getFarmInfoUrlSuffix() {
        return farmInfoUrlSuffix;
    }

    public void setFarmInfoUrlSuffix(String farmInfoUrlSuffix) {
        this.farmInfoUrlSuffix = farmInfoUrlSuffix;
    }

    public String getDeliveryGroupResourceUrlSuffix() {
        return deliveryGroupResourceUrlSuffix;
    }

    public void setDeliveryGroupResourceUrlSuffix(String deliveryGroupResourceUrlSuffix) {
        this.deliveryGroupResourceUrlSuffix = deliveryGroupResourceUrlSuffix;
    }

    public String getDeliveryGroupResourceIconUrlSuffix() {
        return deliveryGroupResourceIconUrlSuffix;
    }

    public void setDeliveryGroupResourceIconUrlSuffix(String deliveryGroupResourceIconUrlSuffix) {
        this.deliveryGroupResourceIconUrlSuffix = deliveryGroupResourceIconUrlSuffix;
    }

    public String getDeliveryGroupEntitlementUrlSuffix() {
        return deliveryGroupEntitlementUrlSuffix;
    }

    public void setDeliveryGroupEntitlementUrlSuffix(String deliveryGroupEntitlementUrlSuffix) {
        this.deliveryGroupEntitlementUrlSuffix = deliveryGroupEntitlementUrlSuffix;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this config.
     */
    public List<XenFarm> getXenFarmList() {
        return xenFarmList;
    }

    public void setXenFarmList(List<XenFarm> xenFarmList) {
        this.xenFarmList = xenFarmList;
    }

    public boolean isSyncCategories() {
        return syncCategories;
    }

    public void setSyncCategories(boolean syncCategories) {
        this.syncCategories = syncCategories;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
     * of this class; the parent's equals result is folded in first, and EqualsBuilder compares
     * each field pair, treating two nulls as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final XenAppIntegrationConfig that = (XenAppIntegrationConfig) o;
        return new EqualsBuilder().appendSuper(super.equals(o))
                .append(removeDuplicates, that.removeDuplicates)
                .append(syncCategories, that.syncCategories)
                .append(brokerScheme, that.brokerScheme)
                .append(brokerHost, that.brokerHost)
                .append(brokerPort, that.brokerPort)
                .append(sslCert, that.sslCert)
                .append(ssoBrokerScheme, that.ssoBrokerScheme)
                .append(ssoBrokerHost, that.ssoBrokerHost)
                .append(ssoBrokerPort, that.ssoBrokerPort)
                .append(ssoSslCert, that.ssoSslCert)
                .append(domainName, that.domainName)
                .append(userName, that.userName)
                .append(password, that.password)
                .append(resourceUrlSuffix, that.resourceUrlSuffix)
                .append(resourceIconUrlSuffix, that.resourceIconUrlSuffix)
                .append(entitlementUrlSuffix, that.entitlementUrlSuffix)
                .append(farmInfoUrlSuffix, that.farmInfoUrlSuffix)
                .append(deliveryGroupResourceUrlSuffix, that.deliveryGroupResourceUrlSuffix)
                .append(deliveryGroupResourceIconUrlSuffix, that.deliveryGroupResourceIconUrlSuffix)
                .append(deliveryGroupEntitlementUrlSuffix, that.deliveryGroupEntitlementUrlSuffix)
                .append(xenFarmList, that.xenFarmList)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd, which 17 and 37 are; it starts from the
        // parent's hash and then covers the same fields equals compares, with only the order
        // differing.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode())
                .append(removeDuplicates)
                .append(brokerScheme)
                .append(brokerHost)
                .append(brokerPort)
                .append(sslCert)
                .append(ssoBrokerScheme)
                .append(ssoBrokerHost)
                .append(ssoBrokerPort)
                .append(ssoSslCert)
                .append(domainName)
                .append(userName)
                .append(password)
                .append(resourceUrlSuffix)
                .append(resourceIconUrlSuffix)
                .append(entitlementUrlSuffix)
                .append(farmInfoUrlSuffix)
                .append(deliveryGroupResourceUrlSuffix)
                .append(deliveryGroupResourceIconUrlSuffix)
                .append(deliveryGroupEntitlementUrlSuffix)
                .append(xenFarmList)
                .append(syncCategories)
                .toHashCode();
    }
}
