/*
 * Reads the root DSE of an LDAP server and returns its configuration, root-domain and default
 * naming contexts. It opens a context through LdapConnector, runs an object-scope search at the
 * empty DN, and maps the attributes of the first entry into a RootDSE, using OpenLDAP attribute
 * names when the config type is OpenLDAP. The search enumeration and the context are closed in the
 * finally block whatever the outcome. Only a RootDSE with all three contexts non-blank is
 * returned; every other outcome throws RootDSEException.
 */
package com.vmware.horizon.directory.ldap;

import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.RootDSEException;
import com.vmware.horizon.directory.ldap.util.TLSConnectionLogHelper;

import javax.annotation.Nonnull;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LdapRootDSEService {

   private static final Logger log = Logger.getLogger(LdapRootDSEService.class);
   @Autowired
   private LdapConnector ldapConnector;

   @Nonnull
   public RootDSE getRootDSE(LdapDirectoryConfig ldapDirectoryConfig)
         throws RootDSEException {
      RootDSE result = null;
      LdapContext context = null;
      NamingEnumeration<SearchResult> answer = null;
      try {
         // The root DSE lives at the empty DN, so the passed config's base DN is overwritten
         // before the context is created, and the search below reuses it.
         ldapDirectoryConfig.setBaseDN("");
         context = ldapConnector.createLdapContext(ldapDirectoryConfig);
         String filter = "(objectclass=*)";
         String returnAttrs[] = { RootDSE.OPEN_LDAP_NAMING_CONTEXT, RootDSE.OPEN_LDAP_CONFIGURATION_NAMING_CONTEXT,
               RootDSE.DEFAULT_NAMING_CONTEXT };
         // For OpenLDAP the three root DSE attributes are requested by name, because operational
         // attributes are not returned unless asked for.
         SearchControls controls = ldapDirectoryConfig.getType() == Type.OpenLDAP ?
              new SearchControls(SearchControls.OBJECT_SCOPE, 0, 0, returnAttrs, false, false) : new SearchControls();
         // A plain SearchControls defaults to one-level scope, so object scope is forced here to
         // read only the root entry itself.
         controls.setSearchScope(SearchControls.OBJECT_SCOPE);
         answer = context.search(ldapDirectoryConfig.getBaseDN(), filter, controls);
         while (answer.hasMoreElements()) {
            SearchResult sr = answer.next();
            Attributes attrs = sr.getAttributes();
            if(attrs != null) {
               if (ldapDirectoryConfig.getType() == Type.OpenLDAP) {
                  // The OpenLDAP namingContexts value fills the root-domain slot and configContext
                  // fills the configuration slot, matching the constructor order (conf, rdnc,
                  // dnc).
                  String rdnc = getAttribute(attrs, RootDSE.OPEN_LDAP_NAMING_CONTEXT);
                  String conf = getAttribute(attrs, RootDSE.OPEN_LDAP_CONFIGURATION_NAMING_CONTEXT);
                  String dnc = getAttribute(attrs, RootDSE.DEFAULT_NAMING_CONTEXT);
                  result = new RootDSE(conf, rdnc, dnc);
               } else {
                  String conf = getAttribute(attrs, RootDSE.CONFIGURATION_NAMING_CONTEXT);
                  String rdnc = getAttribute(attrs, RootDSE.ROOT_DOMAIN_NAMING_CONTEXT);
                  String dnc = getAttribute(attrs, RootDSE.DEFAULT_NAMING_CONTEXT);
                  result = new RootDSE(conf, rdnc, dnc);
               }
               // Only the first entry that carries attributes is used; an object-scope search
               // yields at most that one entry anyway.
               break;
            }
         }
      } catch (DirectoryServiceException | NamingException e) {
         log.error(e);
         throw new RootDSEException();
      } finally {
         // A NamingException while closing also becomes RootDSEException, and since it is thrown
         // from finally it replaces any exception already leaving the try block.
         try {
            if (answer != null) {
               answer.close();
            }
            if (context != null) {
               context.close();
               TLSConnectionLogHelper.logTLSConnection(TLSConnectionLogHelper.ActionType.TLS_CONNECTION_DROPPED,
                     ldapDirectoryConfig, this.getClass().getName());
            }
         } catch (NamingException e) {
            log.error(e);
            throw new RootDSEException();
         }
      }

      // result stays null when no entry had attributes. An OpenLDAP server that returns
      // namingContexts and defaultNamingContext but no configContext still fails here, because all
      // three values must be non-blank.
      if(result == null || StringUtils.isBlank(result.getConfigurationNamingContext()) ||
            StringUtils.isBlank(result.getRootDomainNamingContext()) ||
            StringUtils.isBlank(result.getDefaultNamingContext())) {
         log.error("Missing attributes in RootDSE. Unable to find cross ref objects for - " +
               ldapDirectoryConfig.getHost());
         throw new RootDSEException();
      }
      log.info(result);
      return result;
   }

   /**
    * Returns null when the attribute is absent; for a multi-valued attribute such as
    * namingContexts, Attribute.get() yields only the first value.
    */
   private String getAttribute(Attributes attributes,String attrName) throws NamingException {
      if (attributes != null && attributes.get(attrName) != null)
         return (String)attributes.get(attrName).get();
      else
         return null;
   }

}
