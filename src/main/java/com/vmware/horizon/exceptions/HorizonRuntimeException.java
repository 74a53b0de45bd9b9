/*
 * Unchecked counterpart of HorizonException. It passes its key to RuntimeException as the message
 * and builds a FormattableImpl from that key. Every Formattable method is then delegated to that
 * object.
 */
package com.vmware.horizon.exceptions;

import java.util.Map;

/**
 * Base runtime (Unchecked) exception.
 */
public class HorizonRuntimeException extends RuntimeException implements Formattable {

    private FormattableImpl formattableData;

    /**
     * Default key, used when only a cause is given.
     */
    public static final String KEY_INTERNAL_SERVER_ERROR = "internal.server.error";

    public HorizonRuntimeException(final String key) {
        this(key, null);
    }

    public HorizonRuntimeException(final String key, final Throwable cause) {
        super(key, cause);
        formattableData = new FormattableImpl(key);
    }

    public HorizonRuntimeException(final Throwable cause) {
        // A cause-only exception gets the key "internal.server.error", which also becomes its
        // message, instead of text taken from the cause.
        this(KEY_INTERNAL_SERVER_ERROR, cause);
    }

    //
    // Formattable interface methods
    //

    @Override
    public String getKey() {
        return formattableData.getKey();
    }

    @Override
    public <T> T getParameter(final String name, final Class<T> type) {
        return formattableData.getParameter(name, type);
    }

    @Override
    public String getParameterAsString(final String key) {
        return formattableData.getParameterAsString(key);
    }

    @Override
    public Map<String, Object> getParameters() {
        return formattableData.getParameters();
    }

    @Override
    public String[] getParametersAsStringArray() {
        return formattableData.getParametersAsStringArray();
    }

    @Override
    public HorizonRuntimeException addParameter(final String key, final Object parameter) {
        formattableData.addParameter(key, parameter);
        // Returns this exception so parameter calls chain and the result can be thrown at once, as
        // in throw e.addParameter("id", 5).
        return this;
    }
}
