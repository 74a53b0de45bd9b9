/*
 * Defines a checked exception that carries two separate messages: an English log message handed to
 * Exception together with an optional cause, and a user-facing error named by an ExceptionType
 * constant plus arguments to be inserted into that error's text. Each ExceptionType constant holds
 * only a string key, returned by getDisplay; turning that key into text is left to code outside
 * this class. The constructor sets type and arguments, and the setters can replace either one
 * later without touching the log message, cause or stack trace. getStringArguments converts any
 * argument array into strings by calling toString on each element, for callers that need text
 * rather than objects.
 */
package com.vmware.horizon.directory;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Extends Exception rather than RuntimeException, so every method that lets it escape must declare
 * it and callers must catch or rethrow it. The two fields are protected, so subclasses can read
 * and assign them directly as well as through the accessors.
 */
public class BaseException extends Exception {

   /**
    * Selects the user-facing error. It is null only if a caller passes null to the constructor or
    * to setType; nothing here rejects null.
    */
   protected ExceptionType type;
   /**
    * Holds the exact array reference given to the constructor or setArguments, with no copy. A
    * call with individual trailing values gets a fresh array built by the varargs mechanism, and a
    * call with no trailing values stores an empty array of length 0, not null. If a caller passes
    * an existing array, later changes to that array show through here.
    */
   protected Object[] arguments;

