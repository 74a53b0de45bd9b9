package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.api.v2.activation.CalloutOperation;

/**
 * Stores a {@link CalloutOperation} by its int value.
 */
public class CalloutOperationType extends HibEnumType<CalloutOperation> {
    public static final CalloutOperationType INSTANCE = new CalloutOperationType();

    @Override
    public Class returnedClass() {
        return CalloutOperation.class;
    }
}
