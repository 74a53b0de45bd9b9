/*
 * Summary of a long running domain resolve task. It pairs the inherited job id, state and message
 * with a DomainSaveStatusSummary as the completed result.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.longrunningjobs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DomainSaveStatusSummary;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * tasks to resolve domain information about different domains.
 */
@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResolveDomainsLongRunningTaskSummary extends DefaultConnectorLongRunningTaskSummary implements ConnectorLongRunningTaskSummary<DomainSaveStatusSummary> {

    /**
     * Null until set; the class-level ignoreUnknown setting makes Jackson skip extra JSON
     * properties instead of failing when it reads this summary.
     */
    private DomainSaveStatusSummary completedResult;

    @Override
    public void setCompletedResult(DomainSaveStatusSummary completedResult) {
        this.completedResult = completedResult;
    }

    @Override
    public DomainSaveStatusSummary getCompletedResult() {
        return this.completedResult;
    }
}
