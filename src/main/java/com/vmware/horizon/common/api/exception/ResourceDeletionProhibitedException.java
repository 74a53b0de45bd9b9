/*
 * Raises BAD_REQUEST with an inline catalog-item key and supplies the resource UUID as the single
 * message argument.
 */
package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class ResourceDeletionProhibitedException extends ServiceException {
    public ResourceDeletionProhibitedException(UUID resourceUuid) {
        super(HttpStatus.BAD_REQUEST, "catalogitem.deletion.prohibited", resourceUuid);
    }
}
