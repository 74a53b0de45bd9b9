/*
 * Wraps a CalculatorTuningStatusTO so it can be returned as a media type with its own content
 * type. The no-argument constructor leaves the wrapped object null, while the other stores the
 * given one, and there is no setter.
 */
package com.vmware.horizon.system.tuning.calculator;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.system.CalculatorTuningStatusTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the status of calculator tuning.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CalculatorTuningStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.calculator.tuning.status+json";

    // The transfer object's fields are serialized inline in the JSON output.
    @JsonUnwrapped
    private CalculatorTuningStatusTO calculatorTuningStatusTO;

    public CalculatorTuningStatus() {
        super();
    }

    /**
     * Keeps the passed reference itself, so the getter returns that same object and later changes
     * to it show through.
     */
    public CalculatorTuningStatus(CalculatorTuningStatusTO calculatorTuningStatusTO) {
        super();
        this.calculatorTuningStatusTO = calculatorTuningStatusTO;
    }

    public CalculatorTuningStatusTO getCalculatorTuningStatusTO() {
        return calculatorTuningStatusTO;
    }
}
