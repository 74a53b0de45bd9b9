package com.norrolio.saas.persist.ds.hibernate.entity;

import com.vmware.vidm.audit.annotations.OrganizationId;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.SequenceGenerator;

/**
 * A template for OAuth2 clients of an app: the organization, the app's product id, the service
 * provider it belongs to and the template itself as JSON.
 */
@Entity
@SequenceGenerator(name = "idgen", sequenceName = "OAuth2AppTemplateDb_id_seq")
public class OAuth2AppTemplateDb extends TimeStampedRecordBase {

    private static final long serialVersionUID = 1L;

    private Integer idOrganization;
    private String appProductId;
    private UUID serviceProviderEntityId;
    @Column(columnDefinition = "TEXT")
    private String strData;

    @OrganizationId
    public Integer getidOrganization() {
        return idOrganization;
    }

    public String getAppProductId() {
        return appProductId;
    }

    public UUID getServiceProviderEntityId() {
        return serviceProviderEntityId;
    }

    public String getstrData() {
        return strData;
    }
}
