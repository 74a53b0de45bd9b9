/*
 * Maps enum constants that implement StringEnum to a single VARCHAR column for Hibernate, with
 * subclasses supplying the enum through returnedClass(). nullSafeGet reads the string and findEnum
 * matches it against each constant's getStringValue() via the reflectively called values().
 * nullSafeSet writes getStringValue() or an SQL NULL. The cache stores the string form, which
 * assemble resolves with the same lookup. Constants are treated as immutable, so copy and replace
 * return the given instance.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.google.common.base.Function;
import com.vmware.horizon.api.v2.StringEnum;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.annotation.Nullable;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * A hibernate type to support enums that implement {@link StringEnum}
 * 
 * @param <T>
 *            the enum type that is being persisted
 */
public abstract class HibStringEnumType<T extends StringEnum> implements UserType {

    /**
     * Maps a constant to its stored string; a null input yields null.
     */
    public static final Function<StringEnum, String> TO_STRING = new Function<StringEnum, String>() {

        @Override
        public String apply(@Nullable StringEnum from) {
            return (from != null) ? from.getStringValue() : null;
        }

    };

    public int[] sqlTypes() {
        return new int[] { Types.VARCHAR };
    }

    /**
     * Identical references, including two nulls, are equal, one null is unequal, and otherwise the
     * enum's equals decides.
     */
    public boolean equals(Object x, Object y) throws HibernateException {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        return x.equals(y);
    }

    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    /**
     * Scans values() of returnedClass() in order and returns the first constant whose
     * getStringValue() equals value. The match is exact and case-sensitive, so "on" does not find
     * a constant stored as "ON". No match throws RuntimeException, and any reflection failure is
     * rewrapped as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public T findEnum(String value) {
        Class<T> thisEnum = (Class<T>) returnedClass();
        try {
            Method m = thisEnum.getMethod("values");
            StringEnum[] myEnums = (StringEnum[]) m.invoke(null);
            for (StringEnum curr : myEnums) {
                // value is never null here because nullSafeGet returns early on SQL NULL and
                // assemble only passes String instances.
                if (value.equals(curr.getStringValue())) {
                    return (T) curr;
                }
            }
            throw new RuntimeException("Invalid value in the database : " + value +
                    " does not match to String value in " + thisEnum.getCanonicalName());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements StringEnum.  " +
                    "This does not seem to be the case", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements StringEnum.  " +
                    "This does not seem to be the case", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements StringEnum.  " +
                    "This does not seem to be the case", e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements StringEnum.  " +
                    "This does not seem to be the case", e);
        } catch (SecurityException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements StringEnum.  " +
                    "This does not seem to be the case", e);
        }

    }

    public Object nullSafeGet(ResultSet resultSet, String[] names, SharedSessionContractImplementor sessionImplementor, Object owner)
            throws HibernateException, SQLException {
        // The wasNull() check keeps a NULL column from reaching findEnum.
        String value = resultSet.getString(names[0]);
        if (resultSet.wasNull()) {
            return null;
        }
        return findEnum(value);
    }

    public void nullSafeSet(PreparedStatement preparedStatement, Object value, int index,
            SharedSessionContractImplementor sessionImplementor) throws HibernateException, SQLException {
        if (null == value) {
            // Null is bound as an SQL NULL typed VARCHAR, consistent with sqlTypes().
            preparedStatement.setNull(index, Types.VARCHAR);
        } else {
            preparedStatement.setString(index, ((StringEnum) value).getStringValue());
        }

    }

    /**
     * The constant itself serves as the copy because constants are immutable, matching isMutable()
     * and replace().
     */
    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    /**
     * The string value is cached rather than the constant. A null value is cached as null.
     */
    public Serializable disassemble(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        return ((StringEnum) value).getStringValue();
    }

    /**
     * Only a String entry is resolved, through findEnum; anything else, including null, yields
     * null.
     */
    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        if (cached instanceof String) {
            return findEnum((String) cached);
        } else {
            return null;
        }
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }

}
