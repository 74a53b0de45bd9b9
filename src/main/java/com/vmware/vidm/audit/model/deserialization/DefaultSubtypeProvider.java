/*
 * Offers a fixed list of three DocumentBase subtypes, Action, Alert and Audit, for a
 * SubtypeProvider consumer such as DocumentBaseDeserializer to register.
 */
package com.vmware.vidm.audit.model.deserialization;

import com.vmware.vidm.audit.model.Action;
import com.vmware.vidm.audit.model.Alert;
import com.vmware.vidm.audit.model.Audit;
import com.vmware.vidm.audit.model.DocumentBase;

import java.util.Arrays;
import java.util.Collection;

public class DefaultSubtypeProvider implements SubtypeProvider
{
    @Override
    public Collection<Class<? extends DocumentBase>> getKnownSubtypes()
    {
        return Arrays.asList(Action.class, Alert.class, Audit.class);
    }
}
