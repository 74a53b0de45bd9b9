/*
 * Typed holder for one query parameter that binds itself to a Hibernate Query by name or to a JDBC
 * PreparedStatement by position. Each constructor overload stores the value as Object and fixes a
 * Type tag; both setParam methods and debugString switch on that tag to cast the value back and
 * choose a setter or a text form. fromIndexedObjects builds a named array from a plain value list
 * by runtime type. Equality, hashing and toString go by reflection over the fields.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.vmware.horizon.api.v2.NumericalEnum;
import com.vmware.horizon.api.v2.StringEnum;
import com.vmware.horizon.common.utils.collections.CollectionUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.hibernate.Query;

/**
 * Little wrapper for storing several types of query parameters into a list in the same order and then
 * filling them as needed
 */
public class QueryParam {

    /**
     * Set once by a constructor and read by every switch below; a constant with no case in a
     * setParam switch binds nothing, and one with no case in debugString yields an empty string.
     */
    public enum Type {
        integer, loong, booolean, string, uuid, uuidString, uuidList, collection, hibEnum, hibStringEnum, timestamp,
        byteArray
    }

    /**
     * Shared zero-length array for queries without parameters; having no elements, it has nothing
     * to change.
     */
    public final static QueryParam[] NONE = new QueryParam[0];

    /**
     * Only the four-argument collection constructor sets recordName and isWhereInClause; nothing
     * in this class reads them.
     */
    public String recordName = "";
    public boolean isWhereInClause = false;
    public final Type type;
    public final String name;
    /**
     * Cast back by type when bound; a null value isn't rejected here, and for integer, loong,
     * booolean, uuidString and both enum types it throws NullPointerException when bound.
     */
    public final Object param;

    public QueryParam(String name, String param) {
        this.name = name;
        this.param = param;
        this.type = Type.string;
    }

    public QueryParam(String name, NumericalEnum param) {
        this.name = name;
        this.param = param;
        this.type = Type.hibEnum;
    }

    public QueryParam(String name, StringEnum param) {
        this.name = name;
        this.param = param;
        this.type = Type.hibStringEnum;
    }

    /**
     * Constructor accounting for UUID that have been changed to bytes or translated directly as a string.
     *
     * @param name        param1, param2, etc
     * @param param       The uuid
     * @param isBinary    Is this a uuid converted to bits(true) or is it a string (false)
     */
    public QueryParam(String name, UUID param, boolean isBinary) {
        this.name = name;
        this.param = param;

        // True sends the bytes from UUIDType.convertUUID; false sends UUID.toString, the
        // 36-character hyphenated text.
        if (isBinary) {
            this.type = Type.uuid;
        } else {
            this.type = Type.uuidString;
        }
    }

    /**
     * Binds the full list of uuids as a single string.
     */
    public QueryParam(String name, List<UUID> param) {
        // Unlike the Collection overload, the whole list becomes one string from
        // CollectionUtils.getUUIDStringList instead of a parameter list.
        this.name = name;
        this.param = param;
        this.type = Type.uuidList;
    }

    public QueryParam(String name, Integer param) {
        this.name = name;
        this.param = param;
        this.type = Type.integer;
    }

    public QueryParam(String name, Long param) {
        this.name = name;
        this.param = param;
        this.type = Type.loong;
    }

    public QueryParam(String name, Boolean param) {
        this.name = name;
        this.param = param;
        this.type = Type.booolean;
    }

    /**
     * Bound element by element through Hibernate's setParameterList for IN lists; a value
     * statically typed List<UUID> goes to the more specific list overload instead.
     */
    public QueryParam(String name, Collection param) {
        this.name = name;
        this.param = param;
        this.type = Type.collection;
    }

    public QueryParam(String name, Timestamp param) {
        this.name = name;
        this.param = param;
        this.type = Type.timestamp;
    }

    public QueryParam(String name, byte[] param) {
        this.name = name;
        this.param = param;
        this.type = Type.byteArray;
    }

    /**
     * Binds like the two-argument collection form and also records the where-in flag and record
     * name for callers.
     */
    public QueryParam(String name, Collection param, boolean isWhereIn, String recName) {
        this.name = name;
        this.param = param;
        this.type = Type.collection;
        this.recordName = recName;
        this.isWhereInClause = isWhereIn;
    }

    /**
     * Named binding for HQL with a :name placeholder matching this param's name; each branch casts
     * the value to the type its tag promises.
     */
    public void setParam(@Nonnull Query hqlquery) {
        switch (this.type) {
        case string :
            hqlquery.setString(this.name, (String)this.param);
            break;
        case integer :
            hqlquery.setInteger(this.name, (Integer)this.param);
            break;
        case loong :
            hqlquery.setLong(this.name, (Long)this.param);
            break;
        case booolean :
            hqlquery.setBoolean(this.name, (Boolean)this.param);
            break;
        case uuid :
            hqlquery.setBinary(this.name, UUIDType.convertUUID((UUID)this.param));
            break;
        case uuidString :
            hqlquery.setString(this.name, this.param.toString());
            break;
        case uuidList :
            hqlquery.setString(this.name, CollectionUtils.getUUIDStringList((List<UUID>)this.param));
            break;
        case collection :
            hqlquery.setParameterList(this.name, (Collection)this.param);
            break;
        case hibEnum :
            // Enums bind the number from getIntValue, and hibStringEnum binds the text from
            // getStringValue, not the constant itself.
            hqlquery.setInteger(this.name, ((NumericalEnum)this.param).getIntValue());
            break;
        case hibStringEnum :
            hqlquery.setString(this.name, ((StringEnum)this.param).getStringValue());
            break;
        case timestamp :
            hqlquery.setTimestamp(this.name, (Timestamp)this.param);
            break;
        case byteArray :
            hqlquery.setBinary(this.name, (byte[])this.param);
            break;
        }
    }

