/*
 * Unchecked exception that carries the misconfigured property holder and, when printed, appends
 * that holder's reflected field values to the message.
 */
package com.vmware.horizon.common.utils.exceptions;

import com.vmware.horizon.common.utils.HorizonPropertyHolder;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PropertiesMisconfiguredException extends RuntimeException {

    /**
     * Read only by toString below; no getter exposes it.
     */
    private final HorizonPropertyHolder offendingPropertyHolder;

    public PropertiesMisconfiguredException(final String message, final HorizonPropertyHolder offendingPropertyHolder,
            final Exception cause) {
        super(message, cause);
        this.offendingPropertyHolder = offendingPropertyHolder;
    }

    @Override
    public String toString() {
        // A null message is concatenated as the text null, followed directly by the holder's field
        // dump.
        return getMessage() + ToStringBuilder.reflectionToString(offendingPropertyHolder);
    }

}
