/*
 * Maps enum constants that implement NumericalEnum to a single INTEGER column for Hibernate.
 * Concrete subclasses must supply returnedClass(), which names the enum. On read, nullSafeGet
 * takes the int and findEnum resolves it by scanning that enum's values() through reflection. On
 * write, nullSafeSet binds getIntValue() or an SQL NULL. The second-level cache holds the plain
 * Integer through disassemble, and assemble turns it back into the constant with the same lookup.
 * Constants are treated as immutable, so copying and replacing hand back the same instance.
 */
package com.vmware.horizon.datastore.impl.dataTypes;

import com.google.common.base.Function;
import com.vmware.horizon.api.v2.NumericalEnum;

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
 * A hibernate type to support enums that implement {@link NumericalEnum}
 * @param <T> the enum type that is being persisted
 */
public abstract class HibEnumType<T extends NumericalEnum> implements UserType {

    /**
     * Maps a constant to its stored int code; a null input yields null rather than throwing.
     */
    public static final Function<NumericalEnum,Integer> TO_INT = new Function<NumericalEnum,Integer>() {

        @Override
        public Integer apply(@Nullable NumericalEnum from) {
            return (from != null) ? from.getIntValue() : null;
        }

    };

    /**
     * One INTEGER column per property, matching nullSafeGet reading only names[0] and nullSafeSet
     * binding a single index.
     */
    public int[] sqlTypes() {
        return new int[] {Types.INTEGER};
    }

    /**
     * Null-aware equality that Hibernate uses to compare property values. Identical references,
     * including two nulls, are equal and a single null is unequal; otherwise the enum's own equals
     * decides.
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
     * Resolves a stored int by invoking the static values() of returnedClass() and returning the
     * first constant whose getIntValue() equals i; with A=1, B=2 and i=2 it returns B. Duplicate
     * codes resolve to whichever comes first in values(). An unmatched int throws
     * RuntimeException, and every reflection failure, such as a class without values(), is
     * rewrapped as RuntimeException.
     */
    @SuppressWarnings( "unchecked" )
    public T findEnum(int i) {
        Class<T> thisEnum = (Class<T>) returnedClass();
        try {
            Method m = thisEnum.getMethod("values");
            // invoke(null) works because values() is static; the cast assumes returnedClass() is
            // an enum implementing NumericalEnum.
            NumericalEnum[] myEnums = (NumericalEnum[]) m.invoke(null);
            for (NumericalEnum curr : myEnums) {
                if (i == curr.getIntValue()) {
                    return (T) curr;
                }
            }
            throw new RuntimeException("Invalid value in the database : " + i +
                    " does not match to int value in " + thisEnum.getCanonicalName());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements NumericalEnum.  " +
                    "This does not seem to be the case", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements NumericalEnum.  " +
                    "This does not seem to be the case", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements NumericalEnum.  " +
                    "This does not seem to be the case", e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements NumericalEnum.  " +
                    "This does not seem to be the case", e);
        } catch (SecurityException e) {
            throw new RuntimeException("Expecting a hibernate type that is an enum and implements NumericalEnum.  " +
                    "This does not seem to be the case", e);
        }

    }

    /**
     * getInt returns 0 for SQL NULL, so wasNull() must be checked first or a NULL column would be
     * looked up as code 0.
     */
    public Object nullSafeGet(ResultSet resultSet, String[] names, SharedSessionContractImplementor sessionImplementor, Object owner)
            throws HibernateException, SQLException {
        int value = resultSet.getInt(names[0]);
        if (resultSet.wasNull()) {
            return null;
        }
        return findEnum(value);
    }

    public void nullSafeSet(PreparedStatement preparedStatement, Object value, int index,
            SharedSessionContractImplementor sessionImplementor) throws HibernateException, SQLException {
        // Null is bound as an SQL NULL typed INTEGER, consistent with sqlTypes().
        if (null == value) {
            preparedStatement.setNull(index, Types.INTEGER);
        } else {
            preparedStatement.setInt(index, ((NumericalEnum) value).getIntValue());
        }

    }

    /**
     * Enum constants are shared and immutable, so the same instance serves as the copy;
     * isMutable() returning false and replace() returning original rest on the same fact.
     */
    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    /**
     * The cache holds the int value, not the enum constant. A null value is cached as null.
     */
    public Serializable disassemble(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        return ((NumericalEnum) value).getIntValue();
    }

    /**
     * A non-Integer cache entry yields null. A null cached value also yields null.
     */
    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        if (cached == null || !Integer.class.isAssignableFrom(cached.getClass())) {
            return null;
        }
        // Only an Integer entry is resolved, through findEnum, so a cached code with no matching
        // constant throws just as a database read would.
        if (cached instanceof Integer) {
            return findEnum((Integer) cached);
        } else {
            return null;
        }
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }

}
