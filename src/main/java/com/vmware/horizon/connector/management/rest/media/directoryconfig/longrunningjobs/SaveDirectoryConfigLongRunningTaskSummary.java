/*
 * Summary of a long running save of directory configuration, whose completed result is a single
 * Boolean next to the inherited job id, state and message.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.longrunningjobs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * tasks to save domain configuration information about different domains.
 */
@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveDirectoryConfigLongRunningTaskSummary extends DefaultConnectorLongRunningTaskSummary implements ConnectorLongRunningTaskSummary<Boolean> {

    /**
     * A boxed Boolean, so it can be null as well as true or false, and it stays null until
     * setCompletedResult runs.
     */
    private Boolean completedResult;

    @Override
    public void setCompletedResult(Boolean completedResult) {
        this.completedResult = completedResult;
    }

    @Override
    public Boolean getCompletedResult() {
        return this.completedResult;
    }
}
