/*
 * Maps one column of JSON text to a Java object for hibernate: nullSafeSet writes through
 * serializeObject, nullSafeGet reads through deserializeObject, and one shared ObjectMapper does
 * both. Copies, cache forms and equality all go through the same JSON text, so two values with
 * equal JSON count as equal even when their equals says otherwise.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * A hibernate type that keeps a value as JSON text in one column. Subclasses name the Java type
 * through {@link #getTypeReference()}; a copy is made by writing and reading the JSON again.
 *
 * @param <T> the type stored
 */
public abstract class JsonDataType<T> implements UserType {

    /**
     * Unknown JSON fields are skipped, so rows written with extra properties still load.
     */
    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public abstract TypeReference<T> getTypeReference();

    public int[] sqlTypes() {
        return new int[] {Types.LONGVARCHAR};
    }

    /**
     * @throws InvalidJsonInDBException when the text is no JSON of the type
     */
    public T deserializeObject(final String json) throws HibernateException {
        // A SQL NULL column reads as a null value without calling Jackson.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, getTypeReference());
        } catch (IOException e) {
            throw new InvalidJsonInDBException(returnedClass(), json, e);
        }
    }

    public String serializeObject(final Object value) throws HibernateException {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new HibernateException("Cannot write " + returnedClass().getCanonicalName() + " as JSON", e);
        }
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        // The JSON comparison covers types whose equals is identity: two separate objects with the
        // same fields then count as equal.
        return x.equals(y) || serializeObject(x).equals(serializeObject(y));
    }

    public int hashCode(Object x) throws HibernateException {
        // Hashing the JSON text keeps values that equals above judges equal on the same hash.
        return serializeObject(x).hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException {
        // Only the first column name is read, since sqlTypes declares a single column.
        return deserializeObject(rs.getString(names[0]));
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.LONGVARCHAR);
        } else {
            st.setString(index, serializeObject(value));
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        // A round trip through JSON gives a new object graph, so hibernate's snapshot stays apart
        // from later changes to the entity's value.
        return (value == null) ? null : deserializeObject(serializeObject(value));
    }

    public boolean isMutable() {
        return true;
    }

    public Serializable disassemble(Object value) throws HibernateException {
        // The cached form is the JSON string, which assemble turns back into an object.
        return (value == null) ? null : serializeObject(value);
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return (cached == null) ? null : deserializeObject((String) cached);
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return deepCopy(original);
    }
}
