package com.vmware.horizon.audit.model.search;

/**
 * The kind of database object a search document stands for; its name prefixes the document's dbId.
 */
public enum DbType {
    USER,
    GROUP,
    APP
}