   /**
    * Nested enum, so it is implicitly static and referenced as BaseException.ExceptionType.
    * Constant order sets ordinal() and the order returned by values(), so inserting a constant in
    * the middle shifts the ordinals of every constant after it. Renaming a constant changes name()
    * and what valueOf accepts, while its key string stays the same.
    */
   public  enum ExceptionType {
      /**
       * Each constant passes one string literal to the enum constructor, and that literal becomes
       * the key getDisplay returns. For example, SSLCertError yields the key
       * "message.SSLCertError". Keys are matched as exact strings, so case matters.
       */
      SSLCertError("message.SSLCertError"),
      LDAPConnectionError("message.LDAPConnectionError"),
      AuthenticationError("message.AuthenticationError"),
      DirectoryConnectionError("message.DirectoryConnectionError"),
      AllDomainControllersFailedError("message.AllDomainControllersFailedError"),
      DirectoryAuthNotSupported("message.DirectoryAuthNotSupported"),
      BaseDNNotProvidedforSRV("message.baseDNNotProvidedforSRV"),
      invalidDomain("message.invalidDomain"),
      invalidBaseDn("message.invalidBaseDn"),
      DirectoryQueryError("message.DirectoryQueryError"),
      ObjectClassError("message.ObjectClassError"),
      LDAPAttributeError("message.LDAPAttributeError"),
      LDAPIconAttributeError("message.LDAPIconAttributeError"),
      Expect128Bit("message.Expect128Bit"),
      NonBlankExternalID("message.NonBlackExternalID"),
      ExactlyOneAttrRequired("message.ExactlyOneAttrRequired"),
      PagingCookieError("message.PagingCookieError"),
      ProblemQueryingDirectory("message.ProblemQueryingDirectory"),
      ProblemQueryingDirectoryForUsers("message.ProblemQueryingDirectoryForUsers"),
      BindingContextError("message.BindingContextError"),
      DirConnOrConfigError("message.DirConnOrConfigError"),
      UnableToCloseBindingContext("message.UnableToCloseBindingContext"),
      UserNotFound("message.UserNotFound"),
      DirectoryNotConfigured("message.DirectoryNotConfigured"),
      MissingUser("message.MissingUser"),
      ReadUserOrGroupError("message.ReadUserOrGroupError"),
      ErrorInSyncOperations("message.ErrorInSyncOperations"),
      ErrorUnSupportedExtension("message.ErrorMissingCriticalExtension"),
      ErrorInvalidDN("message.InvalidDN"),
      ErrorClosingContext("message.ErrorClosingContext"),
      FQDNNotFound("message.FQDNNotFound"),
      samAccountNameNotFound("message.samAccountname.notFound"),
      upnNotFound("message.upnNotFound"),
      AuthError("message.AuthError"),
      ReservedAttributeError("message.ReservedAttributeError"),
      ReservedAttributeWithCaseError("message.ReservedAttributeWithCaseError"),
      UpdateDomainKRBPorpertiesFileError("message.UpdateDomainKRBPorpertiesFileError"),
      invalidHost("message.invalidHost"),
      invalidPort("message.invalidPort"),
      invalidVCSPortNumber("message.invalidVCSPortNumber"),
      missingUrl("message.missingUrl"),
      invalidUrl("message.invalidUrl"),
      invalidServerUrl("message.invalidServerUrl"),
      unresolvedDns("message.unresolvedDns"),
      cantReachHost("message.cantReachHost"),
      hostTimeout("message.hostTimeout"),
      connectionRefused("message.connectionRefused"),
      cantReachHostViaProxy("message.cantReachHostViaProxy"),
      sslError("message.sslError"),
      requestRateLimited("message.request.rate.limited"),
      requestConcurrencyThrottled("message.request.concurrency.throttled"),
      invalidProxyPort("message.invalidProxyPort"),
      invalidCredentials("message.invalidCredentials"),
      invalidWorkspaceInstance("message.invalidWorkspaceInstance"),
      unknownhorizonError("message.unknownhorizonError"),
      cantConnect("message.cantConnect"),
      cantBind("message.cantBind"),
      cantAuth("message.cantAuth"),
      kerberosBadHost("message.kerberosBadHost"),
      kerberosBadDomain("message.kerberosBadDomain"),
      kerberosBadPrincipal("message.kerberosBadPrincipal"),
      kerberosBadPassword("message.kerberosBadPassword"),
      kerberosOther("message.kerberosOther"),
      viewAPIError("message.viewAPIError"),
      metadataRefreshFailed("message.refresh.metadata.failed"),
      viewAPILogoutError("message.viewAPILogoutError"),
      viewAPILoginError("message.viewAPILoginError"),
      viewAPIZeroResources("message.viewAPI.zero.resources"),
      viewBrokerIp("message.viewBrokerIp"),
      viewBrokerBadHost("message.viewBrokerBadHost"),
      viewBrokerInvalid("message.viewBrokerInvalid"),
      requiredSecureIDInfo("message.requiredSecureIDInfo"),
      optionalSecureIDInfo("message.optionalSecureIDInfo"),
      rsaAgentKeyFileLength("message.rsaAgentKeyFileLength"),
      couldNotResolveDns("message.couldNotResolveDns"),
      javaKeyStoreFailure("message.javaKeytoreFailure"),
      envConfigWriteError("message.envConfigWriteError"),
      defaultEnvConfigError("message.defaultEnvConfigError"),
      restartServerFailure("message.restartServerFailure"),
      loadConfigFileError("message.loadConfigFileError"),
      detectLocalIPError("message.detectLocalIPError"),

