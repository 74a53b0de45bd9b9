/*
 * IdentityProvider subclass with no fields of its own, so only its runtime type sets it apart from
 * other providers.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The service's own identity provider (profile "Horizon").
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class InternalIdentityProvider extends IdentityProvider {


    public InternalIdentityProvider() {
    }

}
