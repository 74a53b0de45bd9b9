package com.vmware.horizon.adapters;

import com.vmware.idm.util.WatchedPropertyFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.SubnetUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This will implement the whitelist IP address functionality.
 *
 */
public class WhiteListIP {

    private static final Logger log = LoggerFactory.getLogger(WhiteListIP.class);

    /**
     * Separator used in whitelist configuration string to allow multiple configurations.
     */
    public static final String WHITELIST_SEP = ";";

    /**
     * Current cached configuration string.
     */
    private static String whitelistCfg;

    /**
     * Current cached subnets loaded from configuration.
     */
    private static final List<SubnetUtils> whitelist;

    static {
        // The list and its source string are static, so every instance reads and rebuilds the same
        // whitelist.
        whitelist = new ArrayList<>();
    }

    /**
     * Properties file used to verify whitelist IP address configuration.
     */
    private final WatchedPropertyFile watchedPropertyFile;

    /**
     * Whitelist configuration property.
     */
    private final String configProperty;

    /**
     * Constructor.
     *
     * @param watchedPropertyFile watched property file containing whitelist configuration.
     * @param configProperty watched property file whitelist configuration property name.
     */
    public WhiteListIP(WatchedPropertyFile watchedPropertyFile, String configProperty) {
        this.watchedPropertyFile = watchedPropertyFile;
        this.configProperty = configProperty;
        this.setup();
    }

    /**
     * Configure whitelist based off current configuration retrieved
     * from the specified property file.
     */
    public synchronized void setup() {
      synchronized (WhiteListIP.class) {

        // With no property file the new value stays null, so any cached list is cleared.
        String newConfig = null;
        if (watchedPropertyFile != null) {
            // The cached string is the default, so a missing property keeps the current list.
            // trimToNull turns a blank value into null, which empties it.
            newConfig = StringUtils.trimToNull(watchedPropertyFile.getProperty(configProperty, WhiteListIP.whitelistCfg));
        }
        // The list is rebuilt only when the string changed, so the call made on every check is
        // cheap otherwise.
        if (!StringUtils.equals(WhiteListIP.whitelistCfg, newConfig)) {
            WhiteListIP.whitelistCfg = newConfig;
            whitelist.clear();
            if (StringUtils.isNotBlank(WhiteListIP.whitelistCfg)) {
                // Entries are split on ';' without dropping empty ones. An empty entry becomes
                // "/32" and is rejected by parseSubnet.
                for (String subnet : WhiteListIP.whitelistCfg.split(WHITELIST_SEP)) {
                    log.info("Adding subnet to whitelist: " + subnet);
                    try {
                        whitelist.add(parseSubnet(subnet));
                    } catch (IllegalArgumentException e) {
                        // A bad entry is skipped and the rest still load. verifyConfiguration
                        // throws on the same input instead.
                        log.warn("Invalid subnet configured: " + subnet);
                    }
                }
            }
        }
      }
    }

    private static SubnetUtils parseSubnet(String subnet) throws IllegalArgumentException {
        subnet = subnet.trim();
        log.debug("parsing subnet: " + subnet);

        SubnetUtils subnetUtils;

        // Address and mask must be separated by exactly one space. Extra spaces leave an empty
        // mask and the entry is rejected.
        String[] parts = subnet.split(" ");
        if (parts.length == 1) {
            if (subnet.indexOf('/') < 0) {
                // must be single IP, fix so that SubnetUtils can handle it
                subnet = subnet + "/32";
            }
            subnetUtils = new SubnetUtils(subnet);
        } else {
            // assume we have IP <space> mask
            subnetUtils = new SubnetUtils(parts[0], parts[1]);
        }

        // This is needed to include broadcast and gateway address.
        subnetUtils.setInclusiveHostCount(true);

        return subnetUtils;
    }

    /**
     * Verifies the configuration string provided.
     *
     * @param cfgEntry String to verify.
     * @throws IllegalArgumentException If a configured subnet is invalid.
     */
    public static void verifyConfiguration(String cfgEntry) throws IllegalArgumentException {
        if (StringUtils.isNotBlank(cfgEntry)) {
            for (String subnet : cfgEntry.split(WHITELIST_SEP)) {
                log.debug("parsing subnet: " + subnet);
                // Throws on the first invalid entry. Nothing is cached here, so the live whitelist
                // is not changed.
                parseSubnet(subnet);
            }
        }
    }

    /**
     * Given the quest IP address to be proxied. Will check whether it falls within
     * the approve address list.
     *
     * @param ipAddress IPv4/IPv6 address of proxy destination.
     * @return true if IP address is on this route. False otherwise.
     */
    public synchronized boolean isProxyAddressApproved(String ipAddress) {

        try {
            synchronized (WhiteListIP.class) {
                // The configuration is reloaded first, so property edits take effect on the next
                // check.
                setup();
                for (SubnetUtils approvedRange : whitelist) {
                    if (approvedRange.getInfo().isInRange(ipAddress)) {
                        log.debug("ipaddress: " + ipAddress + " approved.");
                        return true;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // An address SubnetUtils cannot parse is logged and treated as not approved.
            log.warn("Illegal argument for ipAddress: " + ipAddress + " : " + e.getMessage());
        }

        log.debug("ipaddress: " + ipAddress + " NOT approved.");

        return false;
    }
}
