/*
 * Base for builders of search documents; B is the concrete builder's own type, passed up with T to
 * DocumentBaseBuilder.
 */
package com.vmware.horizon.audit.model.search;

import com.vmware.vidm.audit.model.DocumentBaseBuilder;

import javax.annotation.Nonnull;

/**
 * Builder over one search document.
 */
public abstract class SearchDocumentBaseBuilder<T extends SearchDocumentBase, B extends SearchDocumentBaseBuilder<T, B>>
        extends DocumentBaseBuilder<T, B> {

    protected SearchDocumentBaseBuilder(@Nonnull T document) {
        super(document);
    }
}
