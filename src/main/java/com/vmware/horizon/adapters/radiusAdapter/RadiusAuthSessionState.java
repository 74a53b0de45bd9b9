/*
 * Tracks one user's RADIUS session while this object sits in an HTTP session, and sends RADIUS
 * accounting START and STOP messages for it. startAccounting records the start time, marks the
 * session open and sends START through accounting(), which asks the shared server manager for the
 * active server and, on timeout, switches servers and retries, for at most two tries. When the
 * servlet container unbinds this object while the session is open, sessionStopped marks it closed
 * and, if START succeeded, sends STOP at most once with the elapsed seconds. STOP reuses the
 * accounting session id and admin configuration map stored at start.
 */
package com.vmware.horizon.adapters.radiusAdapter;

import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusAccountingAction;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusAuthState;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponse;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerConfig;
import com.vmware.horizon.adapters.radiusAdapter.services.RadiusServerServices;
import com.vmware.horizon.adapters.radiusAdapter.services.impl.RadiusClientImpl;
import com.vmware.horizon.adapters.radiusAdapter.services.impl.RadiusServerServicesManagerImpl;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Radius authentication session state class.
 */

public class RadiusAuthSessionState implements HttpSessionBindingListener {
    private static final Logger logger = LoggerFactory
            .getLogger(RadiusAuthSessionState.class);

    public static final String RADIUS_AUTH_SESSION_STATE = "radius.RadiusAuthSessionState";

    /**
     * Set only from the START result in startAccounting; sessionStopped sends STOP only when this
     * is true, so a failed START never produces a STOP.
     */
    private boolean accountingStartSent = false;

    /**
     * Caps tries per accounting() call; every loop pass counts, whatever its outcome, so a START
     * or STOP is sent at most twice.
     */
    private static final int MAX_SERVERS_USED = 2;

    /**
     * Milliseconds since the epoch, set by startAccounting; zero means never started, which makes
     * sessionDuration return 0 and skips the close log.
     */
    private long sessionStart = 0;

    /**
     * Makes sure stopAccounting runs at most once, even if sessionStopped is entered by more than
     * one thread.
     */
    private final AtomicBoolean accountingStopAttempted = new AtomicBoolean(
            false);

    private volatile String username = null;

    private volatile Long accountingSessionId = null;
    
    /**
     * valueUnbound acts only when this is SESSION_OPEN, so a session that never reached
     * startAccounting sends no accounting on unbind.
     */
    private volatile RadiusAuthState state = RadiusAuthState.PLEASE_LOGON;

    /**
     * Admin-entered server settings, passed to switchActiveServerConfiguration when a server times
     * out.
     */
    private Map<String, String> radiusServerConfigurationByAdmin = null;

    public Map<String, String> getRadiusServerConfigurationByAdmin() {
        return radiusServerConfigurationByAdmin;
    }

    public void setRadiusServerConfigurationByAdmin(
            Map<String, String> radiusServerConfigurationByAdmin) {
        this.radiusServerConfigurationByAdmin = radiusServerConfigurationByAdmin;
    }

    public Long getAccountingSessionId() {
        return accountingSessionId;
    }

    public void setAccountingSessionId(Long accountingSessionId) {
        this.accountingSessionId = accountingSessionId;
    }

    public RadiusAuthState getState() {
        return state;
    }

