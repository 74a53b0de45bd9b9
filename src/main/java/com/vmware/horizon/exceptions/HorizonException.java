/*
 * Checked exception that implements Formattable by delegating every interface method to a
 * FormattableImpl built from the same key it gives Exception as its message, so one string serves
 * as both message text and lookup key.
 */
package com.vmware.horizon.exceptions;

import java.util.Map;

/**
 * Base exception.
 */
@SuppressWarnings({"CheckReturnValue", "NullableProblems"})
public class HorizonException extends Exception implements Formattable {

    private FormattableImpl formattableData;


    public HorizonException(final String key) {
        // The one-argument form passes a null cause.
        this(key, null);
    }

    public HorizonException(final String key, final Throwable cause) {
        super(key, cause);
        formattableData = new FormattableImpl(key);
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
    public HorizonException addParameter(final String key, final Object parameter) {
        formattableData.addParameter(key, parameter);
        // Returns this exception rather than the delegate, so addParameter("a",
        // 1).addParameter("b", 2) chains and the result can still be thrown.
        return this;
    }
}
