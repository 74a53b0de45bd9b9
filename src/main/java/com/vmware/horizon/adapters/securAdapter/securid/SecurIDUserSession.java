package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.base.Preconditions;
import com.rsa.authagent.authapi.AuthSession;

import javax.annotation.Nonnull;

/**
 * Cache/manage user session data from RSA SecurID Access authentication,
 * store authentication session and result objects.
 */
public final class SecurIDUserSession {

	// record result of latest user authentication
	private final SecurIDResult securIDResult;
    // reference to RSA SecurID session requiring additional code
	private final AuthSession authSession;
    // time stamp to manage user sessions
	private final long createdTime;

	/**
	 * Construct a user session object with supplied SDK session
	 * @param result
	 * @param authSession
	 */
	public SecurIDUserSession(@Nonnull SecurIDResult result, AuthSession authSession) {
		// A result is required, but the SDK session may be null.
		Preconditions.checkNotNull(result);
		this.securIDResult = result;
		this.authSession = authSession;
		// The age checked by cleanupOldSessions starts here. A fresh object added for the same
		// user restarts the clock.
		this.createdTime = System.currentTimeMillis();
	}

	public SecurIDResult getResult() {
		return securIDResult;
	}

    public AuthSession getAuthSession() { return authSession; }

	public long getCreatedTime() {
		return createdTime;
	}
}
