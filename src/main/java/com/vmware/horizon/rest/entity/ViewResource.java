/*
 * Adds View pool and launch data to Application: external id, pool name, type and source,
 * supported client types, default launch client, reset flag and pod guid/broker pairs. Being
 * abstract, it is only used through concrete subclasses, and unknown JSON properties are ignored
 * when reading.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A View desktop pool or application as the catalog carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ViewResource extends Application {

    private String externalId;
    private String poolName;
    private String poolType;
    private String poolSource;
    /**
     * Null until set, and the setter keeps the caller's list by reference, so later changes to
     * that list show here.
     */
    private List<String> clientTypes;
    private String defaultLaunchClient;
    /**
     * Primitive, so it reads false when never set or absent from the input.
     */
    private boolean resetAllowed;
    /**
     * Like clientTypes, kept by reference and null until set.
     */
    private List<ViewPodGuidBrokerPair> podGuidBrokerPairs;

    /**
     * Implicitly calls the no-argument constructor of Application; every field here keeps its
     * default, null or false, until a setter runs.
     */
    public ViewResource() {
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }

    public String getPoolSource() {
        return poolSource;
    }

    public void setPoolSource(String poolSource) {
        this.poolSource = poolSource;
    }

    public List<String> getClientTypes() {
        return clientTypes;
    }

    public void setClientTypes(List<String> clientTypes) {
        this.clientTypes = clientTypes;
    }

    public String getDefaultLaunchClient() {
        return defaultLaunchClient;
    }

    public void setDefaultLaunchClient(String defaultLaunchClient) {
        this.defaultLaunchClient = defaultLaunchClient;
    }

    public boolean isResetAllowed() {
        return resetAllowed;
    }

    public void setResetAllowed(boolean resetAllowed) {
        this.resetAllowed = resetAllowed;
    }

    public List<ViewPodGuidBrokerPair> getPodGuidBrokerPairs() {
        return podGuidBrokerPairs;
    }

    public void setPodGuidBrokerPairs(List<ViewPodGuidBrokerPair> podGuidBrokerPairs) {
        this.podGuidBrokerPairs = podGuidBrokerPairs;
    }

}
