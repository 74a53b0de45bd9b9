/*
 * Holds run statistics for one named calculator: a run count, a failure count and a last-run
 * millisecond value, each as a bean property.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Run statistics of one entitlement calculator.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalculatorStatistics {

    private String name;
    /**
     * The counters are primitive longs, so a field absent from the input reads as 0 rather than
     * null.
     */
    private long runs;
    private long failures;
    /**
     * Also a primitive long, so an unset value is 0 and cannot be told apart from a stored 0.
     */
    private long lastRunMillies;

    public CalculatorStatistics() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRuns() {
        return runs;
    }

    public void setRuns(long runs) {
        this.runs = runs;
    }

    public long getFailures() {
        return failures;
    }

    public void setFailures(long failures) {
        this.failures = failures;
    }

    public long getLastRunMillies() {
        return lastRunMillies;
    }

    public void setLastRunMillies(long lastRunMillies) {
        this.lastRunMillies = lastRunMillies;
    }

}
