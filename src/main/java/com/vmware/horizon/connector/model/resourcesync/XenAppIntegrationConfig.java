/*
 * Holds the user-set settings for a XenApp integration: the broker and SSO broker endpoints with
 * optional certificates, the login domain, user name and password, the relative URL suffixes for
 * applications, icons, entitlements, farm info and delivery groups, the list of farms, and three
 * boolean sync flags. Bean Validation annotations mark which values must be present, and
 * validation also descends into every farm in the list. All fields are plain state read and
 * written through getters and setters. equals and hashCode cover the same fields plus the
 * superclass's state, and toString prints most fields with the password masked.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.vmware.horizon.connector.model.resourcesync.xenapp.XenFarm;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Model class to store user configurable XenApp integration parameters.
 */

public class XenAppIntegrationConfig extends AbstractConnectorIntegrationConfig {

    /**
     * Defaults to false; like the other two boolean flags, it takes part in equals and hashCode,
     * so flipping it changes both.
     */
    private boolean removeDuplicates = false;

    private String brokerScheme;

    private String brokerHost;

    /**
     * Starts at -1 rather than null, so the getter returns a non-null Integer until a caller
     * explicitly sets null; no constraint limits its range.
     */
    private Integer brokerPort = -1;

    /**
     * Null is an expected value here, and equals treats two null certificates as equal while
     * hashCode adds nothing for a null.
     */
    @Nullable
    private String sslCert;

    private String ssoBrokerScheme;

    private String ssoBrokerHost;

    /**
     * Starts at -1 like brokerPort but is stored and compared separately, so the SSO broker port
     * can differ from the main broker port.
     */
    private Integer ssoBrokerPort = -1;

    @Nullable
    private String ssoSslCert;

    private String domainName;

    private String userName;

    private String password;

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
    // process nested list for validation
    @Valid
    private List<XenFarm> xenFarmList = new ArrayList<>();

    /**
     * Defaults to true, unlike the other two flags, which default to false.
     */
    private boolean syncCategories = true;

    private boolean keywordFilterEnabled = false;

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
     * Returns the field itself, not a copy, so adding or removing farms through the returned list
     * changes this config and therefore its equality and hash.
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

    public boolean isKeywordFilterEnabled() {
        return keywordFilterEnabled;
    }

    public void setKeywordFilterEnabled(boolean keywordFilterEnabled) {
        this.keywordFilterEnabled = keywordFilterEnabled;
    }

    /**
     * True only for an object of exactly this runtime class whose superclass equals also holds and
     * whose every listed field matches; the farm lists are compared with List.equals, so the same
     * farms in a different order are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain XenAppIntegrationConfig, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        XenAppIntegrationConfig that = (XenAppIntegrationConfig) o;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(removeDuplicates, that.removeDuplicates)
                .append(syncCategories, that.syncCategories)
                .append(keywordFilterEnabled, that.keywordFilterEnabled)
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

    /**
     * Uses exactly the fields that equals compares, so equal objects get equal hashes; the append
     * order differs from equals, which only changes the number produced. The builder starts at 17
     * and for each value multiplies the total by 37 and adds that value's hash: with a superclass
     * hash h the total becomes 629 + h, and appending removeDuplicates false then gives (629 + h)
     * * 37 + 1, since a boolean adds 0 for true and 1 for false.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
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
                .append(keywordFilterEnabled)
                .toHashCode();
    }

    /**
     * The password is written as a fixed literal, so its real value never appears in the output;
     * the farm list is joined with a comma and space using each farm's own toString, and a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "XenAppIntegrationConfig{" +
                "removeDuplicates=" + removeDuplicates +
                ", brokerScheme='" + brokerScheme + '\'' +
                ", brokerHost='" + brokerHost + '\'' +
                ", brokerPort=" + brokerPort +
                ", ssoBrokerScheme='" + ssoBrokerScheme + '\'' +
                ", ssoBrokerHost='" + ssoBrokerHost + '\'' +
                ", ssoBrokerPort=" + ssoBrokerPort +
                ", ssoSslCert='" + ssoSslCert + '\'' +
                ", domainName='" + domainName + '\'' +
                ", userName='" + userName + '\'' +
                ", password='ENCRYPTED'" +
                ", xenFarmList=" + StringUtils.join(xenFarmList, ", ") +
                ", syncCategories=" + syncCategories +
                ", keywordFilterEnabled=" + keywordFilterEnabled +
                '}';
    }
}
