/*
 * Entry-point resource for the system area, carrying one named link each for health, heartbeat,
 * all-OK check, calculators, cluster instances, config, SMTP config, on-prem flag, tuning, locale
 * resolution, decision hub config and mobile flow config. Each area has a relation-name constant,
 * a setter that wraps a URI in a new Link stored under that name, and a JsonIgnore getter that
 * reads the URI back by the same name. The class adds no fields of its own; all of its data goes
 * through the inherited getUri and addLink.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SystemRoot extends AbstractMediaType {

    /**
     * Media type string that identifies this representation; it is not a link relation name.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system+json";
    /**
     * Relation names used as link keys; changing a value changes the key under which a link is
     * both stored and looked up.
     */
    public static final String HW_SYSTEM_HEALTH = "hw-system-health";
    public static final String HW_SYSTEM_ALLOK = "hw-system-allOk";
    public static final String HW_SYSTEM_HEARTBEAT = "hw-system-heartbeat";
    public static final String HW_SYSTEM_CALCULATORS = "hw-system-calculators";
    public static final String HW_SYSTEM_CLUSTER_INSTANCES = "hw-system-cluster-instances";
    public static final String HW_SYSTEM_CONFIG = "hw-system-config";
    public static final String HW_SYSTEM_CONFIG_SMTP = "hw-system-config-smtp";
    public static final String HW_SYSTEM_CONFIG_IS_ON_PREM = "hw-system-config-is-on-prem";
    public static final String HW_SYSTEM_TUNING = "hw-system-tuning";
    public static final String HW_LOCALE_RESOLUTION = "hw-system-locale-resolution";
    /**
     * Its value is hw-decision-hub-config, and the decision hub getter and setter both refer to
     * this constant.
     */
    public static final String HW_DECISION_HUN_CONFIG = "hw-decision-hub-config";
    public static final String HW_MOBILE_FLOW_CONFIG = "hw-mobile-flow-config";


    /**
     * JsonIgnore keeps Jackson from reading or writing this getter as a separate JSON property;
     * the URI is read only by relation name through getUri.
     */
    @JsonIgnore
    public URI getSystemHealthUri() {
        return getUri(HW_SYSTEM_HEALTH);
    }

    /**
     * Wraps the URI in a new Link under HW_SYSTEM_HEALTH, the same name that getSystemHealthUri
     * looks up.
     */
    public void setSystemHealthUri(URI uri) {
        addLink(HW_SYSTEM_HEALTH, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemHeartbeatUri() {
        return getUri(HW_SYSTEM_HEARTBEAT);
    }

    public void setSystemHeartbeatUri(URI uri) {
        addLink(HW_SYSTEM_HEARTBEAT, new Link(uri));
    }

    /**
     * The all-OK pair uses HW_SYSTEM_ALLOK, whose value keeps a capital O and K.
     */
    @JsonIgnore
    public URI getSystemAllOkUri() {
        return getUri(HW_SYSTEM_ALLOK);
    }

    public void setSystemAllOkUri(URI uri) {
        addLink(HW_SYSTEM_ALLOK, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemCalculatorsUri() {
        return getUri(HW_SYSTEM_CALCULATORS);
    }

    public void setSystemCalculatorsUri(URI uri) {
        addLink(HW_SYSTEM_CALCULATORS, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemClusterInstancesUri() {
        return getUri(HW_SYSTEM_CLUSTER_INSTANCES);
    }

    public void setSystemClusterInstancesUri(URI uri) {
        addLink(HW_SYSTEM_CLUSTER_INSTANCES, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemConfigUri() {
        return getUri(HW_SYSTEM_CONFIG);
    }

    public void setSystemConfigUri(URI uri) {
        addLink(HW_SYSTEM_CONFIG, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemConfigSmtpUri() {
        return getUri(HW_SYSTEM_CONFIG_SMTP);
    }

    public void setSystemConfigSmtpUri(URI uri) {
        addLink(HW_SYSTEM_CONFIG_SMTP, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemConfigIsOnPremUri() {
        return getUri(HW_SYSTEM_CONFIG_IS_ON_PREM);
    }

    public void setSystemConfigIsOnPremUri(URI uri) {
        addLink(HW_SYSTEM_CONFIG_IS_ON_PREM, new Link(uri));
    }

    @JsonIgnore
    public URI getSystemTuningUri() {
        return getUri(HW_SYSTEM_TUNING);
    }

    public void setSystemTuningUri(URI uri) {
        addLink(HW_SYSTEM_TUNING, new Link(uri));
    }

    @JsonIgnore
    public URI getLocaleResolutionUri() {
        return getUri(HW_LOCALE_RESOLUTION);
    }

    public void setLocaleResolutionUri(URI uri) {
        addLink(HW_LOCALE_RESOLUTION, new Link(uri));
    }

    @JsonIgnore
    public URI getDecisionHubConfigUri() {
        return getUri(HW_DECISION_HUN_CONFIG);
    }

    public void setDecisionHubConfigUri(URI uri) {
        addLink(HW_DECISION_HUN_CONFIG, new Link(uri));
    }

    @JsonIgnore
    public URI getMobileFlowConfigUri() {
        return getUri(HW_MOBILE_FLOW_CONFIG);
    }

    /**
     * getMobileFlowConfigUri reads back what this stores under HW_MOBILE_FLOW_CONFIG.
     */
    public void setMobileFlowConfigUri(URI uri) {
        addLink(HW_MOBILE_FLOW_CONFIG, new Link(uri));
    }
}
