/*
 * Diagnostic entry returned by connection tests, holding a required message, an error-or-info
 * flag, an optional error code and optional arguments. Every constructor and setMessage reject a
 * null message with IllegalArgumentException. toString renders the entry for display, and
 * hasErrors scans a list for any entry flagged as an error.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DiagnosticMessage
{
    /**
     * Readable names for the boolean first constructor argument, e.g. new DiagnosticMessage(ERROR,
     * "text").
     */
    public static final boolean ERROR = true;
    public static final boolean INFO = false;

    private String errorCode;
    private String message;
    private boolean error;
    /**
     * Set only by the varargs constructor or setArguments; otherwise null.
     */
    private Object[] arguments;

    public DiagnosticMessage(boolean error, @Nonnull String message, @Nullable String errorCode)
    {
        if (message == null)
            throw new IllegalArgumentException("message cannot be null");
        this.error = error;
        this.message = message;
        this.errorCode = errorCode;
    }

    public DiagnosticMessage(boolean error, @Nonnull String message, @Nullable String errorCode, Object... args)
    {
        if (message == null)
            throw new IllegalArgumentException("message cannot be null");
        this.error = error;
        this.message = message;
        this.errorCode = errorCode;
        // The varargs array is stored as given, without copying.
        this.arguments = args;
    }

    public DiagnosticMessage(boolean error, @Nonnull String message)
    {
        if (message == null)
            throw new IllegalArgumentException("message cannot be null");
        this.error = error;
        this.message = message;
        // Leaves arguments null, like the three-argument constructor.
        this.errorCode = null;
    }

    @Nullable
    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(@Nullable String errorCode)
    {
        this.errorCode = errorCode;
    }

    @Nonnull
    public String getMessage()
    {
        return message;
    }

    public void setMessage(@Nonnull String message)
    {
        if (message == null)
            throw new IllegalArgumentException("message cannot be null");
        this.message = message;
    }

    public boolean isError()
    {
        return error;
    }

    public void setError(boolean error)
    {
        this.error = error;
    }

    @Override
    public String toString()
    {
        // Example: error=true, message "Disk full", errorCode "E1" gives "Error: Disk full( E1 )";
        // with no space before the parenthesis and an info entry, the output is just "Disk full".
        StringBuilder result = new StringBuilder();
        if(error) result.append("Error: ");
        result.append(message);

        // Null and empty codes are both omitted, so "" and null render the same.
        if(null != errorCode && !errorCode.isEmpty())
            result.append("( " + errorCode +" )");
        return result.toString();
    }

    /**
     * Stops at the first error entry and returns true; an empty list returns false, and a null
     * list throws IllegalArgumentException.
     */
    public static boolean hasErrors(@Nonnull List<DiagnosticMessage> messages)
    {
        if (messages == null)
            throw new IllegalArgumentException("messages cannot be null");
        for (DiagnosticMessage message : messages)
        {
            if (message.isError()) return true;
        }
        return false;
    }

    public Object[] getArguments()
    {
        return arguments;
    }

    public void setArguments(Object[] arguments)
    {
        this.arguments = arguments;
    }
}
