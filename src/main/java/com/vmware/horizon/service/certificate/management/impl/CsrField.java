/*
 * Describes one input field of a certificate signing request form, generic over the value type T.
 * Each field carries a type string, a mapping key, a display name and a required flag. It then
 * takes one of two shapes, chosen by constructor: a list of allowed values, or a parent field name
 * plus a string-keyed map of dependent values shown under a second display name. Constructors copy
 * the given collections, while setters store references as given.
 */
package com.vmware.horizon.service.certificate.management.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsrField<T> {
	private String type;
	private String displayName;
	private String mappingKey;
	private boolean isRequired;
	private List<T> allowedValues;
	private String dependentFieldDisplayName;
	private Map<String, T> dependentValues;
	private String parentField;

	/**
	 * Takes key and display value before calling below mentioned constructor with an empty list of
	 * allowed values and the field marked as required.
	 * @param mappingKey csr method value
	 * @param displayName csr display
	 */
	public CsrField(final String type, final String mappingKey, final String displayName){
		// Delegates with an empty allowed-value list and required set to true, so the field gets
		// an empty, modifiable ArrayList and no parent or dependent values.
		this(type, mappingKey, displayName, Collections.emptyList(), true);
	}

	public CsrField(final String type, final String mappingKey, final String displayName,
					final List<T> allowedValues, final boolean isRequired){
		this.type = type;
		this.mappingKey = mappingKey;
		this.displayName = displayName;
		// Copying keeps later changes to the caller's list from reaching this field; a null list
		// throws NullPointerException here.
		this.allowedValues = new ArrayList<T>(allowedValues);
		this.isRequired = isRequired;
	}
	/**
	 * Dependent-value form: allowedValues is never set, so getAllowedValues returns null for such
	 * fields, while the list constructors leave parentField and dependentValues null.
	 */
	public CsrField(final String type, final String mappingKey, final String displayName,
					final String parentField, final String dependentFieldDisplayName, final Map<String,
            T> dependentValues, final boolean isRequired){
		this.type = type;
		this.mappingKey = mappingKey;
		this.displayName = displayName;

		this.parentField = parentField;
		this.dependentFieldDisplayName = dependentFieldDisplayName;
		// Copied into a new HashMap; a null map throws NullPointerException, and later edits to
		// the caller's map are not seen.
		this.dependentValues = new HashMap<String, T>(dependentValues);
		this.isRequired = isRequired;
	}


	public List<T> getAllowedValues() {
		return allowedValues;
	}

	/**
	 * Unlike the constructor, this keeps the caller's list itself, so outside changes to it show
	 * through.
	 */
	public void setAllowedValues(List<T> allowedValues) {
		this.allowedValues = allowedValues;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMappingKey() {
		return mappingKey;
	}

	public void setMappingKey(String mappingKey) {
		this.mappingKey = mappingKey;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public Map<String, T> getDependentValues() {
		return dependentValues;
	}

	/**
	 * Stores the map by reference, with no copy, unlike the dependent-value constructor.
	 */
	public void setDependentValues(Map<String, T> dependentValues) {
		this.dependentValues = dependentValues;
	}

	public String getParentField() {
		return parentField;
	}

	public void setParentField(String parentField) {
		this.parentField = parentField;
	}

	public String getDependentFieldDisplayName() {
		return dependentFieldDisplayName;
	}

	public void setDependentFieldDisplayName(String dependentFieldDisplayName) {
		this.dependentFieldDisplayName = dependentFieldDisplayName;
	}
}