      /**
       * Constants are grouped by blank lines only for reading; the grouping has no effect on
       * behaviour, and ordinals run straight through all groups.
       */
      enableViewError("message.enableViewError"),
      enableViewCPAError("message.enableViewCPAError"),
      authToViewDomainError("message.authToViewDomainError"),
      queryViewPoolError("message.queryViewPoolError"),
      getViewPoolError("message.getViewPoolError"),
      queryViewPoolMemberError("message.queryViewPoolMember"),
      queryBrokerError("message.queryBrokerError"),
      queryPodError("message.queryPodError"),
      viewpodGuidNotFound("message.viewPodGUIDNotFound"),
      viewpodNotFound("message.viewSync.viewPodNotFound"),
      viewPodSAMLDisabled("message.viewConnServer.saml.disabled"),
      metadataContentInvalid("message.metadata.content.invalid"),
      viewpodNonAdminUser("message.viewPodNonAdminUser"),
      invalidViewPodGUIDFound("message.invalidViewPodGUIDFound"),
      invalidExternalHost("message.invalidExternalHostname"),
      invalidExternalHostPort("message.invalidExternalHostPort"),
      authViewBrokerError("message.authViewBrokerError"),
      queryViewConnServError("message.queryViewConnServError"),
      loadJoinDomainLibError("message.loadJoinDomainLibError"),
      frequencyInvalid("message.frequencyInvalid"),
      openEventLogError("message.openEventLogError"),
      repoSyncStatusError("message.repoSyncStatusError"),
      repoForceImportError("message.repoForceImportError"),
      repoVerifyMountError("message.mountAppsError"),
      repoEnableServiceError("message.repoEnableServiceError"),
      checkThinAppError("message.checkThinAppError"),
      repoDisableServiceError("message.repoDisableServiceError"),
      repoResetServiceError("message.repoResetServiceError"),
      repoGetAppError("message.repoGetAppError"),
      repoUpdateRegError("message.repoUpdateRegError"),
      repoInitEnumPackageError("message.repoInitEnumPackageError"),
      repoEnumPackagesError("message.repoEnumPackagesError"),
      pkgContPtrNull("message.pkgContPtrNull"),
      LWIReadEventLogError("message.LWIReadEventLogError"),
      getEventLogError("message.getEventLogError"),
      getAppsError("message.getAppsError"),
      thinappMntRequired("message.thinAppMntRequired"),
      notAThinApp("message.notAThinApp"),
      thinAppShareChanged("message.thinAppShareChanged"),
      thinAppSyncError("message.thinAppSyncError"),
      configError("message.configError"),
      configDiskError("message.configDiskError"),
      securIDConfigError("message.securIDConfigError"),
      loadJSONStateError("message.loadJSONStateError"),
      importStateError("message.importStateError"),
      createStateDirError("message.createStateDirError"),
      writeStateDirError("message.writeStateDirError"),
      readStateDirError("message.readStateDirError"),
      saveConfigError("message.saveConfigError"),
      activateConnError("message.canNotActivateConnector"),
      cloneConnectorError("message.canNotCloneConnector"),
      connectorVersionError("message.canNotUpdateConnectorVersion"),
      checkConfigParameterError("message.canNotGetStatusSettings"),
      updateFedMgrHostError("message.canNotUpdateFedMgrHost"),
      updateFedMgrIdpError("message.canNotUpdateFedIdpHost"),
      /**
       * These keys begin with "domainJoin.error." rather than "message.", and further down
       * "auth.failed" has neither prefix. The key is used exactly as written, so whatever resolves
       * it must know the full string, not just the part after a prefix.
       */
      joinDomainFailure("domainJoin.error.failedJoin"),
      leaveDomainFailure("domainJoin.error.failedLeave"),
      previewDomainFailure("domainJoin.error.failedPreview"),
      unexpected("message.unexpected"),
      mustContainSourceAttr("message.mustContainSourceAttr"),
      mustContainMatchPattern("message.mustContainMatchPattern"),
      mustContainReplaceTemplate("message.mustContainReplaceTemplate"),
      mustContainTargetAttr("message.mustContainTargetAttr"),
      nonBlankRegexRequired("message.nonBlankRegexRequired"),
      mustStartWith("message.mustStartWith"),
      canNotCreateRegex("message.canNotCreateRegex"),
      wildCardNotAllowed("message.wildCardNotAllowed"),
      failedToParseRegex("message.failedToParseRegex"),
      doNotUseReservedAttrName("message.doNotUseReservedAttrName"),
      doNotUseReservedAttrNameWithCase("message.doNotUseReservedAttrNameWithCase"),
      useEarlierCasing("message.useEarlierCasing"),
      userDoesNotHaveRequiredAttr("message.userDoesNotHaveRequiredAttr"),
      userNameCanNotBeMapping("message.userNameCanNotBeMapping"),
      possibleCrossSiteRequest("message.possibleCrossSiteRequest"),
      
