/*
 * Holds the outcome of a provisioning event: diagnostic messages, a map of string result entries
 * and a status string. The full constructor and every setter throw IllegalArgumentException on
 * null. Every constructor sets all three fields, so the getters never return null. Lists and maps
 * are kept and returned by reference, so changes made by a caller show up in this object.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The result of a provisioning event: diagnostic messages, a result map and a status.
 */
public class ProvisioningEventResult
{
    private List<DiagnosticMessage> messages;

    private Map<String, String> result;

    private String status;

    public ProvisioningEventResult()
    {
        this.messages = new ArrayList<>();
        // The empty map is immutable, so putting into getResult() here throws
        // UnsupportedOperationException until setResult supplies a mutable map.
        this.result = Collections.emptyMap();
        // An empty status does not equal "success", so
        // convertToGroupMembershipProvisioningEventResult builds no failure map for a
        // default-built result.
        this.status = "";
    }

    public ProvisioningEventResult(
            @Nonnull List<DiagnosticMessage> messages,
            @Nonnull Map<String, String> result,
            @Nonnull String status)
    {
        // The checks run in order: messages, result, status. If several arguments are null, the
        // exception names the first.
        if (messages == null)
        {
            throw new IllegalArgumentException("messages cannot be null");
        }
        if (result == null)
        {
            throw new IllegalArgumentException("result map cannot be null");
        }
        if (status == null)
        {
            throw new IllegalArgumentException("status must be not null.");
        }
        this.messages = messages;
        this.result = result;
        this.status = status;
    }

    /**
     * A list of message objects. They can be empty.
     *
     * @param messages messages
     */
    public void setMessages(@Nonnull List<DiagnosticMessage> messages)
    {
        if (messages == null)
        {
            throw new IllegalArgumentException("messages cannot be null");
        }
        this.messages = messages;
    }

    @Nonnull
    public List<DiagnosticMessage> getMessages()
    {
        return messages;
    }

    /**
     * The result map.
     *
     * @param result result
     */
    public void setResult(@Nonnull Map<String, String> result)
    {
        if (result == null)
        {
            throw new IllegalArgumentException("result cannot be null");
        }
        this.result = result;
    }

    @Nonnull
    public Map<String, String> getResult()
    {
        return result;
    }

    /**
     * The status of the provisioning event.
     *
     * @param status status
     */
    public void setStatus(@Nonnull String status)
    {
        if (status == null)
        {
            throw new IllegalArgumentException("status cannot be null");
        }
        this.status = status;
    }

    @Nonnull
    public String getStatus()
    {
        return status;
    }
}
