package com.vmware.horizon.system;

/**
 * SMTP settings carried, unwrapped, by {@link SmtpConfigParameter}. No code in the repository reads
 * or sets a field of it, so it holds none yet.
 */
public class SmtpConfigTO {
}
