/*
 * Maps a TIMESTAMP column to java.util.Date. Reads turn the JDBC Timestamp into a plain Date and
 * writes wrap the Date in a Timestamp. Equality and hashing use only the millisecond value, and
 * deepCopy backs the snapshot, cache and merge hooks.
 */
package com.vmware.horizon.datastore.impl.helpers;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * A hibernate type for a TIMESTAMP column that hands back a plain {@link Date} rather than a
 * {@link Timestamp}, so loaded values compare equal to the dates that were stored.
 */
public class NonStupidDateType implements UserType {

    public int[] sqlTypes() {
        return new int[] {Types.TIMESTAMP};
    }

    public Class returnedClass() {
        return Date.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        // Compares epoch milliseconds rather than calling equals, since Timestamp.equals(Date) is
        // false even for the same instant. A Timestamp and a Date that both hold 1000 ms match
        // here.
        return ((Date) x).getTime() == ((Date) y).getTime();
    }

    public int hashCode(Object x) throws HibernateException {
        // Hashes the same millisecond value that equals compares, so equal values always hash
        // alike.
        return Long.hashCode(((Date) x).getTime());
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException {
        Timestamp ts = rs.getTimestamp(names[0]);
        // new Date(ts.getTime()) keeps whole milliseconds only and drops any finer nanoseconds the
        // column held.
        return (ts == null) ? null : new Date(ts.getTime());
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.TIMESTAMP);
        } else {
            // The Timestamp is built from getTime, so a Timestamp passed in is also cut to
            // milliseconds on write.
            st.setTimestamp(index, new Timestamp(((Date) value).getTime()));
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        return (value == null) ? null : new Date(((Date) value).getTime());
    }

    public boolean isMutable() {
        return true;
    }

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
