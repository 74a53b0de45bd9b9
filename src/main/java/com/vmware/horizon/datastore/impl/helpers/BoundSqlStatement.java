package com.vmware.horizon.datastore.impl.helpers;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A SQL statement with it's options.
 *
 * This is meant to allow for parameterized SQL statements.
 */
public class BoundSqlStatement implements SqlPart {
    private final SqlStatement statment;
    private final List<QueryParam> params;

    /**
     * Create a BoundSqlStatement
     *
     * @param statment the SqlStatement for the BoundSqlStatement
     * @param params  the Parameters
     */
    public BoundSqlStatement(@Nonnull SqlStatement statment, @Nonnull List<QueryParam> params) {
        // The list is stored by reference, so changes the caller makes later show up in getParams
        // and buildParamArray.
        this.statment = statment;
        this.params = params;
    }

    /**
     * Get the SqlStatement
     *
     * @return the SqlStatement
     */
    @Nonnull
    public SqlStatement getStatment() {
        return statment;
    }

    /**
     * Get the Parameters
     *
     * @return the Parameters
     */
    @Nonnull
    public List<QueryParam> getParams() {
        return params;
    }

    /**
     * Create an array of the query parameters
     *
     * @return an array of the query parameters
     */
    @Nonnull
    public QueryParam[] buildParamArray() {
        // Each call builds a new array in list order, which matches the parameter positions of the
        // statement.
        return params.toArray(new QueryParam[params.size()]);
    }

    @Override
    public String toSql() {
        // Only the statement text is returned. The parameters must be bound separately.
        return statment.toSql();
    }
}
