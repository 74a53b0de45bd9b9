/*
 * Holds links to three tuning areas: bulk sync, calculator and resiliency, each under its own
 * relation-name constant. The setters wrap a URI in a Link and add it under that name. The
 * JsonIgnore getters read the URI back by the same name, so each pair must share its constant.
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
public class SystemTuningRoot extends AbstractMediaType {
    /**
     * Media type for this tuning index, separate from the relation names below.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.tuning+json";

    public static final String HW_BULK_SYNC_TUNING = "hw-bulk-sync-tuning";
    public static final String HW_CALCULATOR_TUNING = "hw-calculator-tuning";
    public static final String HW_RESILIENCY_TUNING = "hw-resiliency-tuning";

    /**
     * JsonIgnore keeps Jackson from reading or writing this as a JSON property of its own.
     */
    @JsonIgnore
    public URI getBulkSyncTuningUri() {
        return getUri(HW_BULK_SYNC_TUNING);
    }

    public void setBulkSyncTuningUri(URI uri) {
        addLink(HW_BULK_SYNC_TUNING, new Link(uri));
    }

    @JsonIgnore
    public URI getCalculatorTuningUri() {
        return getUri(HW_CALCULATOR_TUNING);
    }

    public void setCalculatorTuningUri(URI uri) {
        addLink(HW_CALCULATOR_TUNING, new Link(uri));
    }

    @JsonIgnore
    public URI getResiliencyTuningUri() {
        return getUri(HW_RESILIENCY_TUNING);
    }

    public void setResiliencyTuningUri(URI uri) {
        addLink(HW_RESILIENCY_TUNING, new Link(uri));
    }
}
