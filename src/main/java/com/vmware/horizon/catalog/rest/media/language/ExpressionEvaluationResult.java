package com.vmware.horizon.catalog.rest.media.language;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a map of Expression , evaluated result. A evaluated result can be either
 * a single string or a list of string. @See {@link EvaluationResult}
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ExpressionEvaluationResult extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.expressions.evaluation.result+json";

	// Map of Expression : evaluated result
	private Map<String, EvaluationResult> evaluationResult;

	/**
	 * Public no-arg constructor; the map stays null when built this way.
	 */
	public ExpressionEvaluationResult()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param evaluationResult Map of Expression : evaluated result
	 */
	public ExpressionEvaluationResult(Map<String, EvaluationResult> evaluationResult)
	{
		super();
		// Keys are expression strings. Each value is either a SingleEvaluationResult or an
		// EvaluationResultList, told apart in JSON by the "@class" property. The map is stored as
		// given.
		this.evaluationResult = evaluationResult;
	}

	public Map<String, EvaluationResult> getEvaluationResult()
	{
		return evaluationResult;
	}
}
