package com.vmware.horizon.catalog.rest.media.language;

/**
 * Represents the result of an evaluation when a Single String is returned
 */
public class SingleEvaluationResult implements EvaluationResult
{
	private String result;

	/**
	 * Public no-arg constructor for deserialization; result stays null when built this way.
	 */
	public SingleEvaluationResult()
	{
		super();
	}

	/**
	 * Constructor.
	 * @param result single result
	 */
	public SingleEvaluationResult(String result)
	{
		super();

		this.result = result;
	}

	public String getResult()
	{
		return result;
	}
}
