/*
 * Binds the JsonDataType base to ApprovalNotes, which it then reads and writes as JSON in one
 * LONGVARCHAR column.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.vmware.horizon.common.api.components.entitlements.ApprovalNotes;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Stores a {@link ApprovalNotes} as JSON text.
 */
public class ApprovalNotesType extends JsonDataType<ApprovalNotes> {

    /**
     * The empty anonymous subclass keeps the generic type for Jackson.
     */
    private final TypeReference<ApprovalNotes> typeReference = new TypeReference<ApprovalNotes>() {
    };

    @Override
    public TypeReference<ApprovalNotes> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return ApprovalNotes.class;
    }
}
