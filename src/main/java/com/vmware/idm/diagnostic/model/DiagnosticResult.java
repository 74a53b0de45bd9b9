package com.vmware.idm.diagnostic.model;

import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one diagnostic check, or the rollup of several: a name and key, a status, the data
 * points and summaries the check gathered, and the nested results of a rollup. The timestamp is
 * set whenever a status is set, so a result never given a status counts as never updated.
 */
public class DiagnosticResult {

    private String name;
    private String key;
    private DiagnosticStatus status;
    private long lastUpdatedTimestamp;
    private final List<DataPoint> dataPoints = new ArrayList<>();
    private final List<Summary> summaries = new ArrayList<>();
    private final List<DiagnosticResult> diagnosticResults = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DiagnosticStatus getStatus() {
        return status;
    }

    public void setStatus(DiagnosticStatus status) {
        this.status = status;
        this.lastUpdatedTimestamp = System.currentTimeMillis();
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    public void addDataPoint(DataPoint dataPoint) {
        dataPoints.add(dataPoint);
    }

    public List<Summary> getSummaries() {
        return summaries;
    }

    public void addSummary(Summary summary) {
        summaries.add(summary);
    }

    public List<DiagnosticResult> getDiagnosticResults() {
        return diagnosticResults;
    }

    public void addDiagnosticResult(DiagnosticResult diagnosticResult) {
        diagnosticResults.add(diagnosticResult);
    }

    /**
     * Sets this result's status to the most severe status of its nested results (UNKNOWN when it
     * has none), after rolling up each nested result first.
     */
    public void rollupStatus() {
        DiagnosticStatus rolledUp = DiagnosticStatus.UNKNOWN;
        for (DiagnosticResult diagnosticResult : diagnosticResults) {
            if (!diagnosticResult.getDiagnosticResults().isEmpty()) {
                diagnosticResult.rollupStatus();
            }
            rolledUp = DiagnosticStatus.resolveStatus(rolledUp, diagnosticResult.getStatus());
        }
        setStatus(rolledUp);
    }
}
