/*
 * A single problem report, made of a severity level, a category, a message key and optional
 * arguments. Type maps each category to a dotted key name. toString joins the parts into one
 * colon-separated line. updateMessage fills the message key only when it is still blank. The
 * static logAlerts walks a list and sends each alert's message key to a logger at the matching
 * severity, for WARN and ERROR only. The default constructor leaves every field null, and the
 * other constructor stores its arguments as given, with no checks.
 */
package com.vmware.horizon.connector.model;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public final class Alert {
    /**
     * Each constant carries its own key name, which need not echo the constant. For example,
     * multipleAttributeValues maps to "dirsync.invalidMultipleAttributeValues", so look up keys
     * through getKeyName rather than building them from name().
     */
    public enum Type {
        onMissingGroupInUser("dirsync.missingGroupInUser"),
        onMissingMemberInGroup("dirsync.missingMemberInGroup"),
        onUserCollision("dirsync.userCollision"),

        missingManager("dirsync.missingManager"),
        missingObjectGUID("dirsync.missingObjectGUID"),
        multipleObjectGUID("dirsync.multipleObjectGUID"),
        missingDistinguishedName("dirsync.missingDistinguishedName"),
        multipleDistinguishedName("dirsync.multipleDistinguishedName"),
        invalidUserAttributeName("dirsync.invalidUserAttributeName"),
        invalidGroupAttributeName("dirsync.invalidGroupAttributeName"),
        multipleAttributeValues("dirsync.invalidMultipleAttributeValues"),
        missingRequiredAttributes("dirsync.missingRequiredAttributes"),
        unparseableDisabledAttribute("dirsync.unparseableDisabledAttribute"),
        userQueryFailed("dirsync.userQueryFailed"),
        groupQueryFailed("dirsync.groupQueryFailed"),
        membershipQueryFailed("dirsync.membershipQueryFailed"),
        invalidAttributeMapping("dirsync.invalidAttributeMapping"),
        serviceGroupContainsUnknownUser("dirsync.serviceGroupContainsUnknownUser"),
        samlDisabledViewPod("viewConnServer.saml.disabled"),
        failedSyncAction("dirsync.failedSyncAction"),
        info("dirsync.info"),
        sslConnectionTOIntegrationBrokerFailed("ssl.connection.ib.failed"),
        httpConnectionTOIntegrationBrokerFailed("http.connection.ib.failed"),
        unableToGetResourcesFromCitrixServer("citrix.unableToFetchResources.ib"),
        otherError("dirsync.otherError");

        private String keyName;

        Type(String keyName) {
            this.keyName = keyName;
        }

        public String getKeyName() {
            return this.keyName;
        }
    }

    private AlertLevel level;
    private Type type;
    private String messageKey;
    /**
     * Holds the varargs array as passed. It is empty when no arguments are given, and null only
     * after the default constructor or an explicit null.
     */
    private String[] keyArgs;

    public Alert() {
    }

    public Alert(@Nonnull AlertLevel level, @Nonnull Type type, @Nonnull String messageKey, String... keyArgs) {
        this.level = level;
        this.type = type;
        this.messageKey = messageKey;
        this.keyArgs = keyArgs;
    }

    public AlertLevel getLevel() {
        return this.level;
    }

    public Type getType() {
        return this.type;
    }

    public String getMessageKey() {
        return this.messageKey;
    }

    public String[] getKeyArgs() {
        return keyArgs;
    }

    /**
     * Never overwrites an existing key. With messageKey "dirsync.info" the call does nothing. With
     * null, "" or "  " the key becomes the given message, which may itself be null.
     */
    public void updateMessage(String message) {
        if (StringUtils.isBlank(messageKey)) {
            messageKey = message;
        }
    }

    @Override
    public String toString() {
        // With level WARN, type missingManager, key "k" and args {"a","b"} this builds
        // "WARN:missingManager:k:keyArgs=a,b". Without args it stops after the key, and null
        // fields print as "null".
        StringBuilder sb = new StringBuilder(20);
        sb.append(level).append(":").append(type).append(":").append(messageKey);
        if (keyArgs != null && keyArgs.length > 0) {
            sb.append(":keyArgs=");
            sb.append(StringUtils.join(keyArgs, ","));
        }
        return sb.toString();
    }

    /**
     * Logs only the message key, never the keyArgs. INFO, IGNORE and null-level alerts are
     * skipped. A null list throws NullPointerException when the loop starts.
     */
    public static void logAlerts(Logger logger, List<Alert> alerts) {
        for (Alert alert : alerts) {
            if (alert.getLevel() == AlertLevel.ERROR) {
                logger.error(alert.getMessageKey());
            }
            if (alert.getLevel() == AlertLevel.WARN) {
                logger.warn(alert.getMessageKey());
            }
        }
    }
}
