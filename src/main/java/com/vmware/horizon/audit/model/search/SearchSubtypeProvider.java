/*
 * Reports GroupSearchDocument, AppSearchDocument and UserSearchDocument as the known DocumentBase
 * subtypes, in a fixed-size list from Arrays.asList.
 */
package com.vmware.horizon.audit.model.search;

import com.vmware.vidm.audit.model.DocumentBase;
import com.vmware.vidm.audit.model.deserialization.SubtypeProvider;

import java.util.Arrays;
import java.util.Collection;

public class SearchSubtypeProvider implements SubtypeProvider
{
    @Override
    public Collection<Class<? extends DocumentBase>> getKnownSubtypes()
    {
        return Arrays.asList(
                        GroupSearchDocument.class,
                        AppSearchDocument.class,
                        UserSearchDocument.class);
    }
}
