package com.vmware.horizon.datastore.impl.dataTypes;

import org.hibernate.HibernateException;

/**
 * This exception is thrown when a JSON String cannot be deserialized for the expected type.  It extends
 * Hibernate's base exception class so it can be thrown from Hibernate calls such as
 * {@link org.hibernate.usertype.UserType#nullSafeGet(java.sql.ResultSet, String[], org.hibernate.engine.spi.SharedSessionContractImplementor, Object)}
 */
public class InvalidJsonInDBException extends HibernateException {

    public final Class classBeingDeserialized;
    public final String serializationPayload;

    /**
     * classBeingDeserialized must be non-null, since its canonical name is read. The full payload
     * is placed in the message and also kept in a field.
     */
    public InvalidJsonInDBException(Class classBeingDeserialized, String serializationPayload,
                                    Throwable cause) {
        super("Invalid format while deserializing " + classBeingDeserialized.getCanonicalName() + ".  Payload=" +
                serializationPayload, cause);
        this.classBeingDeserialized = classBeingDeserialized;
        this.serializationPayload = serializationPayload;
    }

}
