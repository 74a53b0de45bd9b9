/*
 * Initializes OpenSAML at most once per class loader, using a static flag checked under a private
 * lock so concurrent callers cannot run the initialization twice. A failed attempt leaves the flag
 * unset, so a later call tries again.
 */
package com.vmware.horizon.saml;

import com.vmware.horizon.saml.exceptions.BootstrapException;

import org.opensaml.core.config.InitializationException;
import org.opensaml.core.config.InitializationService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SamlBootstrap {
    private SamlBootstrap() {
    }

    private static final Logger logger = LoggerFactory.getLogger(SamlBootstrap.class);

    /**
     * Read and written only inside the lock, and set only after initialize() returns normally.
     */
    private static boolean bootstrapped = false;
    private final static Object samlBootstrapLock = new Object();

    public final static String LINE_BREAK_PROP = "org.apache.xml.security.ignoreLineBreaks";

    public static void bootstrap() {
        synchronized (samlBootstrapLock) {
            if (!bootstrapped) {
                try {
                    // Fills the property only when it is unset, so any value already supplied to
                    // the JVM is kept.
                    if (System.getProperty(LINE_BREAK_PROP) == null) {
                        System.setProperty(LINE_BREAK_PROP, Boolean.FALSE.toString());
                    }

                    InitializationService.initialize();
                    bootstrapped = true;

                } catch (InitializationException e) {
                    logger.error("Cannot bootstrap OpenSAML, failed to initialize", e);
                    // Wrapped as unchecked so callers need no throws clause.
                    throw new BootstrapException("Unable to bootstrap SAML", e);
                }
            }
        }
    }
}
