/*
 * Marker type for one expression's evaluation outcome, which is either a single string
 * (SingleEvaluationResult) or a list of strings (EvaluationResultList).
 */
package com.vmware.horizon.restapi.manager.media.language;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.horizon-vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.horizon-vendor.example/hws/v2.0")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@JsonSubTypes(value = { @JsonSubTypes.Type(value = SingleEvaluationResult.class, name = "SingleEvaluationResult"),
    @JsonSubTypes.Type(value = EvaluationResultList.class, name = "EvaluationResultList") })
public interface EvaluationResult {

}
