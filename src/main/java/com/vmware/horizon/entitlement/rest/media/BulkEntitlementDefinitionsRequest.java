/*
 * Carries a batch of entitlement definition operations for a bulk endpoint, under the media type
 * name held in MEDIA_TYPE_NAME. The public constructor chains to the private one, so
 * returnPayloadOnError starts false on every path and can be changed afterwards only through its
 * setter.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkEntitlementDefinitionsRequest extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.definition.bulk+json";

    private List<EntitlementDefinitionBulkItem> operations;
    private boolean returnPayloadOnError;

    /**
     * The no-argument constructor lets reflective deserializers build the object, and it fixes the
     * flag's starting value for both constructors.
     */
    private BulkEntitlementDefinitionsRequest() {
        returnPayloadOnError = false;
    }

    public BulkEntitlementDefinitionsRequest(List<EntitlementDefinitionBulkItem> operations) {
        this();
        // The list is kept by reference, so later changes the caller makes to it show in
        // getOperations, and a null list is stored as it is.
        this.operations = operations;
    }

    public List<EntitlementDefinitionBulkItem> getOperations() {
        return operations;
    }

    public boolean isReturnPayloadOnError() {
        return returnPayloadOnError;
    }

    public void setReturnPayloadOnError(boolean returnPayloadOnError) {
        this.returnPayloadOnError = returnPayloadOnError;
    }
}
