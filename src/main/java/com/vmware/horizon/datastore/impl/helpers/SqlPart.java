/*
 * Common type for pieces that render themselves as SQL text; TO_SQL adapts this for Guava
 * transforms and joins.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Function;

import javax.annotation.Nonnull;

public interface SqlPart {

	public static Function<SqlPart, String> TO_SQL = new Function<SqlPart, String>() {
		@Override
		public String apply(@Nonnull SqlPart from) {
			return from.toSql();
		}
	};

	@Nonnull
	String toSql();

}
