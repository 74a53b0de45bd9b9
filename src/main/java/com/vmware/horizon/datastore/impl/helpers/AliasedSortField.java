package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Function;

import javax.annotation.Nonnull;

/**
 *  Sort field definition qualified by a table alias
 *
 */
public class AliasedSortField extends SortField implements SqlPart {

    final String alias;

    /**
     * A field that is already aliased is returned unchanged and keeps its own alias. Any other
     * field is wrapped with this alias.
     */
    public static final class FROM_FIELD implements Function<SortField, AliasedSortField> {
        private final String alias;

        public FROM_FIELD(String alias) {
            this.alias = alias;
        }

        @Override
        public AliasedSortField apply(@Nonnull SortField from) {
            if (from instanceof AliasedSortField) {
                return (AliasedSortField) from;
            }
            return new AliasedSortField(from.getFieldName(), from.isAscending(), alias);
        }

    };

    /**
     * @param fieldName the field to sort on
     * @param ascending sort order
     * @param alias the alias prefixed to the field name
     */
    public AliasedSortField(final String fieldName, final boolean ascending, final String alias) {
        super(fieldName, ascending);
        this.alias = alias;
    }

    @Override
    public String toSql() {
        // For example, alias "u", field "name", ascending gives "u.name ASC".
        return alias + "." + getFieldName() + (isAscending() ? " ASC" : " DESC");
    }
    
}
