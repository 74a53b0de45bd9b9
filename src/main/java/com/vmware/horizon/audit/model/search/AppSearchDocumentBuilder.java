/*
 * Fills an AppSearchDocument through chained calls: each field method passes one of the document's
 * setters and its value to the inherited with helper and returns this builder type, so uuid,
 * names, description and resource fields can be set in one expression on the document given to the
 * constructor.
 */
package com.vmware.horizon.audit.model.search;

import java.util.UUID;

public class AppSearchDocumentBuilder extends SearchDocumentBaseBuilder<AppSearchDocument, AppSearchDocumentBuilder>
{
    public AppSearchDocumentBuilder(AppSearchDocument document)
    {
        super(document);
    }

    /**
     * Overridden only to declare AppSearchDocumentBuilder as the return type, so a chain started
     * with withUuid still reaches the app methods below.
     */
    @Override
    public AppSearchDocumentBuilder withUuid(UUID uuid)
    {
        return super.withUuid(uuid);
    }

    public AppSearchDocumentBuilder withDisplayName(String displayName)
    {
        return with(document::setDisplayName, displayName);
    }
    
    public AppSearchDocumentBuilder withDescription(String description)
    {
        return with(document::setDescription, description);
    }

    public AppSearchDocumentBuilder withResourceUuid(UUID resourceUuid)
    {
        return with(document::setResourceUuid, resourceUuid);
    }

    public AppSearchDocumentBuilder withResourceType(String resourceType)
    {
        return with(document::setResourceType, resourceType);
    }

    public AppSearchDocumentBuilder withResourceTypeDisplayValue(String resourceTypeDisplayValue)
    {
        return with(document::setResourceTypeDisplayValue, resourceTypeDisplayValue);
    }

}
