/*
 * Registers one typed scalar column, looked up by its alias, as a result of a native SQL query.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

import org.hibernate.SQLQuery;
import org.hibernate.type.Type;

@Immutable
public final class SelectScalar extends SelectField {

	private final Type javaType;

	public SelectScalar(String sqlField, String sqlAlias, Type javaType) {
		super(sqlField, sqlAlias);
		// The alias is the scalar's column name, so a null alias is refused at construction.
		Preconditions.checkNotNull(sqlAlias);
		this.javaType = javaType;
	}

	@Override
	void addToQuery(SQLQuery query) {
		Preconditions.checkNotNull(getSqlAlias());
		// An empty alias is only rejected here, when the query is built.
		Preconditions.checkArgument(getSqlAlias().length() > 0);
		query.addScalar(getSqlAlias(), javaType);
	}

	public Type getJavaType() {
		return javaType;
	}

}
