package com.vmware.horizon.catalog.rest.media.language;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the result of an evaluation for a given expression. It can either be a Single result or a List of String values
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes({
			   // The "@class" property carries these names. They equal the fully qualified class
			   // names, so moving or renaming a subtype must keep the name string, or existing
			   // JSON will no longer resolve.
			   @JsonSubTypes.Type(value = SingleEvaluationResult.class, name = "com.vmware.horizon.catalog.rest.media.language.SingleEvaluationResult"),
			   @JsonSubTypes.Type(value = EvaluationResultList.class, name = "com.vmware.horizon.catalog.rest.media.language.EvaluationResultList")
		})
public interface EvaluationResult
{
}
