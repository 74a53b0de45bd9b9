package com.vmware.vidm.common.tracing;

import org.apache.log4j.Logger;

/**
 * Trace annotations of the request the current thread serves (keys as in
 * com.vmware.horizon.common.tracing.AnnotationConstants), written to the debug log.
 */
public class IdmXRay {

    private static final Logger log = Logger.getLogger(IdmXRay.class);

    public void putAnnotation(String key, String value) {
        if (log.isDebugEnabled()) {
            log.debug("trace annotation " + key + "=" + value);
        }
    }
}