      /**
       * The constant name and the key text need not match. The enum compares nothing between them,
       * so a constant can be renamed without touching its key, and a key can change without
       * touching the constant.
       */
      failedToUpdatePwSavingError("message.failedToUpdatePwSavingError"),
      failedToUpdatePwReadingError("message.failedToUpdatePwReadingError"),

      canNotFindUser("message.canNotFindUser"),
      couldNotRetrieveUserName("message.couldNotRetrieveUserName"),
      mustHaveFirstName("message.mustHaveFirstName"),
      couldNotRetrieveUser("message.couldNotRetrieveUser"),
      couldNotRetrieveUniqueID("message.couldNotRetrieveUniqueID"),
      mustHaveLastName("message.mustHaveLastName"),
      mustHaveEmail("message.mustHaveEmail"),
      mustHaveAttribute("message.mustHaveAttribute"),
      problemWithService("message.problemWithService"),
      problemWithDirectoryAdapter("message.problemWithDirectoryAdapter"),
      problemWithDirectoryAttributes("message.problemWithDirectoryAttributes"),
      expectedValidLdapDN("message.expectedValidLdapDN"),
      bindDnMustHave("message.bindDnMustHave"),

      failedToDetectHostName("message.failedToDetectHostName"),
      missingEncrKeyDescriptor("message.missingEncrKeyDescriptor"),
      missingKeyDescriptor("message.missingKeyDescriptor"),
      missingKeyInfo("message.missingKeyInfo"),
      missingCertList("message.missingCertList"),
      missingCert("message.missingCert"),
      /**
       * From here on both "message." and "messages." prefixes appear. They are different strings,
       * so "message.x" and "messages.x" would be two distinct keys. When adding a constant, copy
       * the prefix its text is actually stored under, not the one its neighbours use.
       */
      noCertificateConfiguredOnConnector("messages.noCertificateConfiguredOnConnector"),
      notInitialized("message.notInitialized"),
      invalidMetadata("message.invalidMetadata"),
      missingMetadataXML("message.missingMetadataXML"),
      getMetadataFailure("message.getMetadataFailure"),
      missingSignKeyDescriptor("message.missingSignKeyDescriptor"),
      encrAttributeFailure("message.encrAttributeFailure"),
      decrAssertionFailure("message.decrAssertionFailure"),
      decrAttributeFailure("message.decrAttributeFailure"),
      decrAttributeFailureNoEncrKey("message.decrAttributeFailureNoEncrKey"),
      marshallAssertionFailure("message.marshallAssertionFailure"),
      signAssertionFailure("message.signAssertionFailure"),
      marshallResponseFailure("message.marshallResponseFailure"),
      signResponseFailure("message.signResponseFailure"),
      remarshallResponseFailure("message.remarshallResponseFailure"),
      marshallXMLFailure("message.marshallXMLFailure"),
      DOMToStringFailure("message.DOMToStringFailure"),
      parseMetadataFailureNoEntityDescr("message.parseMetadataFailureNoEntityDescr"),
      unmarshallMessageFailure("message.unmarshallMessageFailure"),
      parseMessageIntoDOMFailure("parseMessageIntoDOMFailure"),
      unmarshallMessageIntoDOMFailure("message.unmarshallMessageIntoDOMFailure"),
      createPEMCertFailure("message.createPEMCertFailure"),
      generateCertFailure("message.generateCertFailure"),
      getSSLFailureURL("message.getSSLFailureURL"),
      getSSLFailureNotFound("message.getSSLFailureNotFound"),
      getSSLFailure("message.getSSLFailure"),
      generatePEMCertFailureIssuer("message.generatePEMCertFailureIssuer"),
      generateRSAKeyFailure("message.generateRSAKeyFailure"),
      getCertFromMetadataFailure("message.getCertFromMetadataFailure"),
      calcThumbprintFailure("message.calcThumbprintFailure"),
      metaDataURLNull("message.metaDataURLNull"),
      parseCertFailure("message.parseCertFailure"),
      readConvertedKeyFailure("message.readConvertedKeyFailure"),
      convertKeyFailure("message.convertKeyFailure"),
      readerNotInitialized("message.readerNotInitialized"),
      extractAttributesFailure("message.extractAttributesFailure"),
      authnstatementsNotFound("message.authnstatementsNotFound"),
      badAuthnStatementFormat("message.badAuthnStatementFormat"),
      validAuthnstatementsNotFound("message.validAuthnstatementsNotFound"),
      nameIDFormatUnsupported("message.nameIDFormatUnsupported"),
      nameIDNotFound("message.nameIDNotFound"),
      statusCodeAndMessage("message.statusCodeAndMessage"),
      assertionNotFound("message.assertionNotFound"),
      SAMLSignatureFormatNotValid("message.SAMLSignatureFormatNotValid"),
      credentialSignatureNotValid("message.credentialSignatureNotValid"),
      notBeforeCondInvalid("message.notBeforeCondInvalid"),
      notOnOrAfterCondInvalid("message.notOnOrAfterCondInvalid"),
      audienceCondInvalid("message.audienceCondInvalid"),
      /**
       * Nothing in the enum checks that keys are unique. Two constants given the same literal
       * would resolve to the same user-facing text while still being distinct types.
       */
      emptyXenAppConfiguration("message.emptyXenAppConfiguration"),
      emptyBrokerHost("message.emptyBrokerHost"),
      emptyBrokerPort("message.emptyBrokerPort"),
      emptyUsername("message.emptyUsername"),
      emptyPassword("message.emptyPassword"),
      emptyServerList("message.emptyServerList"),
      nullXenAppSyncConfig("message.nullXenAppSyncConfig"),
      couldNotGetSuiteToken("message.couldNotGetSuiteToken"),
      couldNotSyncResource("message.couldNotSyncResource"),
      uuidRequired("message.uuidRequired"),
      couldNotRetrieveXenApps("message.couldNotRetrieveXenApps"),
      noResourcesInHorizon("messages.noResourcesInHorizon"),
      couldNotPullObjectFromHorizon("messages.couldNotPullObjectFromHorizon"),
      couldNotPullResourcesFromHorizon("messages.couldNotPullResourcesFromHorizon"),
      couldNotPullEntitlementFromHorizon("messages.couldNotPullEntitlementFromHorizon"),
      couldNotPullObjectFromIB("messages.couldNotPullObjectFromIntegrationBroker"),
      xenappFarmsWithZeroResources("message.xenAppSync.zero.resources"),
      forbiddenHostNameExceptionFromIB("messages.forbiddenHostNameException"),
      invalidServerNameOrVersion("messages.invalidServerNameOrVersion"),
      couldNotReachIntegrationBroker("messages.couldNotReachIntegrationBroker"),
      couldNotPrepareIBURL("messages.couldNotPrepareIBURL"),
      unsupportedEntitlementType("messages.unsupportedEntitlementType"),
      unsupportedXenAppFarms("message.xenAppSync.farm.version.notSupported"),
      couldNotSyncXenAppResource("messages.couldNotSyncXenAppResource"),
      couldNotSyncXenAppEntitlements("messages.couldNotSyncXenAppEntitlement"),
      couldNotSyncEntitlements("messages.couldNotSyncEntitlements"),
      couldNotPullXenAppIcon("messages.couldNotPullXenAppIcon"),
      couldNotPushIdpWinAuth("message.couldNotPushIdpAuthMethod"),
      couldNotPushDomains("message.couldNotPushDomains"),
      couldNotFindServerVersion("messages.couldNotFindServerVersion"),
      couldNotRetrieveIBConfigFromHorizon("messages.couldNotRetrieveIBConfigFromHorizon"),
      failedToReadHorizonResponseForEntitlementSync("messages.failedToReadHorizonResponseForEntitlementSync"),
      failedToSyncIBWithHorizon("messages.failedToSyncIBWithHorizon"),
      couldNotPullXenAppsFromIB("messages.couldNotPullXenAppsFromIB"),
      couldNotPullXenAppsFromFarm("messages.couldNotPullXenAppsFromFarm"),
      ibHealthCheckFailed("messages.ibHealthCheckFailed"),
      couldNotPullLabelsFromHorizon("messages.couldNotPullLabelsFromHorizon"),
      couldNotCreateLabelsInHorizon("messages.couldNotCreateLabelsInHorizon"),
      couldNotLinkLabelsToResourceInHorizon("messages.couldNotLinkLabelsToResourceInHorizon"),
      invalidURLsToPushLabelsToHorizon("messages.invalidURLsToPushLabelsToHorizon"),
      couldNotConnectToURL("messages.couldNotConnectToURL"),
      couldNotPullBrandingConfig("messages.couldNotPullBrandingConfig"),
      couldNotPullResiliencyConfig("messages.couldNotPullResiliencyConfig"),
      couldNotPullModulesFromHorizon("messages.couldNotPullModulesFromHorizon"),
      couldNotPullServiceInitiatedSyncConfigStatus("messages.couldNotPullServiceInitiatedSyncConfigStatus"),
      couldNotFindNetworksFromHorizon("messages.couldNotRetrieveOrgNetworkConfigFromHorizon"),
      failedToUpdateOrgNetwork("messages.failedToUpdateOrgNetwork"),

