/*
 * Builds RadiusServerConfig objects from a flat map of string settings: the primary server reads
 * plain keys, and the secondary reads the same keys with a "_2" suffix and is then marked
 * SECONDARY. A missing port, timeout or attempt count becomes 0. The timeout is converted from
 * seconds to milliseconds. Both configs read the display hint from the unsuffixed
 * "radiusDisplayHint" key.
 */
package com.vmware.horizon.adapters.radiusAdapter.factory;

import com.vmware.horizon.adapters.radiusAdapter.model.RadiusEncryptionType;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerConfig;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * For Radius server configuration
 * 
 */

public class RadiusServerConfigFactory {
    /**
     * Creates primary RadiusServerConfig.
     * 
     * @param configAttributeValues Map containing configuration attributes values.
     * @return RadiusServerConfig instance.
     */

    public static RadiusServerConfig createPrimaryRadiusServerConfig(
            Map<String, String> configAttributeValues) {

        // A null authPort yields 0, but an empty string makes Integer.valueOf throw
        // NumberFormatException; accountingPort instead yields 0 for null, empty or
        // whitespace-only values.
        String authenticationPort      = configAttributeValues.get("authPort");
        String accountingPort          = configAttributeValues.get("accountingPort");
        String serverTimeoutInSec      = configAttributeValues.get("serverTimeout");
        String numAttempts             = configAttributeValues.get("numAttempts");

        // authType must exactly match a RadiusEncryptionType constant name, or valueOf throws;
        // serverTimeout "5" becomes 5000 ms, and a value above about two million seconds overflows
        // int.
        return new RadiusServerConfig(
                configAttributeValues.get("hostName"),
                (null == authenticationPort) ? 0 : Integer.valueOf(authenticationPort),
                StringUtils.isBlank(accountingPort) ? 0 : Integer.valueOf(accountingPort),
                configAttributeValues.get("sharedSecret"),
                RadiusEncryptionType.valueOf(configAttributeValues.get("authType")),
                (null == serverTimeoutInSec) ? 0 : Integer.valueOf(serverTimeoutInSec) * 1000,
                (null == numAttempts) ? 0 : Integer.valueOf(numAttempts),
                configAttributeValues.get("realmPrefix"),
                configAttributeValues.get("realmSuffix"),
                configAttributeValues.get("radiusDisplayHint"));

    }

    /**
     * Reads the same settings as the primary method but from "_2" keys, with the same rules for
     * null, blank and invalid values.
     */
    public static RadiusServerConfig createSecondaryRadiusServerConfig(
            Map<String, String> newConfig) {

        String authenticationPort      = newConfig.get("authPort_2");
        String accountingPort          = newConfig.get("accountingPort_2");
        String serverTimeoutInSec      = newConfig.get("serverTimeout_2");
        String numAttempts             = newConfig.get("numAttempts_2");

        RadiusServerConfig secondaryServerConfig = new RadiusServerConfig(
                newConfig.get("hostName_2"),
                (null == authenticationPort) ? 0 : Integer.valueOf(authenticationPort),
                StringUtils.isBlank(accountingPort) ? 0 : Integer.valueOf(accountingPort),
                newConfig.get("sharedSecret_2"),
                RadiusEncryptionType.valueOf(newConfig.get("authType_2")),
                (null == serverTimeoutInSec) ? 0 : Integer.valueOf(serverTimeoutInSec) * 1000,
                (null == numAttempts) ? 0 : Integer.valueOf(numAttempts),
                newConfig.get("realmPrefix_2"),
                newConfig.get("realmSuffix_2"),
                newConfig.get("radiusDisplayHint"));

        // Only the secondary config has its type set here; the primary keeps whatever type the
        // constructor assigns.
        secondaryServerConfig.setServerType(RadiusServerType.SECONDARY);

        return secondaryServerConfig;
    }
}
