/*
 * Checked exception for a catalog item with no matching entitlement approval; the item id is
 * stored as a named parameter and read back as text.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Exception to be thrown when no approval matching the given id is found
 *
 */
public class EntitlementApprovalNotFoundException extends HorizonException {
    public static final String MESSAGE_KEY = "entitlement.approval.not.found";
    public static final String CATALOG_ITEM_ID = "catalogItemId";

    public EntitlementApprovalNotFoundException(@Nonnull UUID catalogItemId) {
        super(MESSAGE_KEY, null);
        addParameter(CATALOG_ITEM_ID, catalogItemId);
    }

    @Nonnull
    public String getcatalogItemId() {
        // String.valueOf never returns null, so a missing parameter comes back as the text "null".
        return String.valueOf(getParameters().get(CATALOG_ITEM_ID));
    }
}
