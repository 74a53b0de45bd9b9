/*
 * Holds a snapshot of consumer health: a count, a map of SubscriberHealthStatus entries keyed by
 * name, and an overall allOK flag, all set together by the public constructor and only read
 * afterwards.
 */
package com.vmware.horizon.messaging.model;

import com.vmware.horizon.messaging.provider.model.SubscriberHealthStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Representation of consumers health status
 *  
 */
public class ConsumersHealthStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private int count;
    private Map<String, SubscriberHealthStatus> consumerStatus = new HashMap<>();
    private boolean allOK;

    /**
     * Leaves count at zero, an empty map and allOK false.
     */
    private ConsumersHealthStatus() {}

    public ConsumersHealthStatus(int count, 
            Map<String, SubscriberHealthStatus> consumerStatus, boolean allOK) {
        super();
        this.count = count;
        // The caller's map is stored itself, not copied, so later changes to it show through
        // getConsumerStatus.
        this.consumerStatus = consumerStatus;
        this.allOK = allOK;
    }

    public int getCount() {
        return count;
    }

    public Map<String, SubscriberHealthStatus> getConsumerStatus() {
        return consumerStatus;
    }

    public boolean isAllOK() {
        return allOK;
    }

}