    public void setState(RadiusAuthState state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    
    public void valueBound(HttpSessionBindingEvent se) {
        if (logger.isDebugEnabled()) {
            logger.debug("RADIUS bound, username: "
                    + (null != username ? username : "N/A"));
        }
    }

    /**
     * The servlet container calls this when the object is removed from its HTTP session, including
     * when the session is invalidated.
     */
    public void valueUnbound(HttpSessionBindingEvent se) {
        if (logger.isDebugEnabled()) {
            logger.debug("RADIUS unbound, username: "
                    + (null != username ? username : "N/A"));
        }
        if (RadiusAuthState.SESSION_OPEN == state) {
            sessionStopped();
        }

    }

    private void sessionStopped() {
        if (0 != sessionStart && logger.isDebugEnabled()) {
            logger.debug("Session closed for user "
                    + (null != username ? username : "UNKNOWN USER")
                    + ", duration " + sessionDuration() + " seconds");
        }
        synchronized (this) {
            state = RadiusAuthState.SESSION_CLOSED;
        }
        if (accountingStartSent) {
            if (accountingStopAttempted.compareAndSet(false, true)) {
                stopAccounting();
            }
        }
    }

    /**
     * The username field is not set here; stopAccounting reads getUsername(), so setUsername must
     * be called separately or STOP carries the realm form of a null name.
     */
    public void startAccounting(String userName, Long accountingSessionId,
            Map<String, String> radiusServerConfigurationByAdmin) {

        sessionStart = System.currentTimeMillis();
        // The state is opened before START is sent, so a later unbind always marks the session
        // closed, even if START failed.
        state = RadiusAuthState.SESSION_OPEN;

        RadiusServerServices radiusServerServicesManager = radiusServerServicesInstance();

        RadiusServerConfig activeRadius = radiusServerServicesManager
                .getActiveServerConfigToUseForLogin();

        setAccountingSessionId(accountingSessionId);
        setRadiusServerConfigurationByAdmin(radiusServerConfigurationByAdmin);

        // Connection time is 0 for START; the realm prefix and suffix come from the server active
        // at this moment.
        accountingStartSent = accounting(RadiusAccountingAction.START,
                activeRadius.getRealmUsername(userName), accountingSessionId,
                0, radiusServerConfigurationByAdmin);

        if (!accountingStartSent) {
            logger.error("RADIUS start accounting failed for user" + userName);
        }
    }    

    /**
     * Sends one accounting message, returning true only on an ACCT_OK reply; a TIMEOUT reply
     * switches the shared active server before the next try.
     */
    protected boolean accounting(RadiusAccountingAction action, String username,
            Long accountingSessionId, int connectionTime,
            Map<String, String> radiusServerConfigurationByAdmin) {
        if (logger.isDebugEnabled()) {
            logger.debug("Accounting: " + action + ", user: " + username
                    + ", acct session id:" + accountingSessionId
                    + ", duration: " + connectionTime);
        }

        RadiusServerServices radiusServerServicesManager = radiusServerServicesInstance();

        boolean success = false;
        // Incremented before the client call, so a thrown RadiusException also uses up one of the
        // MAX_SERVERS_USED tries.
        int serversUsed = 0;

        do {
            if (logger.isDebugEnabled()) {
                logger.debug("RADIUS authentication attempt #" + serversUsed);
            }

            // Read on every pass, so after a TIMEOUT switch the second try goes to the newly
            // active server.
            RadiusServerConfig activeRadius = radiusServerServicesManager
                    .getActiveServerConfigToUseForLogin();

            try {
                RadiusClientImpl radiusClient = getRadiusClientImplInstance();

                serversUsed++;

                RadiusResponse result = radiusClient.accounting(activeRadius,
                        action, username, accountingSessionId, connectionTime);

                if (logger.isDebugEnabled()) {
                    logger.debug(Integer.toString(
                            result.getConnectionAttempts())
                            + " connection attempts to "
                            + activeRadius.getHostname());
                }
                
                // Only ACCT_OK ends the loop early; FAILED and unexpected types retry against the
                // same server, because no switch is made.
                switch (result.getType()) {
                case ACCT_OK:
                    if (logger.isDebugEnabled()) {
                        logger.debug("Accounting OK response for user "
                                + username + ", type: " + action);
                    }
                    success = true;
                    break;    
                case TIMEOUT:
                    if (logger.isDebugEnabled()) {
                        logger.debug("Received timeout (for accounting)");
                    }
                    radiusServerServicesManager
                            .switchActiveServerConfiguration(activeRadius,
                                    radiusServerConfigurationByAdmin);
                    break;
                case FAILED:
                    if (logger.isDebugEnabled()) {
                        logger.debug("Authentication failure (for accounting)");
                    }
                    break;
                default:
                    logger.error("Unexpected RADIUS response type (for accounting)");
                }

            } catch (RadiusException re) {
                // The exception is logged but not rethrown; the loop still runs while tries
                // remain, and the method then returns false.
                logger.error("RADIUS failure: ", re);
            }
        } while ((!success && serversUsed < MAX_SERVERS_USED));

        return success;
    }

    /**
     * Calculate session duration (in seconds).
     * 
     * @return session duration in seconds
     */
    private int sessionDuration() {
        // Integer division truncates: if 90,500 ms have passed since sessionStart, the result is
        // 90 seconds.
        int duration = 0;
        if (0 != sessionStart) {
            duration = (int) ((System.currentTimeMillis() - sessionStart) / 1000);
        }
        return duration;
    }

    /**
     * Get instance of RadiusClientImpl class.
     * 
     * @return RadiusClientImpl instance
     */
    protected RadiusClientImpl getRadiusClientImplInstance() {
        // A new client is made per try; the method is protected so subclasses can supply another
        // client.
        return new RadiusClientImpl();
    }

    /**
     * Get instance of RadiusServerServices class.
     * 
     * @return RadiusServerServices instance
     */
    protected RadiusServerServices radiusServerServicesInstance() {
        // Every call returns the manager's shared instance, so a server switch made here is seen
        // by later calls.
        return RadiusServerServicesManagerImpl.getInstance();
    }

    /**
     * Stop accounting for active session.
     */
    private void stopAccounting() {

        RadiusServerServices radiusServerServicesManager = radiusServerServicesInstance();

        RadiusServerConfig activeRadius = radiusServerServicesManager
                .getActiveServerConfigToUseForLogin();

        // The realm name is built from the server active now, which may differ from the one used
        // at START if a timeout switched servers.
        boolean success = accounting(RadiusAccountingAction.STOP,
                activeRadius.getRealmUsername(getUsername()),
                getAccountingSessionId(), sessionDuration(),
                getRadiusServerConfigurationByAdmin());

        if (!success) {
            logger.warn("RADIUS stop accounting failed for user "
                    + activeRadius.getRealmUsername(getUsername())
                    + ", with accounting session id"
                    + getAccountingSessionId());
        }
    }
}
