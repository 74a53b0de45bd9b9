/*
 * Client-specific OAuth2 settings read from JSON with unknown properties ignored; it holds one
 * flag, returnFailureResponse, which is false by default.
 */
package com.norrolio.saas.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2ClientConfiguration {
	
	//all client specific configuration goes here
	
	private boolean returnFailureResponse;

	public boolean isReturnFailureResponse() {
		return returnFailureResponse;
	}

	public void setReturnFailureResponse(boolean returnFailureResponse) {
		this.returnFailureResponse = returnFailureResponse;
	}
	
}
