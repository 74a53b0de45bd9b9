/*
 * Sets up the BouncyCastle FIPS JCE provider once per JVM and reports whether the process runs in
 * approved-only mode. The public accessors first call initializeSecurityProvider. On its first
 * successful run it checks the unlimited-strength AES policy, then registers a
 * BouncyCastleFipsProvider unless a provider named BCFIPS is already installed, and sets a
 * JVM-wide BouncyCastle system property. The idm.fips.mode.required system property is read once
 * at class load. When it is true, any call that checks the mode fails with IllegalStateException
 * unless approved-only mode is active. A non-FIPS BouncyCastle provider can also be loaded
 * reflectively on request and is not registered.
 */
package com.vmware.horizon.security;

import com.vmware.horizon.internal.LoggerHelper;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

/**
 * Provides a shared way to set up the JCE Provider
 */

public class SecurityProviderHelper {

    private static Logger logger;
    /**
     * Lock guarding initialized and provider, so only one thread performs registration.
     */
    private static final Object lock;
    private static boolean initialized;
    /**
     * Makes sure the success message of the policy check is logged only once, however many times
     * the check runs.
     */
    private static AtomicBoolean policyStrengthLogged;

    private static final String BC_NON_FIPS_SECURITY_PROVIDER_CLASS = "org.bouncycastle.jce.provider.BouncyCastleProvider";
    private static final String FIPS_MODE_REQUIRED_PROPERTY = "idm.fips.mode.required";
    private static final String jceProviderName;
    private static Provider provider;
    /**
     * Fixed at class load, so setting the system property later has no effect in this JVM.
     */
    private static final boolean FIPS_MODE_REQUIRED;

    static {
        logger = LoggerHelper.getLogger(SecurityProviderHelper.class);
        lock = new Object();
        initialized = false;
        policyStrengthLogged = new AtomicBoolean();
        FIPS_MODE_REQUIRED = readFipsModeProperty();
        jceProviderName = "BCFIPS";
    }

    // private constructor
    private SecurityProviderHelper() {
    }

    /**
     * Initializes before returning the name, so a caller passing it to a getInstance lookup finds
     * the provider registered.
     */
    public static String getJceProviderName() {
        initializeSecurityProvider();
        return jceProviderName;
    }

    /**
     * provider stays null until initialization finishes. After that it is the already-installed
     * BCFIPS provider or a new one.
     */
    public static Provider getJceProvider() {
        initializeSecurityProvider();
        return provider;
    }

    /**
     * Can throw IllegalStateException when FIPS mode is required but approved-only mode is off.
     */
    public static boolean isFipsMode() {
        return currentFipsMode();
    }

    /**
     * Load non-fips security provider that is needed in some components.
     *
     * @param loglevel for logging should it fail
     * @return {@link Provider} class (can be null if it failed)
     */
    public static Provider loadNonFipsProvider(Level loglevel) {
        // The result is returned only; it is not added to Security. Null means loading failed,
        // logged at the given level.
        return loadProviderClass(BC_NON_FIPS_SECURITY_PROVIDER_CLASS, loglevel);
    }

    public static void verifyUnlimitedStrengthPolicyFilesInstalled() {
        try {
            // An unrestricted policy reports Integer.MAX_VALUE. A limited policy reports, for
            // example, 128, which leads to the exception.
            if (Integer.MAX_VALUE != Cipher.getMaxAllowedKeyLength("AES")) {
                logger.severe("Java unlimited strength policy files are NOT installed");
                throw new IllegalStateException("Java unlimited strength policy files required but are NOT installed");
            } else if(!policyStrengthLogged.getAndSet(true)) {
                logger.info("Verified Java unlimited strength policy files are properly installed");
            }
        } catch (NoSuchAlgorithmException error) {
            logger.severe("Failed to determine if unlimited strength policy files are installed: "  + error.getMessage());
            throw new IllegalStateException("Failed to determine if unlimited strength policy files are installed", error);
        }
    }

    /**
     * Initializes BCFips security provider for the VM if it has not been set up already.
     */
    public static void initializeSecurityProvider() {

        // Runs before the lock on every call, so even after initialization each accessor fails if
        // the required mode is not active.
        if (FIPS_MODE_REQUIRED && (FIPS_MODE_REQUIRED != currentFipsMode())) {
            logger.severe("FIPS mode required, but not set.  Verify correct policy file is in place.");
            throw new IllegalStateException("FIPS mode required, but not set.");
        }

        synchronized (lock) {
            if (!SecurityProviderHelper.initialized) {
                // Runs before initialized is set, so a failed policy check leaves the helper
                // uninitialized and the next call tries again.
                verifyUnlimitedStrengthPolicyFilesInstalled();

                // Reuses a provider registered under this name elsewhere instead of adding a
                // second instance.
                provider = Security.getProvider("BCFIPS");
                if (provider == null) {
                    provider = new BouncyCastleFipsProvider();
                    Security.addProvider(provider);
                }

                // A process-wide property, set on each initializing run and visible to all
                // BouncyCastle code in the JVM.
                System.setProperty("org.bouncycastle.rsa.allow_multi_use", "true");

                SecurityProviderHelper.initialized = true;

                if (isFipsMode()) {
                    logger.info("Operating in FIPS Approved Mode.");
                } else {
                    logger.info("Not Operating in FIPS Approved Mode.");
                }

            }
        }
    }

    private static boolean currentFipsMode() {

        if (CryptoServicesRegistrar.isInApprovedOnlyMode()) {
            return true;
        } else if (FIPS_MODE_REQUIRED) {
            logger.severe("FIPS mode required, but not set.");
            throw new IllegalStateException("FIPS mode required, but not set.");
        } else {
            return false;
        }
    }

    private static boolean readFipsModeProperty() {
        // Only "true" in any letter case enables the requirement; an absent or other value gives
        // false.
        return Boolean.parseBoolean(System.getProperty(FIPS_MODE_REQUIRED_PROPERTY, Boolean.FALSE.toString()));
    }

    /**
     * Load provider class.
     *
     * @param className name of provider to be load
     * @param loglevel logging level in case it fails to configure provider
     * @return instance of provider class or null if it failed
     */
    private static Provider loadProviderClass(String className, Level loglevel) {
        Provider loadedProvider = null;

        try {
            // Uses the thread's context class loader and runs static initialization. A missing
            // library surfaces as ClassNotFoundException or LinkageError and is caught below.
            Class providerClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            // Requires an accessible no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException gives a null result.
            loadedProvider = (Provider) providerClass.newInstance();
        } catch (AssertionError | InstantiationException | ClassNotFoundException | IllegalAccessException
                | LinkageError | NullPointerException error) {
            logger.log(loglevel, "Failed to load provider ( " + className + ") " + error.getMessage(), error);
        }

        return loadedProvider;
    }
}
