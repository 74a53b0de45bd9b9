/*
 * Holds the links a client follows to read calculator tuning status and to enable or disable
 * tuning globally, for one tenant or for several tenants. Each setter wraps a URI in a Link and
 * stores it through the inherited addLink under a fixed relation name, and the matching getter
 * reads it back with the inherited getUri under the same name. The getters carry @JsonIgnore, so
 * Jackson does not write the URIs as standalone properties.
 */
package com.vmware.horizon.system.tuning.calculator;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root MediaType for all calculator tuning resources.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CalculatorTuningRoot extends AbstractMediaType {

    /**
     * Content type string that identifies this representation, exposed for callers that declare or
     * match it.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.tuning.calculator+json";

    /**
     * Relation names under which links are stored; a setter and getter pair share one constant,
     * and giving them different constants would make the getter read a different link.
     */
    private static final String HW_CALCULATOR_STATUS = "hw-calculator-tuning";
    private static final String HW_CALCULATOR_DISABLE = "hw-calculator-tuning-disable";
    private static final String HW_CALCULATOR_ENABLE = "hw-calculator-tuning-enable";
    /**
     * The singular tenant relations and the plural tenants relations are distinct keys, so setting
     * one never fills the other.
     */
    private static final String HW_CALCULATOR_DISABLE_TENANT = "hw-calculator-tuning-disable-tenant";
    private static final String HW_CALCULATOR_ENABLE_TENANT = "hw-calculator-tuning-enable-tenant";
    private static final String HW_CALCULATOR_DISABLE_TENANTS = "hw-calculator-tuning-disable-tenants";
    private static final String HW_CALCULATOR_ENABLE_TENANTS = "hw-calculator-tuning-enable-tenants";

    public CalculatorTuningRoot() {
        super();
    }

    @JsonIgnore
    public URI getCalculatorTuningStatusUri() {
        // Returns whatever was stored under this relation by setCalculatorTuningStatusUri or by
        // other code calling addLink with the same name.
        return getUri(HW_CALCULATOR_STATUS);
    }

    public void setCalculatorTuningStatusUri(URI uri) {
        // A new Link object is built on each call around the given URI.
        addLink(HW_CALCULATOR_STATUS, new Link(uri));
    }

    @JsonIgnore
    public URI getDisableCalculatorUri() {
        return getUri(HW_CALCULATOR_DISABLE);
    }

    public void setDisableCalculatorUri(URI uri) {
        addLink(HW_CALCULATOR_DISABLE, new Link(uri));
    }

    @JsonIgnore
    public URI getEnableCalculatorUri() {
        return getUri(HW_CALCULATOR_ENABLE);
    }

    public void setEnableCalculatorUri(URI uri) {
        addLink(HW_CALCULATOR_ENABLE, new Link(uri));
    }

    @JsonIgnore
    public URI getDisableTenantUri() {
        return getUri(HW_CALCULATOR_DISABLE_TENANT);
    }

    public void setDisableTenantUri(URI uri) {
        addLink(HW_CALCULATOR_DISABLE_TENANT, new Link(uri));
    }

    @JsonIgnore
    public URI getEnableTenantUri() {
        return getUri(HW_CALCULATOR_ENABLE_TENANT);
    }

    public void setEnableTenantUri(URI uri) {
        addLink(HW_CALCULATOR_ENABLE_TENANT, new Link(uri));
    }

    @JsonIgnore
    public URI getDisableTenantsUri() {
        return getUri(HW_CALCULATOR_DISABLE_TENANTS);
    }

    public void setDisableTenantsUri(URI uri) {
        addLink(HW_CALCULATOR_DISABLE_TENANTS, new Link(uri));
    }

    @JsonIgnore
    public URI getEnableTenantsUri() {
        return getUri(HW_CALCULATOR_ENABLE_TENANTS);
    }

    public void setEnableTenantsUri(URI uri) {
        addLink(HW_CALCULATOR_ENABLE_TENANTS, new Link(uri));
    }
}
