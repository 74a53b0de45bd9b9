/*
 * Builds SuiteToken objects through chained setters that each change and return the same builder.
 * The no-argument factory fills in random tenant, user, IdP and email values, plus placeholder
 * audience, issuer, scope and times, so build() succeeds at once. The three-argument factory sets
 * only the identity values and leaves the rest to the caller. build() runs validate() first and
 * then copies the fields into a new SuiteToken; it leaves the builder unchanged, so the builder
 * can build again.
 */
package com.vmware.horizon.common.api.token;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * A bean builder class for SuiteToken to have a more natural and easy to use API.
 *
 * <p>Example usage:<br> </p>
 * <pre><code>
 * SuiteToken token = SuiteTokenBuilder.aSuiteToken().build();
 * </code></pre>
 */
@Deprecated
public class SuiteTokenBuilder {

    private String userId = null;
    private String userName = null;
    private String tenantId = null;
    private String email = null;
    private String audience = null;
    private String issuer = null;
    /**
     * Times start at 0, which validate() rejects, so they must be set before build() unless
     * aSuiteToken() was used.
     */
    private long issued = 0;
    private long expires = 0;
    private long authTime = 0;
    private String authContext = null;
    private String scope = null;
    private String clientId = null;
    private String deviceId = null;
    private String workspaceId = null;
    private String idpId = null;
    private String principalType = null;
    private String subject = null;
    private String domain = null;
    private Object rules = null;
    private String parentId = null;


    private SuiteTokenBuilder(String tenantId, String userName, String idpId) {
        this.tenantId = tenantId;
        this.userName = userName;
        this.idpId = idpId;
    }

    public static SuiteTokenBuilder aSuiteToken() {

        // tenantId and userName get ten random alphanumeric characters after their prefix, idpId
        // is two random digits such as "07", and email has five random characters before the fixed
        // domain.
        final String tenantId = "tenant-" + RandomStringUtils.randomAlphanumeric(10);
        final String userName = "user=" + RandomStringUtils.randomAlphanumeric(10);
        final String idpId = RandomStringUtils.randomNumeric(2);
        final String email = "email-" + RandomStringUtils.randomAlphanumeric(5) + "@example.com";

        // An empty audience and issuer pass validate(), which checks them only for null. Times of
        // 1 pass because each only needs to be above zero.
        return new SuiteTokenBuilder(tenantId, userName, idpId).withEmail(email).withAudience("").withIssuer("").withAuthTime(1L).issuedAt(1L).expiresAt(1L).withScope("");
    }

    /**
     * Here audience and issuer stay null and the times stay 0. build() therefore throws until
     * withAudience, withIssuer, withAuthTime, issuedAt and expiresAt have all been called.
     */
    public static SuiteTokenBuilder aSuiteToken(@Nonnull String tenantId, @Nonnull String userName, @Nonnull String idpId) {
        return new SuiteTokenBuilder(tenantId, userName, idpId);
    }


    public SuiteTokenBuilder withEmail(String email) {
        this.email = email;
        return this;
    }

    public SuiteTokenBuilder withAudience(String audience) {
        this.audience = audience;
        return this;
    }

    public SuiteTokenBuilder withIssuer(String issuer) {
        this.issuer = issuer;
        return this;
    }

    /**
     * Takes a boxed Long that is unboxed into a primitive field, so passing null throws
     * NullPointerException; issuedAt and expiresAt behave the same way.
     */
    public SuiteTokenBuilder withAuthTime(Long authTime) {
        this.authTime = authTime;
        return this;
    }

    public SuiteTokenBuilder issuedAt(Long issued) {
        this.issued = issued;
        return this;
    }

    public SuiteTokenBuilder expiresAt(Long expires) {
        this.expires = expires;
        return this;
    }

    public SuiteTokenBuilder withScope(String scope) {
        this.scope = scope;
        return this;
    }

    public SuiteTokenBuilder withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SuiteTokenBuilder withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SuiteTokenBuilder withWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
        return this;
    }

    public SuiteTokenBuilder withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SuiteTokenBuilder withAuthContext(String authContext) {
        this.authContext = authContext;
        return this;
    }

    public SuiteTokenBuilder withPrincipalType(String principalType) {
        this.principalType = principalType;
        return this;
    }

    public SuiteTokenBuilder withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public SuiteTokenBuilder withDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public SuiteTokenBuilder withRules(Object rules) {
        this.rules = rules;
        return this;
    }

    public SuiteTokenBuilder withParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * checkNotNull throws NullPointerException and checkArgument throws IllegalArgumentException.
     * Email, scope and the optional ids are not checked. The times are checked only for being
     * above zero: expires 1 passes, 0 fails.
     */
    public void validate() {
        Preconditions.checkNotNull(userName);
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(idpId);
        Preconditions.checkNotNull(audience);
        Preconditions.checkNotNull(issuer);
        Preconditions.checkArgument(authTime > 0L);
        Preconditions.checkArgument(issued > 0L);
        Preconditions.checkArgument(expires > 0L);
    }

    public SuiteToken build() {

        validate();
        // Tenant, user name and IdP go through the constructor; every other field is set
        // afterwards, null values included.
        final SuiteToken suiteToken = new SuiteToken(tenantId, userName, idpId);

        suiteToken.setAudience(audience);
        suiteToken.setAuthContext(authContext);
        suiteToken.setAuthTime(authTime);
        suiteToken.setClientId(clientId);
        suiteToken.setDeviceId(deviceId);
        suiteToken.setWorkspaceId(workspaceId);
        suiteToken.setEmail(email);
        suiteToken.setExpires(expires);
        suiteToken.setIssued(issued);
        suiteToken.setUserId(userId);
        suiteToken.setIssuer(issuer);
        suiteToken.setScope(scope);
        suiteToken.setPrincipalType(principalType);
        suiteToken.setSubject(subject);
        suiteToken.setDomain(domain);
        suiteToken.setRules(rules);

        suiteToken.setParentId(parentId);

        return suiteToken;
    }
}
