/*
 * Turns a QueryReturnType and an object alias into an opening SELECT DISTINCT clause, in HQL or
 * SQL form. For id the two forms differ: HQL selects the id property and SQL selects the idUser
 * column. For example, hql(id, "O") gives SELECT DISTINCT O.id.
 */
package com.vmware.horizon.datastore.impl.userRuleCompiler;

import com.google.common.collect.ImmutableMap;
import com.vmware.horizon.common.api.datastore.userRuleCompiler.QueryReturnType;

import java.util.Map;

import javax.annotation.Nonnull;

public class QueryReturnTypeHqlMap {

    private static final Map<QueryReturnType, String > hqlMap;
    private static final Map<QueryReturnType, String > sqlMap;

    static {
        ImmutableMap.Builder<QueryReturnType, String> builder = new ImmutableMap.Builder<QueryReturnType, String>();

        hqlMap = builder.
            put(QueryReturnType.fullObject, "SELECT DISTINCT %s").
            put(QueryReturnType.id, "SELECT DISTINCT %s.id").build();

        // A new builder is needed here, because reusing the first would carry its entries over and
        // ImmutableMap's build rejects duplicate keys.
        builder = new ImmutableMap.Builder<QueryReturnType, String>();

        sqlMap = builder.
            put(QueryReturnType.fullObject, "SELECT DISTINCT %s").
            put(QueryReturnType.id, "SELECT DISTINCT %s.idUser").build();
    }

    @Nonnull public static String hql(@Nonnull QueryReturnType type, @Nonnull String objectAlias) {
        // A type with no entry gives a null format, which String.format rejects with
        // NullPointerException.
        return String.format(hqlMap.get(type), objectAlias);
    }
    @Nonnull public static String sql(@Nonnull QueryReturnType type, @Nonnull String objectAlias) {
        return String.format(sqlMap.get(type), objectAlias);
    }
    @Nonnull public static String ql(@Nonnull QueryReturnType type, @Nonnull String objectAlias, boolean generateHql) {
        return generateHql ? hql(type, objectAlias) : sql(type, objectAlias);
    }
}
