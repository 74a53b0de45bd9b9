package com.vmware.vidm.common.tracing;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Trace annotations of the request the current thread serves (keys as in
 * com.vmware.horizon.common.tracing.AnnotationConstants). A later value of a key replaces the earlier one.
 */
public class IdmXRay {

    private static final Logger log = Logger.getLogger(IdmXRay.class);

    private final ThreadLocal<Map<String, String>> annotations = ThreadLocal.withInitial(HashMap::new);

    public void putAnnotation(String key, String value) {
        annotations.get().put(key, value);
        if (log.isDebugEnabled()) {
            log.debug("trace annotation " + key + "=" + value);
        }
    }
}
