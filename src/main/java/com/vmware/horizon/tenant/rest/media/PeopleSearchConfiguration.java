/*
 * Wraps a PeopleSearchConfigurationTO as a JAX-RS media object and flattens the wrapped object's
 * properties into its own JSON through @JsonUnwrapped.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.PeopleSearchConfigurationTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAX-RS wrapper for PeopleSearch configuration.
 *
 * @see PeopleSearchConfigurationTO
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class PeopleSearchConfiguration extends AbstractMediaType {
    /**
     * The two literals form one media type that ends in '.tenants.tenant.ps.configuration+json'.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.ps" +
            ".configuration+json";

    @JsonUnwrapped
    private PeopleSearchConfigurationTO peopleSearchConfigurationTO;

    /**
     * Public no-arg constructor that leaves the wrapped configuration null; the getter returns
     * null until something populates the field.
     */
    public PeopleSearchConfiguration() {
    }

    public PeopleSearchConfiguration(PeopleSearchConfigurationTO peopleSearchConfigurationTO) {
        this.peopleSearchConfigurationTO = peopleSearchConfigurationTO;
    }

    public PeopleSearchConfigurationTO getPeopleSearchConfigurationTO() {
        return peopleSearchConfigurationTO;
    }
}