      /**
       * Adding a constant only adds a key. The matching user-facing text must exist wherever these
       * keys are resolved, or the lookup for that key has nothing to find.
       */
      emptyDesktoneConfig("messages.emptyDesktoneConfig"),
      emptyDesktoneTenant("messages.emptyDesktoneTenant"),
      emptyDesktoneTenantHost("messages.emptyDesktoneTenantHost"),
      emptyDesktoneTenantPort("messages.emptyDesktoneTenantPort"),
      emptyDesktoneTenantUserName("messages.emptyDesktoneTenantUserName"),
      emptyDesktoneTenantPassword("messages.emptyDesktoneTenantPassword"),
      emptyDomainName("messages.emptyDomainName"),
      couldNotRetrieveDesktoneTenantId("messages.couldNotRetrieveDesktoneTenantId"),
      nullDesktoneSyncConfig("messages.nullDesktoneSyncConfig"),
      kerberosAdapterNotFound("message.kerberosAdapterNotFound"),
      failedToSaveConfigToAdapter("message.couldNotSaveConfigToAuthAdapter"),
      passwordAdapterNotFound("message.passwordAdapterNotFound"),
      securIDAdapterNotFound("message.securidAdapterNotFound"),
      failedToResetAdapter("message.resetAdapterFailed"),
      failedToRemoveTenant("message.errorRemoving"),
      failedToDeployAndConfigureAdapter("message.failedToDeployAndConfigureAuthAdapter"),
      couldNotPullHeaderFromDesktone("messages.couldNotPullHeaderFromDesktone"),
      couldNotGetAuthHeaderForHostPort("messages.couldNotGetAuthHeaderForHostPort"),
      duplicateViewPodFound("messages.duplicateViewPodFound"),
      duplicateViewFederationNameFound("messages.duplicateViewCPAFederationName"),
      federationNameRequired("messages.federationNameRequired"),
      federationLaunchURLRequired("messages.federationLaunchUrlRequired"),
      federationPodRequired("messages.federationPodRequired"),
      invalidViewFederationConfigurationExists("messages.invalidViewCpaConfiguration"),
      invalidViewFederationConfiguration("messages.deletedPodsPresentInFederation"),
      couldNotPushUserGroup("messages.couldNotPushUserGroup"),

