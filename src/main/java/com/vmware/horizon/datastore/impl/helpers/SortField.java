/*
 * Holds a sort column and its direction, rendered as one ORDER BY item.
 */
package com.vmware.horizon.datastore.impl.helpers;

public class SortField implements SqlPart {

	private final String fieldName;
	private final boolean ascending;

	/**
	 * Defaults to ascending order.
	 */
	public SortField(String fieldName) {
		this(fieldName, true);
	}

	public SortField(String fieldName, boolean ascending) {
		this.fieldName = fieldName;
		this.ascending = ascending;
	}

	@Override
	public String toSql() {
		// For example, new SortField("name", false) renders as "name DESC".
		return getFieldName() + (isAscending() ? " ASC" : " DESC");
	}

	public String getFieldName() {
		return fieldName;
	}

	public boolean isAscending() {
		return ascending;
	}

}
