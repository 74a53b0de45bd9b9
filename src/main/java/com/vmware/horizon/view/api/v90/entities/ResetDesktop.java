/*
 * Root element reset-desktop, used in both directions. The request names the desktop by
 * desktop-cn, and the answer may fill result, error-code, error-message and user-message. All five
 * elements are optional and null fields write nothing, so one class serves both directions.
 * Equality compares all five fields by reflection.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Resets the desktop of the given CN; in the answer, the result and any error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reset-desktop")
public class ResetDesktop {

	/**
	 * required = false only shapes a generated schema; when reading, any missing element simply
	 * leaves its field null, and the same holds for the four below.
	 */
	@XmlElement(name = "desktop-cn", required = false)
	private String desktopCN;

	@XmlElement(name = "result", required = false)
	private String result;

	@XmlElement(name = "error-code", required = false)
	private String errorCode;

	@XmlElement(name = "error-message", required = false)
	private String errorMessage;

	@XmlElement(name = "user-message", required = false)
	private String userMessage;

	public String getDesktopCN() {
		return desktopCN;
	}

	public void setDesktopCN(String desktopCN) {
		this.desktopCN = desktopCN;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Override
	public boolean equals(final Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
