package com.vmware.horizon.catalog.rest.media.language;

import java.util.List;

/**
 * Represents the result of an evaluation when a list of String is returned
 */
public class EvaluationResultList implements EvaluationResult
{
	private List<String> result;

	/**
	 * Public no-arg constructor for deserialization; result stays null when built this way.
	 */
	public EvaluationResultList()
	{
		super();
	}

	/**
	 * Constructor.
	 * @param result list of results
	 */
	public EvaluationResultList(List<String> result)
	{
		super();

		this.result = result;
	}

	public List<String> getResult()
	{
		return result;
	}
}