      /**
       * Constants in this group use keys with deeper dotted paths, such as
       * "messages.auth.request.error". The dots are just characters in the key string; the enum
       * does not split or interpret them.
       */
      failedToGetAuthRequest("messages.auth.request.error"),
      failedToPostAuthResponse("messages.auth.response.error"),
      failedToClaimOTA("messages.auth.ota.error"),
      authenticationFailed("auth.failed"),
      failedToGetUserStores("messages.userstores.get.failed"),
      couldNotPullObjectFromDesktone("messages.couldNotPullObjectFromDesktone"),
      failedToGetRelayState("messages.relay.state.error"),
      couldNotPullDesktoneDesktops ("messages.couldNotPullDesktoneDesktops"),
      couldNotSyncEntitlementsForDesktoneDesktopResource("messages.couldNotSyncEntitlementsForDesktoneDesktopResource"),
      couldNotSyncUserEntitlementsForDesktoneDesktopResource("messages.couldNotSyncUserEntitlementsForDesktoneDesktopResource"),
      couldNotSyncGroupEntitlementsForDesktoneDesktopResource("messages.couldNotSyncGroupEntitlementsForDesktoneDesktopResource"),
      unauthorized("messages.unauthorized"),
      failedtoactivateclient("auth.oauth2.activate.error"),
      failedToObtainAccessToken("messages.auth.access.token.error"),
      failedToObtainSessionFromAccessToken("messages.auth.oauth2.session.error"),
      forbiddenPageRequested("messages.forbiddenPageRequested"),
      desktoneAPIExecutionException("messages.desktoneAPIExecutionException"),
      couldNotRetrieveUsersFromWorkspace("messages.couldNotRetrieveUsersFromWorkspace"),
      couldNotRetrieveGroupsFromWorkspace("messages.couldNotRetrieveGroupsFromWorkspace"),
      distinguishedNameIsNotSyncedAsRequiredAttribute("message.errorDistinguishedNameRequired"),
      distinguishedNameIsNotSyncedAsRequiredAttributeForXenApp("message.errorDistinguishedNameRequiredXenApp"),
      appVSyncAlreadyRunning("message.appv.syncAlreadyRunning"),
      failedToReadAppVResources("message.appv.failedToReadAppVResources"),
      failedToWriteAppVResources("messages.appv.failedToWriteAppVResources"),
      failedToReadAppVRepo("message.appv.failedToReadAppVRepo"),
      couldNotLoginToDaaSTenant("messages.couldNotLoginToDaaSTenant"),
      sslConnectionToDaaSTenantFailed("messages.SSLConnectionToDaaSTenantFailed"),
      SSLConnectionToIBFailed("messages.SSLConnectionToIBFailed"),
      couldNotPullCatalogItemsFromWorkspace("messages.couldNotPullCatalogItemsFromWorkspace"),
      couldNotPullPasswordRecoveryConfig("messages.couldNotPullPasswordRecoveryConfig"),
      couldNotSendRESTRequest("messages.couldNotSendRESTRequest"),
      couldNotUpdateOauth2Client("message.couldNotUpdateOauth2Client"),
      couldNotChangeUserPasswordConnectionError("message.couldNotChangeUserPasswordConnectionError"),
      couldNotChangeUserPassword("message.couldNotChangeUserPassword"),
      couldNotChangeUserPasswordDueToSoftError("message.couldNotChangeUserPasswordDueToSoftError"),
      couldNotChangeUserPasswordDueToHardError("message.couldNotChangeUserPasswordDueToHardError"),
      couldNotChangeUserPasswordDueToOtherError("message.couldNotChangeUserPasswordDueToOtherError"),

