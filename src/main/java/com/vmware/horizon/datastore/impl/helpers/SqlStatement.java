package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SQLQuery;

/**
 *   Simple object used to store pieces used in sql queries.
 *
 *   The goal here is to allows for the inspection of the string and class elements of the statement.
 */
@NotThreadSafe
public class SqlStatement implements SqlPart {
    private boolean isDistinct;
    private List<? extends SelectField> selectFields;
    private String fromClause;
    private String whereClause;
    private List<? extends SortField> sortFields;

    public SqlStatement() {

    }

    public SqlStatement(List<? extends SelectField> selectFields,
                        String fromClause, String whereClause, List<? extends SortField> sortFields, boolean isDistinct) {
        this.selectFields = selectFields;
        this.fromClause = fromClause;
        this.whereClause = whereClause;
        this.sortFields = sortFields;
        this.isDistinct = isDistinct;
    }

    /**
     * Requires selectFields, fromClause and whereClause to be set, and selectFields to be
     * non-empty. A null sortFields leaves out ORDER BY. Output shape: "SELECT a,b <from> <where>"
     * and then the ORDER BY terms.
     */
    @Override @Nonnull
    public String toSql() {
        Preconditions.checkNotNull(selectFields);
        Preconditions.checkNotNull(fromClause);
        Preconditions.checkNotNull(whereClause);

        StringBuilder sql = new StringBuilder();

        addSelectStatement(sql);

        sql.append(" ");
        // fromClause and whereClause are appended as given, with one space before each, so each
        // must carry its own FROM or WHERE keyword.
        sql.append(fromClause);
        sql.append(" ");
        sql.append(whereClause);

        addOrderByStatement(sql);

        return sql.toString();
    }

    /**
     *  Iterates over all of the return type fields and calls addToQuery on them.
     *  This must be done to ensure all of the fields are pulled off the result set after the query is executed.
     *
     *  This is NOT called by the toSql method.
     */
    public void addReturnTypesToQuery(@Nonnull SQLQuery query) {
        for (SelectField field : selectFields) {
            field.addToQuery(query);
        }
    }

    public List<? extends SelectField> getSelectFields() {
        return selectFields;
    }
    public void setSelectFields(List<? extends SelectField> selectFields) {
        this.selectFields = selectFields;
    }
    public String getFromClause() {
        return fromClause;
    }
    public void setFromClause(String fromClause) {
        this.fromClause = fromClause;
    }
    public String getWhereClause() {
        return whereClause;
    }
    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
    public List<? extends SortField> getSortFields() {
        return sortFields;
    }
    public void setSortFields(List<? extends SortField> sortFields) {
        this.sortFields = sortFields;
    }
    public boolean isDistinct() {
        return isDistinct;
    }
    public void setDistinct(boolean distinct) {
        isDistinct = distinct;
    }

    private void addSelectStatement(@Nonnull StringBuilder sql) {
        addSqlParts(isDistinct() ? "SELECT DISTINCT " : "SELECT ", selectFields, sql);
    }

    private void addOrderByStatement(@Nonnull StringBuilder sql) {
        // Null means no ordering. An empty list is not the same: it fails the size check in
        // addSqlParts.
        if (sortFields != null) {
            addSqlParts(" ORDER BY ", sortFields, sql);
        }
    }

    private void addSqlParts(@Nonnull String sqlKeyWords, @Nonnull List<? extends SqlPart> parts, @Nonnull StringBuilder sqlToGen) {
        // Rejects an empty list so a keyword is never written without any terms after it.
        Preconditions.checkArgument(parts.size() > 0);
        // The transform is a lazy view, so each part's toSql runs while join iterates. Terms are
        // joined with a bare comma, e.g. "a,b".
        Collection<String> sqlPeices = Collections2.transform(parts, TO_SQL);

        sqlToGen.append(sqlKeyWords);
        sqlToGen.append(StringUtils.join(sqlPeices, ","));
    }
}
