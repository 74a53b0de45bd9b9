/*
 * Gathers one host's messaging health: a host name, a status text, and the producer and consumer
 * summaries. Built with no arguments, it starts with host "unknown", the message of
 * MessagingState.UNKNOWN, and empty summaries with zero counts and allOK true. Only host and
 * status can change later, through their setters.
 */
package com.vmware.horizon.messaging.model;

import com.vmware.horizon.messaging.provider.model.MessagingState;

import java.io.Serializable;
import java.util.HashMap;

public class MessagingHealthStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private String host = "unknown";
    private String status = MessagingState.UNKNOWN.getMessage();

    /**
     * Both default summaries report allOK true with no entries, so a status built without data
     * shows no failing producer or consumer.
     */
    private ProducersHealthStatus producersHealthStatus = new ProducersHealthStatus(0, new HashMap<>(0), true);
    private ConsumersHealthStatus consumersHealthStatus = new ConsumersHealthStatus(0, new HashMap<>(0), true);

    public MessagingHealthStatus() {}
    public MessagingHealthStatus(String host, 
                 String status, 
                 ProducersHealthStatus producersHealthStatus, 
                 ConsumersHealthStatus consumersHealthStatus) {
        // Arguments are stored unchecked, so a null summary replaces the empty default.
        this.host=host;
        this.status=status;
        this.producersHealthStatus=producersHealthStatus;
        this.consumersHealthStatus=consumersHealthStatus;
    }
    
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public ProducersHealthStatus getProducersHealthStatus() {
        return producersHealthStatus;
    }
    public ConsumersHealthStatus getConsumersHealthStatus() {
        return consumersHealthStatus;
    }
}
