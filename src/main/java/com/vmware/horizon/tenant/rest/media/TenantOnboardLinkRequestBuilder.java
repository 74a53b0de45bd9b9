/*
 * Builds onboarding link requests with a default for every field, so a caller sets only what a
 * case needs. A static factory gives a fresh builder, each with-method stores one value and
 * returns the same builder for chaining, and build passes the current values to the link request
 * constructor. Build can be called again and yields a new request that shares the same admin and
 * template objects.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.common.api.EmailTemplate;
import com.vmware.horizon.tenant.model.TenantType;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.builder.Builder;

public class TenantOnboardLinkRequestBuilder implements Builder<TenantOnboardLinkRequest> {

    private TenantType tenantType = TenantType.TRIAL;
    private Integer expirationPeriodInDays = null;
    private Long expirationTimestamp = null;
    /**
     * Each builder gets its own name: the fixed prefix followed by five random letters, such as
     * tenant-name then AbCdE, so two builders rarely produce the same tenant name.
     */
    private String tenantName = "tenant-name" + RandomStringUtils.randomAlphabetic(5);
    private boolean connectorEnabled = true;
    private EmailTemplate emailTemplate = EmailTemplate.aTemplate()
            .withSubject("ExampleSubject")
            .withBody("")
            .isHtml(true);
    /**
     * The admin stays null unless withAdmin is called, and that method builds a new Admin from its
     * four strings each time.
     */
    private TenantOnboardRequest.Admin admin = null;

    private TenantOnboardLinkRequestBuilder() {
    }

    public static TenantOnboardLinkRequestBuilder aTenantOnboardLinkRequest() {
        return new TenantOnboardLinkRequestBuilder();
    }

    public TenantOnboardLinkRequestBuilder withTenantType(TenantType tenantType) {
        this.tenantType = tenantType;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withExpirationPeroidInDays(Integer expirationPeriodInDays) {
        this.expirationPeriodInDays = expirationPeriodInDays;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withExpirationTimestamp(Long expirationTimestamp) {
        this.expirationTimestamp = expirationTimestamp;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withTenantName(String name) {
        this.tenantName = name;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withConnectorEnabled(boolean ifConnectorEnabled) {
        this.connectorEnabled = ifConnectorEnabled;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withEmailTemplate(EmailTemplate emailTemplate) {
        this.emailTemplate = emailTemplate;
        return this;
    }

    public TenantOnboardLinkRequestBuilder withAdmin(String givenName, String familyName, String userName, String email) {
        this.admin = new TenantOnboardRequest.Admin(givenName, familyName, userName, email);
        return this;
    }

    @Override
    public TenantOnboardLinkRequest build() {
        TenantOnboardLinkRequest tenantOnboardLinkRequest = new TenantOnboardLinkRequest(tenantName,
                tenantType,
                expirationPeriodInDays,
                expirationTimestamp,
                admin,
                connectorEnabled,
                emailTemplate);
        return tenantOnboardLinkRequest;
    }


}
