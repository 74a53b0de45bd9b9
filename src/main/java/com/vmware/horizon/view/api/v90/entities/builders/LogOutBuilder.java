/*
 * Creates a LogOut carrying a single result string, null when withResult was never called;
 * instances come from the static factory because the constructor is private.
 */
package com.vmware.horizon.view.api.v90.entities.builders;

import com.vmware.horizon.view.api.v90.entities.LogOut;

import org.apache.commons.lang3.builder.Builder;

public class LogOutBuilder implements Builder<LogOut> {

	private String result;

	private LogOutBuilder() {
	}

	public static LogOutBuilder aLogOutBuilder() {
		return new LogOutBuilder();
	}

	public LogOutBuilder withResult(String result) {
		this.result = result;
		return this;
	}

	@Override
	public LogOut build() {
		LogOut logOut = new LogOut();
		logOut.setResult(this.result);
		return logOut;
	}
}
