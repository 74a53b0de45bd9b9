/*
 * Asks Windows for a domain controller through JNA's Netapi32 DsGetDcName binding and returns its
 * host name without the leading backslashes. Both public lookups run the same private call and
 * differ only in the flag passed. The refresh method runs the forced-rediscovery lookup for each
 * domain and discards the names it returns.
 */
package com.vmware.horizon.directory.ldap.dc.manager.windows;

import com.sun.jna.platform.win32.DsGetDC;
import com.sun.jna.platform.win32.Netapi32;
import com.sun.jna.platform.win32.Win32Exception;

import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DSGetDCExecutor {
    private static final Logger logger = LoggerFactory.getLogger(DSGetDCExecutor.class);

    private static final String PREFIX = "\\\\";
    public static final int FLAG_CLOSEST_DC_IN_CLIENT_SITE = 0x40000;
    public static final int FLAG_REDISCOVER_DC = 1; // Native constant -> DS_FORCE_REDISCOVERY

    public static String getClosestWindowsCachedDomainController(@Nonnull final String domainName) {
        return getDomainControllerForADomain(domainName, FLAG_CLOSEST_DC_IN_CLIENT_SITE);
    }

    public static String getClosestRediscoveredDomainController(@Nonnull final String domainName) {
        return getDomainControllerForADomain(domainName, FLAG_REDISCOVER_DC);
    }

    public static void refreshCachedDomainControllersForWindows(@Nonnull final List<String> domainNames) {
        // Each domain is handled on its own: an exception is logged and the loop goes on, so one
        // failing domain does not stop the refresh of the rest.
        domainNames.forEach(domainName -> {
            try {
                getClosestRediscoveredDomainController(domainName);
            } catch (Exception win32Exception) {
                logger.warn("Error occurred while refreshing windows domain controller cache ", win32Exception);
            }
        });
    }


    @Nonnull
    private static String getDomainControllerForADomain(@Nonnull final String domainName, final int flag) {
        final String message = "Invoking windows domain controller fetch for domain %s with flag %d ";
        if (logger.isDebugEnabled()) {
            logger.debug(String.format(message, domainName, flag));
        }

        final DsGetDC.PDOMAIN_CONTROLLER_INFO.ByReference pointerToWindowsObject = new DsGetDC.PDOMAIN_CONTROLLER_INFO.ByReference();

        // Passing null for the computer name, domain GUID and site name makes the lookup run from
        // the local machine and depend only on the domain name and the flag.
        int returnCode = Netapi32.INSTANCE.DsGetDcName(null, domainName, null, null,
                flag, pointerToWindowsObject);

        // Any nonzero return code is a Win32 error, and it is thrown as the unchecked
        // Win32Exception.
        if (0 != returnCode) {
            throw new Win32Exception(returnCode);
        }

        // The name has to be copied into a Java string before the native buffer is freed on the
        // next line, because the string lives in that buffer.
        String domainController = pointerToWindowsObject.dci.DomainControllerName.toString();
        returnCode = Netapi32.INSTANCE.NetApiBufferFree(pointerToWindowsObject.dci.getPointer());

        // A failure to free the buffer also throws, so the name already read is not returned.
        if (0 != returnCode) {
            throw new Win32Exception(returnCode);
        }

        // DC is of the format such as \\SERVER-NAME
        // We need to drop the prefix part of the name and just send server name
        return formatToHostName(domainController);
    }

    private static String formatToHostName(@Nonnull final String windowsDCName) {
        // Because startsWith has passed, indexOf returns 0. For "\\\\DC01 " this gives
        // substring(2), which is "DC01 ", then trim gives "DC01". Names without the prefix are
        // returned as they are, without trimming.
        if (windowsDCName.startsWith(PREFIX)) {
            return windowsDCName.substring(windowsDCName.indexOf(PREFIX) + 2).trim();
        }

        return windowsDCName;
    }
}
