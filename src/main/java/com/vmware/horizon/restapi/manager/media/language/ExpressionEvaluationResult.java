/*
 * Media type body that maps each string key to its evaluation outcome, single or list; the map
 * passed to the constructor is kept and returned as is.
 */
package com.vmware.horizon.restapi.manager.media.language;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.horizon-vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.horizon-vendor.example/hws/v2.0")
public class ExpressionEvaluationResult extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.expressions.evaluation.result+json";

    /**
     * Each value is serialized with its class name, following the type info on EvaluationResult,
     * so a reader can tell single results from list results.
     */
    private Map<String, EvaluationResult> evaluationResult;

    public ExpressionEvaluationResult() {
    }

    public ExpressionEvaluationResult(Map<String, EvaluationResult> evaluationResult) {
        this.evaluationResult = evaluationResult;
    }

    public Map<String, EvaluationResult> getEvaluationResult() {
        return evaluationResult;
    }
}
