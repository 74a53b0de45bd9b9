/*
 * Reports a desktop reset outcome as RESULT OK or ERROR, plus an error message; both can be
 * changed through setters.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Result of reset desktop operation.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResetDesktopResult extends AbstractMediaType
{

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.resetdesktop+json";

	public enum RESULT
	{
		OK, ERROR
	}

	private RESULT result;
	private String errorMessage;

	public RESULT getResult()
	{
		return result;
	}

	public void setResult(RESULT result)
	{
		this.result = result;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * A new result starts as OK with a null message, so reporting a failure needs
	 * setResult(ERROR); setting only the message leaves the result OK.
	 */
	public ResetDesktopResult()
	{
		this.result = RESULT.OK;
	}
}
