/*
 * Persists the authentication method settings for an organization: an auth service adapter id, an
 * authenticating URL and CA strings, a domain, login assertion XML, four Boolean switches and an
 * identity provider id. The class-level audit annotation names Organization.getIdOrganization, so
 * entries point at the owning organization and not at this row. Rows are cached with nonstrict
 * read-write concurrency, and ids come from OrgAuthenticationMethod_id_seq.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.Auditable;
import com.vmware.vidm.audit.annotations.OrganizationId;

import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Auditable(auditForObject = "Organization.getIdOrganization")
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@SequenceGenerator(name = "idgen", sequenceName = "OrgAuthenticationMethod_id_seq")
public class OrgAuthenticationMethod extends TimeStampedRecordBase {

    private static final long serialVersionUID = -8926555451839805237L;

    private Integer idOrganization;
    private Integer idAuthServiceAdapter;
    private String strAuthenticatingURL;
    private String strAuthenticatingCAs;
    private String strDomain;
    private String strLoginAssertionXML;
    /**
     * All four flags are boxed Booleans with no default, so each can be null, and code that
     * unboxes them must handle that case.
     */
    private Boolean bAutoEnrollment;
    private Boolean bDisableChangePwd;
    private Boolean bSSOAfterLogin;
    private Boolean bSSOAfterEnrollment;
    private Integer idIdentityProvider;

    public Integer getIdAuthServiceAdapter() {
        return idAuthServiceAdapter;
    }

    public void setIdAuthServiceAdapter(Integer idAuthServiceAdapter) {
        this.idAuthServiceAdapter = idAuthServiceAdapter;
    }

    @OrganizationId
    public Integer getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(Integer idOrganization) {
        this.idOrganization = idOrganization;
    }

    /**
     * bSSOAfterLogin and bSSOAfterEnrollment each have two accessor pairs: getbSSOAfterLogin and
     * getBssoAfterLogin, like the two enrollment pairs, read and write the same field, so a write
     * through either name shows through both.
     */
    public Boolean getbSSOAfterLogin() {
        return bSSOAfterLogin;
    }

    public void setbSSOAfterLogin(Boolean bSSOAfterLogin) {
        this.bSSOAfterLogin = bSSOAfterLogin;
    }

    public Boolean getbSSOAfterEnrollment() {
        return bSSOAfterEnrollment;
    }

    public void setbSSOAfterEnrollment(Boolean bSSOAfterEnrollment) {
        this.bSSOAfterEnrollment = bSSOAfterEnrollment;
    }

    public String getStrAuthenticatingURL() {
        return strAuthenticatingURL;
    }

    public void setStrAuthenticatingURL(String strAuthenticatingUrl) {
        this.strAuthenticatingURL = strAuthenticatingUrl;
    }

    public String getStrAuthenticatingCAs() {
        return strAuthenticatingCAs;
    }

    public void setStrAuthenticatingCAs(String strAuthenticatingCas) {
        this.strAuthenticatingCAs = strAuthenticatingCas;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    /**
     * Under JavaBeans naming this pair forms a property called BAutoEnrollment, while
     * getbSSOAfterLogin forms bSSOAfterLogin and getBssoAfterLogin forms bssoAfterLogin.
     */
    public Boolean getBAutoEnrollment() {
        return bAutoEnrollment;
    }

    public void setBAutoEnrollment(Boolean bautoEnrollment) {
        this.bAutoEnrollment = bautoEnrollment;
    }

    public Boolean getBDisableChangePwd() {
        return bDisableChangePwd;
    }

    public void setBDisableChangePwd(Boolean bdisableChangePwd) {
        this.bDisableChangePwd = bdisableChangePwd;
    }

    /**
     * A second name for bSSOAfterEnrollment that reads the same field as getbSSOAfterEnrollment.
     */
    public Boolean getBssoAfterEnrollment() {
        return bSSOAfterEnrollment;
    }

    public void setBssoAfterEnrollment(Boolean afterEnrollment) {
        this.bSSOAfterEnrollment = afterEnrollment;
    }

    /**
     * A second name for bSSOAfterLogin that reads the same field as getbSSOAfterLogin.
     */
    public Boolean getBssoAfterLogin() {
        return bSSOAfterLogin;
    }

    public void setBssoAfterLogin(Boolean afterLogin) {
        this.bSSOAfterLogin = afterLogin;
    }

    public String getStrLoginAssertionXML() {
        return strLoginAssertionXML;
    }

    public void setStrLoginAssertionXML(String strLoginAssertionXML) {
        this.strLoginAssertionXML = strLoginAssertionXML;
    }

    public Integer getIdIdentityProvider() {
        return idIdentityProvider;
    }

    public void setIdIdentityProvider(Integer idIdentityProvider) {
        this.idIdentityProvider = idIdentityProvider;
    }

}
