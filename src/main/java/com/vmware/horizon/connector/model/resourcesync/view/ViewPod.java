/*
 * Stores the connection and SAML settings for one pod: broker host, admin account and password,
 * the pod GUID, its broker list, and flags for smart card, certificate SSO, cloud, HTML client and
 * local entitlement sync. Bean validation annotations require a non-null GUID, broker, admin and
 * password, and bound the lengths of the last three. On cloning, a non-empty password is swapped
 * for a fixed placeholder. The stored password is put back when a pod still carries that
 * placeholder. Pods sort by broker name ignoring case, while equals and hashCode cover every field
 * declared here, password included.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.validator.constraints.NotBlank;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewPod extends ConfigBean
        implements Comparable<ViewPod> {

    private boolean smartCardEnabled;
    /**
     * Defaults to false; PodConfig copies it as isCloudPod.
     */
    private boolean cloudPod = false;
    /**
     * Defaults to true, so a pod stays marked unless this is turned off explicitly.
     */
    private boolean markedForLocalEntitlementSync = true;
    private boolean certificateSSOEnabled;
    private boolean htmlClientInstalled;
    /**
     * Both name ID fields default to the unspecified SAML 1.1 format and a user principal name
     * template, and validation rejects them when blank.
     */
    @NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
    private String nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    @NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
    private String nameIDValue = "${user.userPrincipalName}";

    @NotNull(message = "resourceSync.profile.view.pods.guid.notNull")
    private String viewPodGUID;
    /**
     * Must hold 1 to 255 characters. compareTo and ViewSyncServiceUtils also call methods on it,
     * so it must be non-null there.
     */
    @NotNull(message = "resourceSync.profile.view.pods.broker.notNull")
    @Size(min = 1, max = 255, message = "resourceSync.profile.view.pods.broker.invalidSize")
    private String viewBroker;
    /**
     * Must hold 1 to 80 characters.
     */
    @NotNull(message = "resourceSync.profile.view.pods.admin.notNull")
    @Size(min = 1, max = 80, message = "resourceSync.profile.view.pods.admin.invalidSize")
    private String viewAdmin;
    /**
     * Must be non-empty. After cloneWithoutSensitiveData, it may hold the placeholder instead of a
     * real password.
     */
    @NotNull(message = "resourceSync.profile.view.pods.password.notNull")
    @Size(min = 1, message = "resourceSync.profile.view.pods.password.invalidSize")
    private String password;
    /**
     * Starts as an empty list; PodConfig keeps a reference to this same list object.
     */
    private List<ViewBroker> brokers = new ArrayList<>();

    public String getViewBroker() {
        return viewBroker;
    }

    public String getViewAdmin() {
        return viewAdmin;
    }

    public String getPassword() {
        return password;
    }

    public List<ViewBroker> getBrokers() {
        return brokers;
    }

    public boolean isSmartCardEnabled() {
        return smartCardEnabled;
    }

    public void setViewBroker(String viewBroker) {
        this.viewBroker = viewBroker;
    }

    public void setSmartCardEnabled(boolean smartCardEnabled) {
        this.smartCardEnabled = smartCardEnabled;
    }

    public void setViewAdmin(String viewAdmin) {
        this.viewAdmin = viewAdmin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Replaces the list reference. A null argument is stored as is, and hashCode then counts it as
     * zero.
     */
    public void setBrokers(List<ViewBroker> brokers) {
        this.brokers = brokers;
    }

    public boolean isHtmlClientInstalled() {
        return htmlClientInstalled;
    }

    public void setHtmlClientInstalled(boolean htmlClientEnabled) {
        this.htmlClientInstalled = htmlClientEnabled;
    }

    public String getViewPodGUID() {
        return viewPodGUID;
    }

    public void setViewPodGUID(String viewPodGUID) {
        this.viewPodGUID = viewPodGUID;
    }

    public boolean isCloudPod() {
        return cloudPod;
    }

    public void setCloudPod(boolean isCloudPod) {
        this.cloudPod = isCloudPod;
    }

    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
    }

    public boolean isMarkedForLocalEntitlementSync() {
        return markedForLocalEntitlementSync;
    }

    public void setMarkedForLocalEntitlementSync(boolean localEntitlementSync) {
        this.markedForLocalEntitlementSync = localEntitlementSync;
    }

    public String getNameIDFormat() {
        return nameIDFormat;
    }

    public void setNameIDFormat(String nameIDFormat) {
        this.nameIDFormat = nameIDFormat;
    }

    public String getNameIDValue() {
        return nameIDValue;
    }

    public void setNameIDValue(String nameIDValue) {
        this.nameIDValue = nameIDValue;
    }

    @Override
    public void repopulateSensitiveData(ConfigBean configBean) {
        // Only a pod that still holds the placeholder takes the stored password, so a newly
        // entered password is kept. The argument must be a ViewPod.
        if ("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(this.getPassword())) {
            this.setPassword(((ViewPod) configBean).getPassword());
        }
    }

    @Override
    public ConfigBean cloneWithoutSensitiveData() {
        ViewPod viewPod = (ViewPod) clone();
        // A null or empty password is left alone. An unset password therefore never turns into the
        // placeholder, and repopulateSensitiveData will not replace it.
        if (!StringUtils.isEmpty(viewPod.getPassword())) {
            viewPod.setPassword("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_");
        }
        return viewPod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViewPod viewPod = (ViewPod) o;

        // Brokers are compared as lists, which applies ViewBroker.equals element by element, in
        // order.
        return new EqualsBuilder().append(smartCardEnabled, viewPod.smartCardEnabled)
                .append(htmlClientInstalled, viewPod.htmlClientInstalled).append(cloudPod, viewPod.cloudPod)
                .append(markedForLocalEntitlementSync, viewPod.markedForLocalEntitlementSync)
                .append(certificateSSOEnabled, viewPod.certificateSSOEnabled)
                .append(nameIDFormat, viewPod.nameIDFormat)
                .append(nameIDValue, viewPod.nameIDValue)
                .append(viewPodGUID, viewPod.viewPodGUID).append(viewBroker, viewPod.viewBroker)
                .append(viewAdmin, viewPod.viewAdmin).append(password, viewPod.password)
                .append(brokers, viewPod.brokers).isEquals();
    }

    @Override
    public int hashCode() {
        // Folds each field in a fixed order with multiplier 31, counting booleans as 1 or 0 and
        // nulls as 0. For example, smartCardEnabled true and cloudPod false give 31*1+0 = 31 after
        // the second step.
        int result = (smartCardEnabled ? 1 : 0);
        result = 31 * result + (cloudPod ? 1 : 0);
        result = 31 * result + (htmlClientInstalled ? 1 : 0);
        result = 31 * result + (markedForLocalEntitlementSync ? 1 : 0);
        result = 31 * result + (certificateSSOEnabled ? 1 : 0);
        result = 31 * result + (nameIDFormat != null ? nameIDFormat.hashCode() : 0);
        result = 31 * result + (nameIDValue != null ? nameIDValue.hashCode() : 0);
        result = 31 * result + (viewPodGUID != null ? viewPodGUID.hashCode() : 0);
        result = 31 * result + (viewBroker != null ? viewBroker.hashCode() : 0);
        result = 31 * result + (viewAdmin != null ? viewAdmin.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (brokers != null ? brokers.hashCode() : 0);
        return result;
    }

    /**
     * Lowercases both broker names first, so names that differ only in case compare as equal, and
     * both pods need a non-null viewBroker. The ordering looks at the broker name alone: two pods
     * with the same broker compare as 0 even when equals is false.
     */
    @Override public int compareTo(ViewPod o) {
        return this.getViewBroker().toLowerCase().compareTo(o.getViewBroker().toLowerCase());
    }

    @Override
    public String toString() {
        // The password always prints as the word ENCRYPTED, whatever it holds. Brokers are joined
        // with a comma and a space, using each broker's own toString.
        return "ViewPod{" +
                "smartCardEnabled=" + smartCardEnabled +
                ", htmlClientInstalled=" + htmlClientInstalled +
                ", cloudPod=" + cloudPod +
                ", markedForLocalEntitlementSync=" + markedForLocalEntitlementSync +
                ", certificateSSOEnabled=" + certificateSSOEnabled +
                ", nameIDFormat='" + nameIDFormat + '\'' +
                ", nameIDValue='" + nameIDValue + '\'' +
                ", viewPodGUID='" + viewPodGUID + '\'' +
                ", viewBroker='" + viewBroker + '\'' +
                ", viewAdmin='" + viewAdmin + '\'' +
                ", password='" + "ENCRYPTED" + '\'' +
                ", brokers=" + StringUtils.join(brokers, ", ") +
                '}';
    }
}