    /**
     * Positional form: index is the JDBC placeholder position, counted from 1, and name is
     * ignored. Conversions match the Hibernate form, but a collection throws
     * IllegalArgumentException, so collection params only work through the Query form.
     */
    public void setParam(@Nonnull PreparedStatement preparedStatement, int index) throws SQLException {
        switch (this.type) {
        case string :
            preparedStatement.setString(index, (String)this.param);
            break;
        case integer :
            preparedStatement.setInt(index, (Integer)this.param);
            break;
        case loong :
            preparedStatement.setLong(index, (Long)this.param);
            break;
        case booolean :
            preparedStatement.setBoolean(index, (Boolean)this.param);
            break;
        case uuid :

            preparedStatement.setBytes(index, UUIDType.convertUUID((UUID)this.param));
            break;
        case uuidString :
            preparedStatement.setString(index, this.param.toString());
            break;
        case uuidList :
            preparedStatement.setString(index, CollectionUtils.getUUIDStringList((List<UUID>)this.param));
            break;
        case collection :
            throw new IllegalArgumentException("Collections not implemented in setParams on prepared statements");
        case hibEnum :
            preparedStatement.setInt(index, ((NumericalEnum)this.param).getIntValue());
            break;
        case hibStringEnum :
            preparedStatement.setString(index, ((StringEnum)this.param).getStringValue());
            break;
        case timestamp :
            preparedStatement.setTimestamp(index, (Timestamp)this.param);
            break;
        case byteArray :
            preparedStatement.setBytes(index, (byte[])this.param);
            break;
        }
    }

    /**
     * Text for logs: strings in double quotes, collections as (a,b), enums as their bound value,
     * byte arrays as Base64; e.g. a list of 1 and 2 gives (1,2).
     */
    public String debugString() {
        switch (this.type) {
        case string :
            return "\"" + this.param.toString() + "\"";

        case integer :
            // intentional fall-through
        case loong :
            // intentional fall-through
        case booolean :
            // intentional fall-through
        case uuid :
            // intentional fall-through
        case uuidString :
            // intentional fall-through
        case timestamp :
            // These print via the value's toString, e.g. a Long 42 gives 42, and a uuid-typed
            // param shows its hyphenated text even though it binds as bytes.
            return this.param.toString();

        case collection :
            return "(" + StringUtils.join((Collection)this.param, ",") + ")";
        case hibEnum :
            return Integer.toString(((NumericalEnum)this.param).getIntValue());

        case hibStringEnum :
            return ((StringEnum)this.param).getStringValue();
        case byteArray :
            // Base64 keeps raw bytes printable, e.g. the bytes 1 and 2 become AQI=.
            return new String(Base64.encodeBase64((byte[])this.param));

        }
        // uuidList has no case above, so its debug text is this empty string.
        return "";

    }

    /**
     * Names each value param1, param2 and so on by position and picks its Type by testing the
     * runtime class in the order below, with toString as the fallback; e.g. ["a", 5, someUuid]
     * gives a string param1, an integer param2 and a uuidString param3. An empty list gives an
     * empty array, and a null element reaches the fallback and throws NullPointerException.
     */
    @Nonnull
    public static final QueryParam[] fromIndexedObjects(@Nonnull List<Object> indexedQueryParameterValues) {
        QueryParam[] queryParameters = new QueryParam[indexedQueryParameterValues.size()];
        int i = 0;

        for (Object o : indexedQueryParameterValues) {
            String name = "param" + (i + 1);

            // Pretty simple indexing here, could cause conflict with previously used params
            if (o instanceof String) {
                queryParameters[i] = new QueryParam(name, (String)o);
            } else if (o instanceof Integer) {
                queryParameters[i] = new QueryParam(name, (Integer)o);
            } else if (o instanceof Long) {
                queryParameters[i] = new QueryParam(name, (Long)o);
            } else if (o instanceof Boolean) {
                queryParameters[i] = new QueryParam(name, (Boolean)o);
            } else if (o instanceof List && ((List)o).size() > 0 && ((List)o).get(0) instanceof UUID) {
                queryParameters[i] = new QueryParam(name, (List<UUID>)o);
            } else if (o instanceof Collection) {
                queryParameters[i] = new QueryParam(name, (Collection<?>)o);
            } else if (o instanceof NumericalEnum) {
                queryParameters[i] = new QueryParam(name, (NumericalEnum)o);
            } else if (o instanceof StringEnum) {
                queryParameters[i] = new QueryParam(name, (StringEnum)o);
            } else if (o instanceof UUID) {
                queryParameters[i] = new QueryParam(name, (UUID)o, false);
            } else if (o instanceof Timestamp) {
                queryParameters[i] = new QueryParam(name, (Timestamp)o);
            } else if (o instanceof byte[]) {
                queryParameters[i] = new QueryParam(name, (byte[])o);
            } else {
                // fall back to String
                queryParameters[i] = new QueryParam(name, o.toString());
            }

            // One counter keeps slot N-1 paired with the name paramN.
            i++;

        }

        return queryParameters;
    }

    @Override
    public int hashCode() {
        // Reflection covers every non-static field, including the mutable recordName and
        // isWhereInClause, so changing those alters the hash of a param already held in a hash
        // set.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public String toString() {
        // Lists every field by name; debugString gives only the value.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}
