/*
 * Rewrites the disabled attribute of canonical objects as "true" or "false" by testing one bit of
 * its integer value, as in an Active Directory userAccountControl bitfield. Objects without a
 * value are left with no disabled attribute. A value that doesn't parse as an integer becomes
 * "false" and adds a warning alert; the alerts are returned.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.dirsync.model.AttributeObject;
import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

@Component
public class DisabledResolver {
    
    protected final static int    INDEX_ADS_UF_ACCOUNTDISABLE = 1; // bit index of the account-disabled flag in userAccountControl
    
    /**
     * Example: "514" with bitIndex 1 gives mask 2, and 514 & 2 = 2, so true; "512" gives false.
     * Values outside int range throw NumberFormatException.
     */
    protected static boolean stringBitfieldToBoolean(@Nonnull final String bitfield, final int bitIndex) {
        Preconditions.checkArgument(bitIndex >= 0,  "bitIndex must be an int from 0 to 31");
        Preconditions.checkArgument(bitIndex <= 31, "bitIndex must be an int from 0 to 31");
        Preconditions.checkNotNull(bitfield);
        
        final int i = Integer.valueOf(bitfield);
        final int mask = 1 << bitIndex;
        return (i & mask) != 0;
    }

    public <T extends CanonicalObject> List<Alert> apply(@Nonnull final List<T> canonicalObjects) {
        final List<Alert> alerts = new ArrayList<>();

        for (final T o : canonicalObjects) {
            final String initialValue = o.getDisabled();
            
            // Removed first, so an object whose value is null ends up with no disabled attribute
            // at all.
            o.removeAttribute(AttributeObject.Field.disabled.name());

            if (initialValue != null) {
                try {
                    // For AD, userAccountControl is not a boolean but a bitfield;
                    // it is translated to a boolean "disabled" attribute here.
                    final boolean valueFromBitfield = stringBitfieldToBoolean(initialValue, INDEX_ADS_UF_ACCOUNTDISABLE);

                    o.setDisabled(String.valueOf(valueFromBitfield));
                } catch (NumberFormatException nfe) {
                    // Unparseable value: treat the account as not disabled and raise a warning
                    o.setDisabled(String.valueOf(false));
                    alerts.add(new Alert(AlertLevel.WARN, Alert.Type.unparseableDisabledAttribute, "dirsync.unparseableDisabledAttributeDetail", new String[] { initialValue }));
                }
            }
        }

        return alerts;
    }
}
