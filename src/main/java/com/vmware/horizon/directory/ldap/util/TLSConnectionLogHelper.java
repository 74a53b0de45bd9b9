/*
 * Writes info-level log lines for TLS connection events against an LDAP directory and returns the
 * text it logged. logTLSConnection first checks that the configuration uses SSL or StartTLS, then
 * resolves the configured host to an address with the port appended. It then picks the message for
 * the event type and formats it with the initiator's name. Non-TLS configurations produce no log
 * line and a null result.
 */
package com.vmware.horizon.directory.ldap.util;

import com.vmware.horizon.directory.ldap.LdapDirectoryConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TLSConnectionLogHelper {

    /**
     * Event kinds, each paired with its own message constant; the enum name appears in the Action
     * field of the log line.
     */
    public enum ActionType {
        TLS_CONNECTION_ESTABLISHED,
        TLS_CONNECTION_DROPPED,
        TLS_CONNECTION_FAILED
    }

    private static final Logger logger = LogManager.getLogger(TLSConnectionLogHelper.class);
    private static final String TLS_CONNECTION_FAILED_MESSAGE = "TLS Connection Failed to host - ";
    private static final String TLS_CONNECTION_ESTABLISHED_MESSAGE = "TLS Connection Established to host - ";
    private static final String TLS_CONNECTION_DROPPED_MESSAGE = "TLS Connection Dropped to host - ";

    @Nullable
    public static String logTLSConnection(@Nonnull final ActionType actionType, @Nonnull final LdapDirectoryConfig directoryConfig, @Nonnull final String actionInitiatorName){
        // Returning here means non-TLS configurations skip host resolution entirely.
        if (!isUsingTLSConnection(directoryConfig)){
            return null;
        }
        String hostPort = getAddressForDomainController(directoryConfig.getHost(), directoryConfig.getPort());
        // Dispatches on the event kind to the helper holding the matching message text.
        if (actionType == ActionType.TLS_CONNECTION_ESTABLISHED){
            return logTLSConnectionEstablished(hostPort, actionInitiatorName);
        }
        else if(actionType == ActionType.TLS_CONNECTION_DROPPED){
            return logTLSConnectionClosed(hostPort, actionInitiatorName);
        }
        else if(actionType == ActionType.TLS_CONNECTION_FAILED){
            return logTLSConnectionFailed(hostPort, actionInitiatorName);
        }
        return null;
    }

    private static boolean  isUsingTLSConnection(@Nonnull final LdapDirectoryConfig directoryConfig){
        // Either SSL from the start or an upgrade through StartTLS counts as a TLS connection.
        return directoryConfig.getIsSsl() || directoryConfig.isUseStartTls();
    }

    private static String logTLSConnectionFailed(@Nonnull final String hostPort, @Nonnull final String actionInitiatorName){
        return logTLSConnectionToFile(ActionType.TLS_CONNECTION_FAILED.name(), hostPort, TLS_CONNECTION_FAILED_MESSAGE, actionInitiatorName);
    }

    private static String logTLSConnectionEstablished(@Nonnull final String hostPort, @Nonnull final String actionInitiatorName) {
        return logTLSConnectionToFile(ActionType.TLS_CONNECTION_ESTABLISHED.name(), hostPort, TLS_CONNECTION_ESTABLISHED_MESSAGE, actionInitiatorName);
    }

    private static String logTLSConnectionClosed(@Nonnull final String hostPort, @Nonnull final String actionInitiatorName) {
        return logTLSConnectionToFile(ActionType.TLS_CONNECTION_DROPPED.name(), hostPort, TLS_CONNECTION_DROPPED_MESSAGE, actionInitiatorName);
    }

    private static String logTLSConnectionToFile(@Nonnull final String actionType, @Nonnull final String ipAddress,
            @Nonnull final String message, @Nonnull final String actionInitiatorName) {
        // For initiator "Pool", an established event and address h:636, this gives "Class:Pool,
        // Action:TLS_CONNECTION_ESTABLISHED, Message:TLS Connection Established to host -
        // (h:636)".
        String logInformation = String.format("Class:%s, Action:%s, Message:%s(%s)", actionInitiatorName, actionType, message,
            ipAddress);
        logger.info(logInformation);
        return logInformation;
    }

    /**
     * Returns the host's textual IP address, or the host string as given when resolution fails,
     * with a non-null port appended after a colon, for example h with 636 becoming h:636.
     */
    public static String getAddressForDomainController(@Nonnull final String domainControllerHost, @Nullable final Integer port) {
        String ipAddress = domainControllerHost;
        if (domainControllerHost != null) {
            try {
                // InetAddress.getByName may need a DNS lookup, so this call can block while the
                // name resolves.
                InetAddress inetAddress = InetAddress.getByName(domainControllerHost);
                ipAddress = inetAddress.getHostAddress();
            } catch (UnknownHostException e) {
                // A failed lookup is logged as a warning and is not rethrown, so callers still get
                // a usable host string.
                logger.warn("Could not determine IP Address for host - " + domainControllerHost);
                ipAddress = domainControllerHost;
            }
            if (port != null) {
                ipAddress += ":" + String.valueOf(port);
            }
        }
        return ipAddress;
    }
 }
