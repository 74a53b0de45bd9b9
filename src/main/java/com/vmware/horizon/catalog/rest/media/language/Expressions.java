/*
 * Holds a list of expression strings under its own MEDIA_TYPE_NAME. The public constructor keeps
 * the caller's list reference and getExpressions returns that same reference, so a change made to
 * the list through either side shows in the other.
 */
package com.vmware.horizon.catalog.rest.media.language;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a List of Expressions
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class Expressions extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.expressions+json";

	private List<String> expressions;

	@SuppressWarnings("unused")
	private Expressions()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param expressions List of String
	 */
	public Expressions(List<String> expressions)
	{
		super();
		this.expressions = expressions;
	}

	public List<String> getExpressions()
	{
		return expressions;
	}
}