      requireAsciiDomainAndUsername("message.requireAsciiDomainAndUsername"),
      /**
       * The semicolon ends the constant list and is required before the field and methods below. A
       * new constant goes before it, and the semicolon moves to the new last constant.
       */
      couldNotUpdateSyncConnector("message.couldNotUpdateSyncConnector");

      /**
       * Starts as null but is overwritten by the constructor for every constant, because each
       * constant above supplies a literal. getDisplay therefore never returns null for the
       * constants as declared.
       */
      private String display = null;

      /**
       * Enum constructors are implicitly private, so the keys can only be set by the constant
       * declarations above and cannot change at runtime, since there is no setter.
       */
      private ExceptionType (String display){
         this.display = display;
      }
      /**
       * Returns the key, not resolved text. For example, ExceptionType.invalidPort.getDisplay()
       * returns "message.invalidPort", which the caller still has to turn into a message and fill
       * with the exception's arguments.
       */
      public String getDisplay ()
      {
         return this.display;
      }
   }


   /**
    * Constructor to create a BaseException instance.
    * @param logMessage   Message to be logged for this exception, should be in English.
    * @param e            The Throwable into which the exception should be converted - can be null.
    * @param type         The type defining the user facing error message.
    * @param arguments    The arguments to be inserted into the user facing error message.
    */
   public BaseException(String logMessage, Throwable e, ExceptionType type, Object ... arguments) {
      // Exception keeps logMessage as getMessage() and e as getCause(). A null e simply means no
      // cause, and a null logMessage makes getMessage() return null. The user-facing type and
      // arguments are kept apart from these and are not folded into getMessage().
      super(logMessage, e);
      // Stored as given, with no null check, so getType can return null if null was passed here.
      this.type = type;
      // With new BaseException("bind failed", ex, ExceptionType.cantBind, "dc01", 636), this field
      // becomes the two-element array {"dc01", 636}. Elements keep their original types until
      // getStringArguments converts them.
      this.arguments = arguments;
   }

