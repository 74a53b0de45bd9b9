package com.vmware.horizon.security;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.horizon.internal.LoggerHelper;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.CryptoServicesRegistrar;

/**
 * Provides access to the Bouncy Castle provider
 */
public class SecurityProviderHelper {

    private static Logger logger = LoggerHelper.getLogger(SecurityProviderHelper.class);

    private static final Object lock = new Object();
    private static boolean initialized = false;

    private static AtomicBoolean policyStrengthLogged = new AtomicBoolean();

    @VisibleForTesting
    static final String FIPS_MODE_REQUIRED_PROPERTY = "idm.fips.mode.required";

    /**
     * System Property to allow opting into the Non-Fips bouncy castle provider.
     */
    @Deprecated
    @VisibleForTesting
    static final String USE_BC_NON_FIPS_PROVIDER_PROPERTY = "idm.use.bouncycastle.non_fips.provider";
    @Deprecated
    private static final boolean USE_BC_NON_FIPS_PROVIDER = readUseBouncyCastleProviderProperty();

    @Deprecated
    static final String BC_NON_FIPS_PROVIDER_NAME = "BC";

    @VisibleForTesting
    static final String BC_FIPS_PROVIDER_NAME = "BCFIPS";

    /**
     * The name of the JCE Provider.  Fips is USED by default.
     * It can be switched to the Non-FIPS provider (disabling FIPS) via the USE_BC_NON_FIPS_PROVIDER_PROPERTY
     * System Property.
     */
    private static final String JCE_PROVIDER_NAME = USE_BC_NON_FIPS_PROVIDER ? BC_NON_FIPS_PROVIDER_NAME : BC_FIPS_PROVIDER_NAME;

    /**
     * Written under the lock; read after initializeSecurityProvider has passed through that lock.
     */
    private static Provider provider;

    /**
     * A flag indicating whether or not FIPS mode is required.  Setting this to true
     * will generate an error on initialization if FIPS mode is not provided by the java
     * installation/policy files.
     */
    private static final boolean FIPS_MODE_REQUIRED = readFipsModeProperty();

    // Private to prevent instantiation
    private SecurityProviderHelper() {
    }

    /**
     * Gets the name of the JCE provider registered in the java security
     * configuration to use for crypto operations.
     *
     * @return String The JCE provider name.
     */
    public static String getJceProviderName() {
        initializeSecurityProvider();

        return JCE_PROVIDER_NAME;
    }

    /**
     * Gets the JCE provider in the java security
     * configuration to use for crypto operations.
     *
     * @return Provider The JCE provider.
     */
    public static Provider getJceProvider() {
        initializeSecurityProvider();

        return provider;
    }

    /**
     * Indicates whether or not the JCE Provider is operating in FIPS mode.
     *
     * @return {@code true} if in FIPS mode, or false otherwise.  Note that if USE_BC_NON_FIPS_PROVIDER_PROPERTY
     * is set then FIPS will be disabled.
     */
    public static boolean isFipsMode() {
        return currentFipsMode();
    }

    private static void verifyUnlimitedStrengthPolicyFilesInstalled() {
        try {
            // Only an unlimited AES key length passes; any finite cap, for example 128, fails
            // here.
            if (Integer.MAX_VALUE != Cipher.getMaxAllowedKeyLength("AES")) {
                logger.severe("Java unlimited strength policy files are NOT installed");
                throw new IllegalStateException("Java unlimited strength policy files required but are NOT installed");
            }

            // Log the successful verification only once
            if (!policyStrengthLogged.getAndSet(true)) {
                logger.info("Verified Java unlimited strength policy files are properly installed");
            }
        } catch (NoSuchAlgorithmException e)
        {
            logger.severe("Failed to determine if unlimited strength policy files are installed: " + e.getMessage());
            throw new IllegalStateException("Failed to determine if unlimited strength policy files are installed", e);
        }
    }

    public static void initializeSecurityProvider() {
        // Runs on every call, outside the lock and before the initialized check, so a missing FIPS
        // approved mode is reported even after initialization.
        if (FIPS_MODE_REQUIRED) {
            if (FIPS_MODE_REQUIRED != currentFipsMode()) {
                logger.severe("FIPS mode required, but not set.  Verify correct policy file is in place.");
                throw new IllegalStateException("FIPS mode required, but not set.");
            }
        }

        synchronized (lock) {
            // The flag is set only after every step succeeds; if the policy check or provider
            // creation throws, it stays false and the next call retries the whole sequence.
            if (!initialized) {

                verifyUnlimitedStrengthPolicyFilesInstalled();

                // First check to see if the JCE Provider is already installed
                provider = Security.getProvider(JCE_PROVIDER_NAME);
                if (provider == null) {
                    // Add the Bouncy Castle provider at run-time if not present
                    try {
                        switch (JCE_PROVIDER_NAME) {
                            case BC_FIPS_PROVIDER_NAME:
                                provider = (Provider) Class.forName("org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider").newInstance();
                                break;
                            case BC_NON_FIPS_PROVIDER_NAME:
                                provider = (Provider) Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider").newInstance();
                                break;
                            default:
                                throw new IllegalStateException("Invalid jce provider name.");
                        }
                    } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                        throw new IllegalStateException(String.format("Failed to instantiate BouncyCastle Provider for provider name: %s.", JCE_PROVIDER_NAME), e);
                    }
                    // Appended at the lowest preference; callers select it by name.
                    Security.addProvider(provider);
                }
                // Set on first initialization even when the provider was already registered, and
                // before the flag is set.
                System.setProperty("org.bouncycastle.rsa.allow_multi_use", "true");
                initialized = true;

                // Report the FIPS mode in effect
                if (isFipsMode()) {
                    logger.info("Operating in FIPS Approved Mode.");
                } else {
                    logger.info("Not Operating in FIPS Approved Mode.");
                }
            }
        }
    }

    /**
     * With FIPS required, this either returns true or throws, so callers never see false in that
     * configuration.
     */
    private static boolean currentFipsMode() {
        // Use BCFIPS
        if (BC_FIPS_PROVIDER_NAME.equals(JCE_PROVIDER_NAME) && CryptoServicesRegistrar.isInApprovedOnlyMode()) {
            return true;
        }

        // Currently Not operating in FIPS Mode.  Check if FIPS is required.
        if (FIPS_MODE_REQUIRED) {
            logger.severe("FIPS mode required, but not set.");
            throw new IllegalStateException("FIPS mode required, but not set.");
        }

        return false;
    }

    private static boolean readFipsModeProperty() {
        // Only "true", in any case, enables this; absent or any other value means false.
        return Boolean.parseBoolean(System.getProperty(FIPS_MODE_REQUIRED_PROPERTY, Boolean.FALSE.toString()));
    }

    private static boolean readUseBouncyCastleProviderProperty() {
        return Boolean.parseBoolean(System.getProperty(USE_BC_NON_FIPS_PROVIDER_PROPERTY, Boolean.FALSE.toString()));
    }

}
