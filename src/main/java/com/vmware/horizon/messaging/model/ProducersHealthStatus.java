/*
 * Holds producer health as a count, a map of PublisherHealthStatus entries keyed by name, and an
 * overall allOK flag, set together by the public constructor and only read afterwards.
 */
package com.vmware.horizon.messaging.model;

import com.vmware.horizon.messaging.provider.model.PublisherHealthStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProducersHealthStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private int count = 0;
    private Map<String, PublisherHealthStatus> producerStatus = new HashMap<>();
    private boolean allOK;

    /**
     * Leaves count at zero, an empty map and allOK false.
     */
    private ProducersHealthStatus() {}

    public ProducersHealthStatus(int count, 
            Map<String, PublisherHealthStatus> producerStatus, boolean allOK) {
        super();
        this.count = count;
        // Stores the caller's map itself, so changes to it stay visible through getProducerStatus.
        this.producerStatus = producerStatus;
        this.allOK = allOK;
    }

    public int getCount() {
        return count;
    }

    public Map<String, PublisherHealthStatus> getProducerStatus() {
        return producerStatus;
    }

    public boolean isAllOK() {
        return allOK;
    }
}
