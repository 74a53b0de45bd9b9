/*
 * Stores a PasswordPolicyTO in a single column as JSON text, and hands the JSON handling the full
 * generic type through getTypeReference.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.norrolio.saas.to.PasswordPolicyTO;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Stores a {@link PasswordPolicyTO} as JSON text.
 */
public class PasswordPolicyType extends JsonDataType<PasswordPolicyTO> {

    /**
     * An anonymous Jackson TypeReference subclass keeps the generic type, which a plain Class
     * cannot carry; one instance is built per type object and reused.
     */
    private final TypeReference<PasswordPolicyTO> typeReference = new TypeReference<PasswordPolicyTO>() {
    };

    @Override
    public TypeReference<PasswordPolicyTO> getTypeReference() {
        return typeReference;
    }

    @Override
    public Class returnedClass() {
        return PasswordPolicyTO.class;
    }
}
