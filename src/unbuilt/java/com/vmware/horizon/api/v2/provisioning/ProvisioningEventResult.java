/*
 * The outcome of a provisioning event: a list of diagnostic messages, a string map of result
 * values and a status string. None of the fields can become null, because the full constructor and
 * every setter throw IllegalArgumentException on null. The no-argument constructor starts with an
 * empty list, an empty map and an empty status. Values passed in are stored by reference and
 * returned as-is by the getters.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public final class ProvisioningEventResult
{
  private List<DiagnosticMessage> messages;
  private Map<String, String> result;
  private String status;

  public ProvisioningEventResult()
  {
    // A mutable ArrayList, so messages can be added through getMessages() on a default-constructed
    // result.
    this.messages = new ArrayList<>();
    // Collections.emptyMap() is immutable, so a put on the default result map throws
    // UnsupportedOperationException. Supply a map through setResult before adding entries.
    this.result = Collections.emptyMap();
    this.status = "";
  }

  public ProvisioningEventResult(@Nonnull final List<DiagnosticMessage> messages, @Nonnull final Map<String, String> result, @Nonnull final String status)
  {
    // Argument validation
    if (messages == null)
      throw new IllegalArgumentException("messages cannot be null");
    if (result == null)
      throw new IllegalArgumentException("result map cannot be null");
    if (status == null)
      throw new IllegalArgumentException("status must be not null.");

    this.messages = messages;
    this.result = result;
    this.status = status;
  }

  public void setMessages(@Nonnull final List<DiagnosticMessage> messages)
  {
    // Argument validation
    if (messages == null)
      throw new IllegalArgumentException("messages cannot be null");

    this.messages = messages;
  }

  @Nonnull
  public List<DiagnosticMessage> getMessages()
  {
    return this.messages;
  }

  public void setResult(@Nonnull final Map<String, String> result)
  {
    // Argument validation
    if (result == null)
      throw new IllegalArgumentException("result cannot be null");

    this.result = result;
  }

  @Nonnull
  public Map<String, String> getResult()
  {
    return this.result;
  }

  public void setStatus(@Nonnull final String status)
  {
    // Argument validation
    if (status == null)
      throw new IllegalArgumentException("status cannot be null");

    this.status = status;
  }

  @Nonnull
  public String getStatus()
  {
    return this.status;
  }
}
