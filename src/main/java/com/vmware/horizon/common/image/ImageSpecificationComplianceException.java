/*
 * Signals that an image breaks an ImageSpecification rule, as a BadRequestException whose message
 * key and arguments the caller chooses and forwards unchanged.
 */
package com.vmware.horizon.common.image;

import com.vmware.horizon.common.api.exception.BadRequestException;

public class ImageSpecificationComplianceException extends BadRequestException {

    private static final long serialVersionUID = 5935948998620000750L;

    public ImageSpecificationComplianceException(String messageKey, Object... arguments) {
        super(messageKey, arguments);
    }

}
