package com.vmware.horizon.enterpriseservice.common.exception;

import com.vmware.horizon.enterpriseservice.common.EnterpriseServiceType;
import com.vmware.horizon.exceptions.HorizonException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Failure raised when an enterprise service cannot be de-associated. The message key picks the
 * text, and the parameters fill it in.
 */
public class EnterpriseDeAssociationException extends HorizonException {

    // Parameter key for the enterprise service UUID
    private static final String ENTERPRISE_SERVICE_UUID_KEY = "enterpriseServiceUUID";

    private static final String SERVICE_TYPE_KEY = "type";

    /**
     * The joined names are published under the "configName" parameter, whatever the constant is
     * called.
     */
    private static final String  CONFIG_ID_KEY = "configName";

    private static final String IDENTITY_PROVIDER_NAME = "IDENTITY_PROVIDER_NAME";

    public static final String DE_ASSOCIATION_FAILURE_WITH_DIRECTORY_IDS = "es.de.association.failure";

    public static final String DE_ASSOCIATION_FAILURE_WITH_PROFILE_IDS = "eis.de.association.failure";

    public static final String DE_ASSOCIATION_FAILURE_WITH_AUTH_METHOD_IDS = "eas.de.association.failure";

    /**
     * @param messageKey            The message key of Problem
     * @param enterpriseServiceUUID uuid of the enterprise service
     * @param serviceType           type of the enterprise service
     * @param configName            list of configs which depend on the enterprise service.
     */
    public EnterpriseDeAssociationException(@Nonnull String messageKey,
                                            @Nonnull UUID enterpriseServiceUUID,
                                            @Nonnull String serviceType,
                                            @Nonnull List<String> configName) {
        super(messageKey);
        addParameter(ENTERPRISE_SERVICE_UUID_KEY, enterpriseServiceUUID);
        addParameter(SERVICE_TYPE_KEY, serviceType);
        // Names are joined with a comma and a space, so ["a", "b"] becomes "a, b". An empty list
        // gives an empty string.
        addParameter(CONFIG_ID_KEY, StringUtils.join(configName, ", "));
    }

    /**
     * Constructor for an EnterpriseDe-Association Exception tied to an identity provider.
     *
     * @param enterpriseServiceUUID uuid of the enterprise service that has been DeAssociated.
     * @param identityProviderName  name of the identity provider.
     * @param cause                 root cause of the exception.
     */
    public EnterpriseDeAssociationException(@Nonnull UUID enterpriseServiceUUID, String identityProviderName, Throwable cause) {
        // This uses the same message key as DE_ASSOCIATION_FAILURE_WITH_AUTH_METHOD_IDS, but fills
        // the identity provider name in place of the type and config names.
        super("eas.de.association.failure", cause);
        addParameter(ENTERPRISE_SERVICE_UUID_KEY, enterpriseServiceUUID);
        addParameter(IDENTITY_PROVIDER_NAME, identityProviderName);
    }

    /**
     * Builds the failure for an EDS service that is still referenced by directories. The directory
     * names fill the configName parameter.
     */
    public static EnterpriseDeAssociationException getEdsDeAssociationException(@Nonnull UUID enterpriseServiceUUID,
                                                                                @Nonnull List<String> directoryNames){
        EnterpriseDeAssociationException esException = new EnterpriseDeAssociationException(
                DE_ASSOCIATION_FAILURE_WITH_DIRECTORY_IDS,
                enterpriseServiceUUID,
                EnterpriseServiceType.EDS.toString(),
                directoryNames);
        return esException;
    }

    /**
     * Builds the failure for an EIS service that is still referenced by profiles. The profile
     * names fill the configName parameter.
     */
    public static EnterpriseDeAssociationException getEisDeAssociationException(@Nonnull UUID enterpriseServiceUUID,
                                                                                @Nonnull List<String> profileNames){
        EnterpriseDeAssociationException esException = new EnterpriseDeAssociationException(
                DE_ASSOCIATION_FAILURE_WITH_PROFILE_IDS,
                enterpriseServiceUUID,
                EnterpriseServiceType.EIS.toString(),
                profileNames);
        return esException;
    }
}
