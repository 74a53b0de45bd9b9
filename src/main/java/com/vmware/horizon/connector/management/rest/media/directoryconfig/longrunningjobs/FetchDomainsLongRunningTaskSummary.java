/*
 * Summary of a long running domain fetch. The job id, state and message come from the base class,
 * and the fetched Domains are held here as the completed result.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.longrunningjobs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.Domains;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * tasks to fetch domain information about different domains.
 */
@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FetchDomainsLongRunningTaskSummary extends DefaultConnectorLongRunningTaskSummary implements ConnectorLongRunningTaskSummary<Domains> {

    /**
     * Stays null until setCompletedResult is called; because of the class-level ignoreUnknown
     * setting, unknown JSON properties are skipped on input.
     */
    private Domains completedResult;

    @Override
    public void setCompletedResult(Domains completedResult) {
        this.completedResult = completedResult;
    }

    @Override
    public Domains getCompletedResult() {
        return this.completedResult;
    }
}
