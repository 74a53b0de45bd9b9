/*
 * Media type carrying a list of CalculatorStatistics for the calculators health status resource.
 * The constructor keeps the caller's list by reference and the getter returns that same list. A
 * null or empty list therefore reaches serialization as given.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.rest.entity.CalculatorStatistics;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CalculatorsStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.health.calculators.status+json";

    @JsonUnwrapped
    private List<CalculatorStatistics> calculatorStatisticsList;

    /**
     * No-argument constructor for JAXB, which leaves the list null.
     */
    private CalculatorsStatus() {
    }

    public CalculatorsStatus(List<CalculatorStatistics> calculatorStatisticsList) {
        this.calculatorStatisticsList = calculatorStatisticsList;
    }

    public List<CalculatorStatistics> getCalculatorStatisticsList() {
        return calculatorStatisticsList;
    }
}
