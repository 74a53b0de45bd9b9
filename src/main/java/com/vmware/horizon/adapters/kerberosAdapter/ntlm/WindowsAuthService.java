package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.vmware.horizon.adapters.kerberosAdapter.ContinueNeededException;

import javax.servlet.http.HttpSession;

/**
 * Per-client negotiation state lives in the given session. A ContinueNeededException carries the
 * reply token, and the client's next token must arrive with the same session.
 */
public interface WindowsAuthService {

	/**
	 * Stored in Base64 form, so it can only match the still-encoded header value.
	 */
	String NTLM_TOKEN_PREFIX  = "TlRMTVNT";

	/**
	 * Methods to authenticate the user by the authorization token received in the authWithoutNego parameter.
	 * Returns the authenticated user's username.
	 *
	 * @param authWithoutNego authorization header received from the user in a Base64 encoded SPNEGO token.
	 * @param session HttpSession object associated with user. Must not be null.
	 * @return Username of the authenticated user
	 * @throws NegotiationException when negotiation failed
	 * @throws ContinueNeededException when we need to continue authentication process with user
	 */
	String getAuthenticatedUsername(String authWithoutNego, HttpSession session)
			throws NegotiationException, ContinueNeededException;

	/**
	 * Methods to authenticate the user by the authorization token received in the authWithoutNego parameter.
	 * Returns the authenticated user's UserPrincipalName.
	 *
	 * @param authWithoutNego authorization header received from the user in a Base64 encoded SPNEGO token.
	 * @param session HttpSession object associated with user. Must not be null.
	 * @return UPN of the authenticated user
	 * @throws NegotiationException when negotiation failed
	 * @throws ContinueNeededException when we need to continue authentication process with user
	 */
	String getAuthenticatedUserPrincipalName(String authWithoutNego, HttpSession session)
			throws NegotiationException, ContinueNeededException;
}
