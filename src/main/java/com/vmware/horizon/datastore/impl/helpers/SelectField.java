package com.vmware.horizon.datastore.impl.helpers;

import javax.annotation.concurrent.Immutable;

import org.hibernate.SQLQuery;

/**
 * SQL <code>SELECT</code> clause is transformed into the type safe list of implementations of this class.
 *
 * @see org.hibernate.SQLQuery
 * @see HibernateOperations#runSql(String, com.vmware.horizon.datastore.impl.helpers.QueryParam[], PostLoadProcessor, java.util.List, org.hibernate.transform.ResultTransformer)
 */
@Immutable
public abstract class SelectField implements SqlPart {

	private final String sqlField;
	private final String sqlAlias;

	protected SelectField(String sqlField, String sqlAlias) {
		this.sqlField = sqlField;
		this.sqlAlias = sqlAlias;
	}

	public String getSqlField() {
		return sqlField;
	}

	public String getSqlAlias() {
		return sqlAlias;
	}

	@Override
	public String toSql() {
		// Produces the select-list fragment, e.g. field "u.name" with alias "userName" gives
		// "u.name userName"; a null alias gives the field alone.
		return sqlField + (sqlAlias != null ? " " + sqlAlias : "");
	}

	/**
	 * Package-private, so only subclasses in this package register themselves on a query.
	 */
	abstract void addToQuery(SQLQuery query);

}
