/*
 * Maps a Timestamp to a BIGINT column of nanoseconds. Writes go through
 * HibernateHelper.timestampToNanos and reads through nanosToTimestamp, with SQL NULL kept as null
 * both ways. Hibernate's snapshot, cache and merge hooks all go through deepCopy, so no two
 * holders share one mutable Timestamp.
 */
package com.vmware.horizon.datastore.impl.helpers;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * A hibernate type that keeps a {@link Timestamp} in a BIGINT column as nanoseconds (see
 * {@link HibernateHelper#timestampToNanos}), so optimistic checks compare the exact value.
 */
public class LongTimestampType implements UserType {

    public int[] sqlTypes() {
        return new int[] {Types.BIGINT};
    }

    public Class returnedClass() {
        return Timestamp.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        return (x == y) || (x != null && x.equals(y));
    }

    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException {
        // A SQL NULL reads as 0 from getLong, so wasNull must be checked right after it to tell
        // NULL from a stored zero.
        long nanos = rs.getLong(names[0]);
        if (rs.wasNull()) {
            return null;
        }
        return HibernateHelper.nanosToTimestamp(nanos);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.BIGINT);
        } else {
            st.setLong(index, HibernateHelper.timestampToNanos((Timestamp) value));
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        // new Timestamp(getTime()) carries only whole milliseconds, so setNanos must copy the full
        // fraction. For 12:00:00.123456789 the copy would otherwise hold .123000000.
        Timestamp copy = new Timestamp(((Timestamp) value).getTime());
        copy.setNanos(((Timestamp) value).getNanos());
        return copy;
    }

    public boolean isMutable() {
        // Timestamp has setters, so Hibernate must snapshot it with deepCopy to see in-place
        // changes when it checks for dirty state.
        return true;
    }

    /**
     * The cache stores a copy, so later changes to the entity's Timestamp do not reach the cached
     * value.
     */
    public Serializable disassemble(Object value) throws HibernateException {
        return (Serializable) deepCopy(value);
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return deepCopy(cached);
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return deepCopy(original);
    }
}
