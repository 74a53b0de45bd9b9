/*
 * Fills a GroupSearchDocument through chained calls: each field method passes one of the
 * document's setters and its value to the inherited with helper and returns this builder type, so
 * display name, description, email, external id and domain can be set in one expression on the
 * document given to the constructor.
 */
package com.vmware.horizon.audit.model.search;

import java.util.UUID;

public class GroupSearchDocumentBuilder extends SearchDocumentBaseBuilder<GroupSearchDocument, GroupSearchDocumentBuilder>
{
    public GroupSearchDocumentBuilder(GroupSearchDocument document)
    {
        super(document);
    }

    /**
     * Returns this builder type so a chain that starts with withUuid still reaches the group
     * methods.
     */
    @Override
    public GroupSearchDocumentBuilder withUuid(UUID uuid)
    {
        return super.withUuid(uuid);
    }
    
    public GroupSearchDocumentBuilder withDisplayName(String displayName)
    {
        return with(document::setDisplayName, displayName);
    }
    
    public GroupSearchDocumentBuilder withDescription(String description)
    {
        return with(document::setDescription, description);
    }

    public GroupSearchDocumentBuilder withEmail(String email)
    {
        return with(document::setEmail, email);
    }
    
    public GroupSearchDocumentBuilder withExternalId(String externalId)
    {
        return with(document::setExternalId, externalId);
    }
    
    public GroupSearchDocumentBuilder withDomain(String domain)
    {
        return with(document::setDomain, domain);
    }
}
