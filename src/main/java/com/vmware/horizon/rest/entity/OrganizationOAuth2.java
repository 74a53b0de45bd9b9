package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Unknown JSON fields are dropped on read, so extra sign-up fields do not fail the request.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationOAuth2 {

    /**
     * Plain properties with no validation. Any field may stay null, and Jackson and JAXB bind each
     * getter/setter pair by name.
     */
    private String name;
    private String referrerCode;
    private String promoCode;
    private String oauth2ActivationToken;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the referrerCode
     */
    public String getReferrerCode() {
        return referrerCode;
    }

    /**
     * @param referrerCode
     *            the referrerCode to set
     */
    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    /**
     * @return the promoCode
     */
    public String getPromoCode() {
        return promoCode;
    }

    /**
     * @param promoCode
     *            the promoCode to set
     */
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * @return the oauth2ActivationToken
     */
    public String getOauth2ActivationToken() {
        return oauth2ActivationToken;
    }

    /**
     * @param oauth2ActivationToken
     *            the oauth2ActivationToken to set
     */
    public void setOauth2ActivationToken(String oauth2ActivationToken) {
        this.oauth2ActivationToken = oauth2ActivationToken;
    }
}
