/*
 * Binds the HibEnumType base to the SyncableObjectTypes enum through returnedClass.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.synching.SyncableObjectTypes;

/**
 * Stores a {@link SyncableObjectTypes} by its int value.
 */
public class DeletedObjectTypesType extends HibEnumType<SyncableObjectTypes> {
    /**
     * The class adds no fields, so this one instance can be shared.
     */
    public static final DeletedObjectTypesType INSTANCE = new DeletedObjectTypesType();

    @Override
    public Class returnedClass() {
        return SyncableObjectTypes.class;
    }
}
