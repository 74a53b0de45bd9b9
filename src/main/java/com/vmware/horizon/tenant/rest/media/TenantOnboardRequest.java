/*
 * Describes a request to onboard a new tenant: its name, an initial admin, whether a connector is
 * enabled, an email template, the tenant type and two optional expiration values. Getters and
 * setters cover every field, and the protected no-argument constructor lets frameworks and
 * subclasses create an empty instance that setters then fill. The nested Admin type carries the
 * admin's names and email in the same getter-and-setter form. The link request variant extends
 * this type and fills these fields through the full constructor.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.common.api.EmailTemplate;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.TenantType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantOnboardRequest extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.onboard.request+json";

    private String tenantName;
    private Admin admin;
    /**
     * A primitive boolean, so the no-argument constructor leaves it false rather than null until a
     * setter runs.
     */
    private boolean connectorEnabled;
    private EmailTemplate emailTemplate;
    private TenantType tenantType;
    /**
     * Both expiration values are boxed types, so either may be null when not supplied; this type
     * stores them as given, without checking sign or whether both are present.
     */
    private Integer expirationPeriodInDays;
    private Long expirationTimestamp;

    /**
     * Protected rather than private so the link request subclass can declare its own no-argument
     * constructor, which implicitly calls this one.
     */
    protected TenantOnboardRequest() {
    }

    public TenantOnboardRequest(String tenantName,
                                Admin admin,
                                boolean connectorEnabled,
                                EmailTemplate emailTemplate,
                                TenantType tenantType,
                                Integer expirationPeriodInDays,
                                Long expirationTimestamp) {
        this.tenantName = tenantName;
        this.admin = admin;
        this.connectorEnabled = connectorEnabled;
        this.emailTemplate = emailTemplate;
        this.tenantType = tenantType;
        this.expirationPeriodInDays = expirationPeriodInDays;
        this.expirationTimestamp = expirationTimestamp;
    }

    public String getTenantName() {
        return tenantName;
    }

    public Admin getAdmin() {
        return admin;
    }

    public boolean isConnectorEnabled() {
        return connectorEnabled;
    }

    public EmailTemplate getEmailTemplate() {
        return emailTemplate;
    }

    public TenantType getTenantType() {
        return tenantType;
    }

    public Integer getExpirationPeriodInDays() {
        return expirationPeriodInDays;
    }

    public Long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setAdmin(Admin admin) {
        this.admin = admin;
    }

    public void setConnectorEnabled(boolean connectorEnabled) {
        this.connectorEnabled = connectorEnabled;
    }

    public void setEmailTemplate(EmailTemplate emailTemplate) {
        this.emailTemplate = emailTemplate;
    }

    public void setTenantType(TenantType tenantType) {
        this.tenantType = tenantType;
    }

    public void setExpirationPeriodInDays(Integer expirationPeriodInDays) {
        this.expirationPeriodInDays = expirationPeriodInDays;
    }

    public void setExpirationTimestamp(Long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
    }

    /**
     * Static nested, so an Admin can be created without an enclosing request, as the builder does
     * with the four-argument constructor; the public no-argument constructor allows empty creation
     * and filling by setters.
     */
    public static class Admin {
        private String givenName;
        private String familyName;
        private String userName;
        private String email;


        public Admin() {
        }

        public Admin(String givenName, String familyName, String userName, String email) {
            this.givenName = givenName;
            this.familyName = familyName;
            this.userName = userName;
            this.email = email;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmail() {
            return email;
        }

        public void setGivenName(String givenName) {
            this.givenName = givenName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

}
