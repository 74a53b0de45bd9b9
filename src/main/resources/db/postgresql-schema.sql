-- Schema of the datastore tables on PostgreSQL. Identifiers are quoted, sequences excepted (the entities
-- name them unquoted): the entities are mapped with
-- globally quoted identifiers and the native SQL of the datastore writes them in backticks.
CREATE SEQUENCE IF NOT EXISTS Users_id_seq;
CREATE TABLE IF NOT EXISTS "Users" (
  "idUser" INTEGER PRIMARY KEY,
  "uuid" CHAR(36) NOT NULL,
  "strUsername" VARCHAR(255),
  "idOrganization" INTEGER NOT NULL,
  "idUserStatus" INTEGER,
  "idEncryptionMethod" INTEGER,
  "strFirstName" VARCHAR(255),
  "strLastName" VARCHAR(255),
  "strEmail" VARCHAR(255),
  "strPhone" VARCHAR(255),
  "strActivationCode" VARCHAR(255),
  "strNotDeleted" VARCHAR(255),
  "strExternalId" VARCHAR(255),
  "userStoreUuid" CHAR(36),
  "domain" VARCHAR(255),
  "userType" VARCHAR(32),
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS UserArtifacts_id_seq;
CREATE TABLE IF NOT EXISTS "UserArtifacts" (
  "id" INTEGER PRIMARY KEY,
  "idUser" INTEGER NOT NULL REFERENCES "Users" ("idUser"),
  "idArtifactType" INTEGER,
  "strArtifactSubtype" VARCHAR(255),
  "idEncryptionMethod" INTEGER,
  "strData" TEXT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS SyncTokenLock_id_seq;
CREATE TABLE IF NOT EXISTS "SyncTokenLock" (
  "id" INTEGER PRIMARY KEY,
  "lockName" VARCHAR(255) NOT NULL UNIQUE,
  "instanceName" VARCHAR(255),
  "currToken" BYTEA,
  "lockedUntil" BIGINT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE TABLE IF NOT EXISTS "GlobalConfigParameters" (
  "id" VARCHAR(255) PRIMARY KEY,
  "encryptedData" VARCHAR(4000),
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS Role_id_seq;
CREATE TABLE IF NOT EXISTS "Role" (
  "id" INTEGER PRIMARY KEY,
  "uuid" CHAR(36) NOT NULL,
  "idOrganization" INTEGER,
  "strData" TEXT,
  "strDescription" VARCHAR(1024),
  "strRuleAlg" VARCHAR(255),
  "strName" VARCHAR(255),
  "bIsDefault" BOOLEAN NOT NULL DEFAULT FALSE,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

-- Tombstones of deleted synced records.
CREATE SEQUENCE IF NOT EXISTS DeletedObjectInt_id_seq;
CREATE TABLE IF NOT EXISTS "DeletedObjectInt" (
  "id" BIGINT PRIMARY KEY,
  "deletedType" INTEGER NOT NULL,
  "deletedId" INTEGER NOT NULL,
  "deletedTime" BIGINT NOT NULL,
  "associatedId" INTEGER,
  "orgId" INTEGER,
  "resourceUuid" CHAR(36),
  "userId" INTEGER,
  "groupId" INTEGER
);

CREATE TABLE IF NOT EXISTS "CacheConfiguration" (
  "id" VARCHAR(255) PRIMARY KEY,
  "ttl" BIGINT NOT NULL,
  "maxEntries" INTEGER NOT NULL,
  "maxBytes" BIGINT NOT NULL,
  "bootstrap" BOOLEAN NOT NULL,
  "synchronous" BOOLEAN NOT NULL,
  "allElementAccessEnabled" BOOLEAN NOT NULL
);

CREATE TABLE IF NOT EXISTS "CacheEntry" (
  "cacheName" VARCHAR(255) NOT NULL,
  "key" VARCHAR(1024) NOT NULL,
  "value" BYTEA,
  "expiry" BIGINT NOT NULL,
  PRIMARY KEY ("cacheName", "key")
);

CREATE SEQUENCE IF NOT EXISTS AppEntitlement_id_seq;
CREATE TABLE IF NOT EXISTS "AppEntitlement" (
  "id" INTEGER PRIMARY KEY,
  "orgId" INTEGER NOT NULL,
  "resourceUuid" CHAR(36) NOT NULL,
  "entitlementDefinition" TEXT NOT NULL,
  "approvalPolicy" INTEGER NOT NULL,
  "deviceActivationPolicy" INTEGER NOT NULL,
  "previousDefinition" TEXT,
  "previousApprovalPolicy" INTEGER NOT NULL,
  "previousDeviceActivationPolicy" INTEGER NOT NULL,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS UserAuthData_id_seq;
CREATE TABLE IF NOT EXISTS "UserAuthData" (
  "id" INTEGER PRIMARY KEY,
  "orgId" INTEGER NOT NULL,
  "idUser" INTEGER NOT NULL,
  "resourcePref" TEXT,
  "resourceUuid" CHAR(36) NOT NULL,
  "activationState" INTEGER,
  "provisionTimeStamp" BIGINT,
  "approvalRequestId" VARCHAR(255),
  "deviceApprovalsById" TEXT,
  "approvalNotes" TEXT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS ApplicationApproval_id_seq;
CREATE TABLE IF NOT EXISTS "ApplicationApproval" (
  "id" INTEGER PRIMARY KEY,
  "requestId" VARCHAR(255) NOT NULL,
  "operation" INTEGER NOT NULL,
  "orgId" INTEGER NOT NULL,
  "userId" INTEGER NOT NULL,
  "resourceUuid" CHAR(36) NOT NULL,
  "responseTime" TIMESTAMP,
  "approved" BOOLEAN,
  "notes" TEXT,
  "message" TEXT,
  "userDeviceId" VARCHAR(255),
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS ProvisioningState_id_seq;
CREATE TABLE IF NOT EXISTS "ProvisioningState" (
  "id" INTEGER PRIMARY KEY,
  "orgId" INTEGER NOT NULL,
  "resourceUuid" CHAR(36) NOT NULL,
  "userId" INTEGER NOT NULL,
  "idUserAuthData" INTEGER,
  "status" VARCHAR(64),
  "message" TEXT,
  "userAttributeHash" BYTEA,
  "strLastEventResult" TEXT,
  "provisioningEngineInstanceId" VARCHAR(255),
  "causeOfFailure" TEXT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS FederationArtifacts_id_seq;
CREATE TABLE IF NOT EXISTS "FederationArtifacts" (
  "id" INTEGER PRIMARY KEY,
  "idOrganization" INTEGER NOT NULL,
  "idProvider" VARCHAR(255),
  "artifactType" VARCHAR(255),
  "strData" TEXT,
  "active" BOOLEAN NOT NULL DEFAULT FALSE,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS OAuth2AccessToken_id_seq;
CREATE TABLE IF NOT EXISTS "OAuth2AccessToken" (
  "id" INTEGER PRIMARY KEY,
  "value" VARCHAR(255),
  "oAuth2Authentication" TEXT,
  "expiration" TIMESTAMP,
  "idUser" INTEGER,
  "idClient" INTEGER,
  "idRefreshToken" INTEGER,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS OAuth2Client_id_seq;
CREATE TABLE IF NOT EXISTS "OAuth2Client" (
  "id" INTEGER PRIMARY KEY,
  "idOrganization" INTEGER,
  "idUser" INTEGER,
  "idDevice" INTEGER,
  "clientId" VARCHAR(255),
  "secret" TEXT,
  "scope" TEXT,
  "authGrantTypes" VARCHAR(255),
  "authorities" TEXT,
  "redirectUri" TEXT,
  "idEncryptionMethod" INTEGER,
  "tokenType" VARCHAR(32),
  "length" INTEGER,
  "accessTokenTTL" INTEGER,
  "refreshTokenTTL" INTEGER,
  "refreshTokenIdleTTL" INTEGER,
  "displayUserGrant" BOOLEAN NOT NULL DEFAULT TRUE,
  "rememberAs" VARCHAR(255),
  "strData" TEXT,
  "templateAppProductId" VARCHAR(255),
  "internalSystemClient" BOOLEAN NOT NULL DEFAULT FALSE,
  "inheritanceAllowed" BOOLEAN NOT NULL DEFAULT FALSE,
  "strConfiguration" TEXT,
  "userDeviceId" VARCHAR(255),
  "resourceUuid" CHAR(36) NOT NULL,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS SharedServiceConfig_id_seq;
CREATE TABLE IF NOT EXISTS "SharedServiceConfig" (
  "id" INTEGER PRIMARY KEY,
  "serviceName" VARCHAR(255) NOT NULL,
  "key" VARCHAR(255) NOT NULL,
  "value" TEXT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS ServiceInstance_id_seq;
CREATE TABLE IF NOT EXISTS "ServiceInstance" (
  "id" INTEGER PRIMARY KEY,
  "uuid" CHAR(36),
  "serviceInstanceName" VARCHAR(255),
  "dataCenter" VARCHAR(255),
  "version" VARCHAR(255),
  "status" VARCHAR(32),
  "state" INTEGER NOT NULL DEFAULT 0,
  "vCpu" INTEGER,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS OAuth2AppTemplateDb_id_seq;
CREATE TABLE IF NOT EXISTS "OAuth2AppTemplateDb" (
  "id" INTEGER PRIMARY KEY,
  "idOrganization" INTEGER,
  "appProductId" VARCHAR(255),
  "serviceProviderEntityId" CHAR(36),
  "strData" TEXT,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS UiEntity_id_seq;
CREATE TABLE IF NOT EXISTS "UiEntity" (
  "id" INTEGER PRIMARY KEY,
  "productId" VARCHAR(255),
  "systemRole" VARCHAR(255),
  "feature" VARCHAR(255),
  "action" VARCHAR(255),
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);

CREATE SEQUENCE IF NOT EXISTS DeadLetter_id_seq;
CREATE TABLE IF NOT EXISTS "DeadLetter" (
  "id" INTEGER PRIMARY KEY,
  "idOrganization" INTEGER,
  "syncher" VARCHAR(64),
  "strData" TEXT,
  "failureCount" BIGINT NOT NULL DEFAULT 0,
  "createdDate" TIMESTAMP,
  "timestamp" BIGINT
);
