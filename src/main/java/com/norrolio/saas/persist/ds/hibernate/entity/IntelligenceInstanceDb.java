/*
 * JPA entity mapped to the IntelligenceInstance table that holds one external service's connection
 * settings per domain. It keeps a data URL, an auth URL, client id and client secret, plus an
 * optional risk score URL and an optional events string. The @Nonnull and @Nullable marks are
 * annotations only, and no method here checks arguments.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.SuppressAudit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "IntelligenceInstance")
@SequenceGenerator(name = "idgen", sequenceName = "IntelligenceInstance_id_seq")
@SuppressAudit
public class IntelligenceInstanceDb extends TimeStampedRecordBase
{
    private static final long serialVersionUID = 1L;
    @Nonnull
    private String domain;
    @Nonnull
    private String dataUrl;
    @Nonnull
    private String authUrl;
    /**
     * Optional. The constructor does not set it, so it is null until setRiskScoreUrl is called.
     */
    @Nullable
    private String riskScoreUrl;
    @Nonnull
    private String clientId;
    @Nonnull
    private String clientSecret;
    
    /**
     * Optional. Also left null by the constructor and set only through setEvents.
     */
    @Nullable
    private String events;

    public IntelligenceInstanceDb()
    {
        // Required by hibernate.
    }
    
    /**
     * Sets the five required settings. riskScoreUrl and events stay null.
     */
    public IntelligenceInstanceDb(final String domain, 
    		             final String dataUrl, 
    		             final String authUrl, 
    		             final String clientId, 
    		             final String clientSecret) 
    {
    	this.domain = domain;
    	this.dataUrl = dataUrl;
    	this.authUrl = authUrl;
    	this.clientId = clientId;
    	this.clientSecret = clientSecret;
    }

    @Nonnull
    public String getDomain()
    {
        return domain;
    }

    public void setDomain(@Nonnull final String domain)
    {
        this.domain = domain;
    }

    @Nonnull
    public String getDataUrl()
    {
        return dataUrl;
    }

    public void setDataUrl(@Nonnull final String dataUrl)
    {
        this.dataUrl = dataUrl;
    }

    @Nonnull
    public String getAuthUrl()
    {
        return authUrl;
    }

    public void setAuthUrl(@Nonnull final String authUrl)
    {
        this.authUrl = authUrl;
    }

    @Nonnull
    public String getRiskScoreUrl()
    {
        return riskScoreUrl;
    }

    public void setRiskScoreUrl(@Nullable final String riskScoreUrl)
    {
        this.riskScoreUrl = riskScoreUrl;
    }

    @Nonnull
    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(@Nonnull final String clientId)
    {
        this.clientId = clientId;
    }

    @Nonnull
    public String getClientSecret()
    {
        return clientSecret;
    }

    /**
     * The secret is stored and returned exactly as given; this class does not transform it.
     */
    public void setClientSecret(@Nonnull final String clientSecret)
    {
        this.clientSecret = clientSecret;
    }

    @Nullable
    public String getEvents()
    {
        return events;
    }

    public void setEvents(@Nullable final String events)
    {
        this.events = events;
    }
}
