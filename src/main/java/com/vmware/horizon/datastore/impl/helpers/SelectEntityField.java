/*
 * Registers a mapped entity class as a result of a native SQL query; HibernateOperations calls it
 * for each select field it is given.
 */
package com.vmware.horizon.datastore.impl.helpers;

import javax.annotation.concurrent.Immutable;

import org.hibernate.SQLQuery;

/**
 * Selects an entity mapped from the SQL result set.
 */
@Immutable
public final class SelectEntityField extends SelectField {

	private final String className;

	public SelectEntityField(String sqlField, String sqlAlias, String className) {
		super(sqlField, sqlAlias);
		this.className = className;
	}

	@Override
	void addToQuery(SQLQuery query) {
		// With an alias, the entity is bound to that SQL alias; otherwise the class is added
		// unaliased.
		if (getSqlAlias() != null) {
			query.addEntity(getSqlAlias(), className);
		} else {
			query.addEntity(className);
		}
	}

}
