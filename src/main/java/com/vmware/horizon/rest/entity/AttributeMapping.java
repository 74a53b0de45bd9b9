package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class for storing attribute mapping information for SAML response
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributeMapping
{
	
	/**
	 * The three SAML 2.0 attribute name formats accepted by setNameFormat; BASIC is the default.
	 */
	private static final String UNSPECIFIED = "urn:oasis:names:tc:SAML:2.0:attrname-format:unspecified";
	private static final String URI_REFERENCE = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";
	private static final String BASIC = "urn:oasis:names:tc:SAML:2.0:attrname-format:basic";
	
	/**
	 * Attribute name
	 */
	private String name = "";
	
	/**
	 * Name format for attribute
	 */
	private String nameFormat = BASIC;
	
	/**
	 * Attribute value
	 */
	private String value = null;

	/**
	 * @return the name
	 */
	public String getName()
	{
		// Defaults to an empty string, while value defaults to null.
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the nameFormat
	 */
	public String getNameFormat()
	{
		return nameFormat;
	}

	/**
	 * @param nameFormat the nameFormat to set
	 */
	public void setNameFormat(String nameFormat)
	{
		// Any other format is replaced with BASIC rather than rejected, so a custom URN is stored
		// as basic.
		if (!(nameFormat.equals(BASIC) || nameFormat.equals( UNSPECIFIED ) || nameFormat.equals( URI_REFERENCE )))
		{
			nameFormat = BASIC;
		}
		this.nameFormat = nameFormat;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
}
