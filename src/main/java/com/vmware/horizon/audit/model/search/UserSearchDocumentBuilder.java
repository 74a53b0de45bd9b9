/*
 * Fills a UserSearchDocument through chained calls, covering name, contact, image, directory,
 * distinguished-name and user-type fields on top of the shared uuid, display name and description.
 * Each field method passes the matching setter of the document given to the constructor, with its
 * value, to the inherited with helper. It then returns this builder type, so a whole user record
 * can be set in one expression. Fields that are never called are left as the document already
 * holds them.
 */
package com.vmware.horizon.audit.model.search;

import java.util.UUID;

public class UserSearchDocumentBuilder extends SearchDocumentBaseBuilder<UserSearchDocument, UserSearchDocumentBuilder>
{
    public UserSearchDocumentBuilder(UserSearchDocument document)
    {
        super(document);
    }

    /**
     * Overridden only to return UserSearchDocumentBuilder, so chains beginning with withUuid keep
     * access to the user-specific methods below.
     */
    @Override
    public UserSearchDocumentBuilder withUuid(UUID uuid)
    {
        return super.withUuid(uuid);
    }
    
    public UserSearchDocumentBuilder withDisplayName(String displayName)
    {
        return with(document::setDisplayName, displayName);
    }
    
    public UserSearchDocumentBuilder withDescription(String description)
    {
        return with(document::setDescription, description);
    }
    
    public UserSearchDocumentBuilder withEmail(String email)
    {
        return with(document::setEmail, email);
    }
    
    public UserSearchDocumentBuilder withFirstName(String firstName)
    {
        return with(document::setFirstName, firstName);
    }
    
    public UserSearchDocumentBuilder withLastName(String lastName)
    {
        return with(document::setLastName, lastName);
    }
    
    public UserSearchDocumentBuilder withExternalId(String externalId)
    {
        return with(document::setExternalId, externalId);
    }
    
    public UserSearchDocumentBuilder withDomain(String domain)
    {
        return with(document::setDomain, domain);
    }
    
    public UserSearchDocumentBuilder withDesignation(String designation)
    {
        return with(document::setDesignation, designation);
    }
    
    public UserSearchDocumentBuilder withImageURL(String imageURL)
    {
        return with(document::setImageURL, imageURL);
    }

    public UserSearchDocumentBuilder withUserDN(String userDN)
    {
        return with(document::setUserDN, userDN);
    }

    public UserSearchDocumentBuilder withManagerDN(String managerDN)
    {
        return with(document::setManagerDN, managerDN);
    }

    public UserSearchDocumentBuilder withUserType(String userType)
    {
        return with(document::setUserType, userType);
    }

    public UserSearchDocumentBuilder withUserDirectoryId(String userDirectoryId)
    {
        return with(document::setUserDirectoryId, userDirectoryId);
    }

}
