/*
 * Serializable alert contract: id, timestamp and a WARN or ERROR level.
 */
package com.vmware.horizon.components.calculator.alerts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Jackson records the concrete class in a "type" property so it can rebuild it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "type")
public interface Alert extends Serializable
{
    public enum Level
    {
        WARN, ERROR
    }
    
    String getId();
    long getTimestamp();
    Level getLevel();
    
}
