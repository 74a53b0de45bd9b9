/*
 * Collects the desktop CN, result, error code, error message and user message of a desktop reset
 * and copies all five into a new ResetDesktop on build. The constructor is private, so callers
 * start from aResetDesktopBuilder. Fields never set stay null in the built object.
 */
package com.vmware.horizon.view.api.v90.entities.builders;

import com.vmware.horizon.view.api.v90.entities.ResetDesktop;

import org.apache.commons.lang3.builder.Builder;

public class ResetDesktopBuilder implements Builder<ResetDesktop> {

	private String desktopCN;
	private String result;

	private String errorCode;
	private String errorMessage;
	private String userMessage;

	private ResetDesktopBuilder() {}

	public static ResetDesktopBuilder aResetDesktopBuilder() {
		return new ResetDesktopBuilder();
	}

	public ResetDesktopBuilder withDesktopCN(String desktopCN) {
		this.desktopCN = desktopCN;
		return this;
	}

	public ResetDesktopBuilder withResult(String result) {
		this.result = result;
		return this;
	}

	public ResetDesktopBuilder withErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public ResetDesktopBuilder withErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public ResetDesktopBuilder withUserMessage(String userMessage) {
		this.userMessage = userMessage;
		return this;
	}

	@Override
	public ResetDesktop build() {
		// Each build returns a separate ResetDesktop reflecting the builder's state at that
		// moment, so reusing the builder does not change earlier results.
		ResetDesktop resetDesktop = new ResetDesktop();
		resetDesktop.setDesktopCN(this.desktopCN);
		resetDesktop.setErrorCode(this.errorCode);
		resetDesktop.setErrorMessage(this.errorMessage);
		resetDesktop.setResult(this.result);
		resetDesktop.setUserMessage(this.userMessage);
		return resetDesktop;
	}
}
