/*
 * Authenticates HTTP clients by feeding each decoded Authorization token into a negotiation
 * context kept per session and built by a lazily created native factory. Both public methods
 * delegate to one synchronized routine and differ only in how they render the user. A
 * ContinueNeededException leaves the context in the session for the next token, while success or a
 * NegotiationException disposes it and removes the attribute.
 */
package com.vmware.horizon.adapters.kerberosAdapter.ntlm;

import com.vmware.horizon.adapters.kerberosAdapter.ContinueNeededException;

import javax.annotation.Nonnull;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation for pass through authentication with NTLM
 */
public class WindowsAuthServiceImpl implements WindowsAuthService {

	private static final Logger logger = LoggerFactory.getLogger(WindowsAuthServiceImpl.class);
	static final String NATIVE_LIBRARY = "/opt/likewise/lib64/libgssapi_krb5.so";
	private NegotiationContextFactory contextFactory;
	/**
	 * Session attribute key under which an unfinished negotiation context is kept between HTTP
	 * requests.
	 */
	private static String NEGOTIATION_CONTEXT = "NEGOTIATION_CONTEXT";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAuthenticatedUsername(String authWithoutNego, HttpSession session)
			throws NegotiationException, ContinueNeededException {
		return getAuthenticatedUser(session, authWithoutNego).getUsername();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAuthenticatedUserPrincipalName(String authWithoutNego, HttpSession session)
			throws NegotiationException, ContinueNeededException {
		return getAuthenticatedUser(session, authWithoutNego).toUpn();
	}

	/**
	 * Synchronized on this instance, so the lazy factory creation in loadLibrary and every
	 * negotiation step run one at a time across all sessions.
	 */
	@Nonnull
	private synchronized NegotiationResult.UserId getAuthenticatedUser(HttpSession session, String authWithoutNego)
			throws NegotiationException, ContinueNeededException {
		byte[] ticket;
		ticket = Base64.decodeBase64(authWithoutNego);
		loadLibrary();
		NegotiationContext negotiationContext = (NegotiationContext) session.getAttribute(NEGOTIATION_CONTEXT);

		if (negotiationContext == null) {
			// Creating a context acquires acceptor credentials for the host service name, so it
			// happens only when the session holds none yet.
			negotiationContext = contextFactory.create();
			session.setAttribute(NEGOTIATION_CONTEXT, negotiationContext);
		}
		try {
			NegotiationResult result = negotiationContext.negotiate(ticket);
			NegotiationResult.UserId userId = result.getAuthenticatedUser();
			// A completed round without a user still ends the exchange; throwing here routes it
			// through the catch below so the context is disposed.
			if (userId == null) {
				throw new NegotiationException("Negotiation completed without an authenticated user");
			}
			clearSessionData(session, negotiationContext);
			logger.info("Authenticated username: " + userId.getUsername());
			return userId;
		} catch (NegotiationException e) {
			logger.warn("Could not authenticate a user. Clearing session attributes");
			clearSessionData(session, negotiationContext);
			throw e;
		}
	}

	private void clearSessionData(HttpSession session, NegotiationContext negotiationContext) {
		negotiationContext.dispose();
		session.removeAttribute(NEGOTIATION_CONTEXT);
	}

	private void loadLibrary() throws NegotiationException {
		if (contextFactory == null) {
			try {
				contextFactory = new NativeNegotiationContextFactory(NATIVE_LIBRARY);
			} catch (UnsatisfiedLinkError error) {
				throw new NegotiationException("Could not load native library: " + error.getMessage());
			}
		}
	}
}
