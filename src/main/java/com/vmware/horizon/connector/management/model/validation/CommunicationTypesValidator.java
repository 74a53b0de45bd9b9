/*
 * Bean Validation check on a whole connector object. isValid first walks the connector's list of
 * communication types, then ties INBOUND to a non-blank host.
 */
package com.vmware.horizon.connector.management.model.validation;

import com.vmware.horizon.connector.management.model.ConnectorTO;
import com.vmware.horizon.connector.management.model.datatypes.CommunicationType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * A connector names at least one communication type, none of them twice; the service can only
 * call in (INBOUND) to a connector whose host is known.
 */
public class CommunicationTypesValidator implements ConstraintValidator<ValidCommunicationTypes, ConnectorTO> {

    @Override
    public void initialize(ValidCommunicationTypes validCommunicationTypes) {
    }

    @Override
    public boolean isValid(ConnectorTO connector, ConstraintValidatorContext constraintValidatorContext) {
        // A null connector passes, which leaves the null check to other constraints.
        if (connector == null) {
            return true;
        }
        List<CommunicationType> types = connector.getCommunicationTypes();
        if (types == null || types.isEmpty()) {
            return false;
        }
        // Set.add returns false on a repeat, so a list like [OUTBOUND, OUTBOUND] fails here, and
        // so does any null entry.
        Set<CommunicationType> seen = new HashSet<>();
        for (CommunicationType type : types) {
            if (type == null || !seen.add(type)) {
                return false;
            }
        }
        // Example: [INBOUND] with host "" fails, [OUTBOUND] with no host passes, and [INBOUND,
        // OUTBOUND] passes only with a non-blank host.
        return !seen.contains(CommunicationType.INBOUND) || StringUtils.isNotBlank(connector.getHost());
    }
}