   /**
    * Returns the current type, which reflects any later setType call rather than the value given
    * at construction.
    */
   public ExceptionType getType () {
      return this.type;
   }

   /**
    * Replaces only the user-facing error. The log message, cause and stack trace recorded at
    * construction are unchanged, so a handler can reclassify a caught exception and rethrow the
    * same instance.
    */
   public void setType (ExceptionType type) {
      this.type = type;
   }

   /**
    * Returns the stored array itself, not a copy. Writing to an element of the result changes what
    * this exception reports from then on.
    */
   public Object[] getArguments () {
      return this.arguments;
   }

   /**
    * Not varargs, so callers must pass an array. Null is accepted and stored, after which
    * getStringArguments(getArguments()) fails at its null check.
    */
   public void setArguments (Object [] arguments) {
      this.arguments = arguments;
   }

   /**
    * Translates an array of generic Objects in the argument list into an array of Strings. Calls
    * toString() on each element of the array.
    * @param arguments     Array of objects to translate.
    * @return              Array of strings, where each string is the result of an element calling toString().
    */
   @Nonnull
   public String [] getStringArguments (@Nonnull Object[] arguments) {

      // Guava's checkNotNull throws NullPointerException at once when the array is null, before
      // any allocation. This method works on its parameter, not on the field; to convert this
      // exception's own arguments, pass getArguments().
      Preconditions.checkNotNull(arguments);

      // The result has the same length as the input, and index i of the output always corresponds
      // to index i of the input. Placeholder positions in the user-facing text therefore keep
      // lining up with their arguments.
      String [] stringArguments = new String [arguments.length];
      for (int i=0; i < arguments.length; i++) {
         // Elements are neither skipped nor null-checked. A null element makes this toString call
         // throw NullPointerException, which aborts the whole conversion with no partial result.
         // For {"dc01", 636}, the loop produces "dc01" and then "636".
         String stringArgument = arguments[i].toString();
         stringArguments[i] = stringArgument;
      }

      // A new array is returned and the input is left unchanged. An empty input, such as the
      // arguments of an exception built with no trailing values, yields an empty String array
      // rather than null.
      return stringArguments;
   }
}
