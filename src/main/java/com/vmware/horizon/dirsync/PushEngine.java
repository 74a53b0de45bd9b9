/*
 * Turns a sync action plan into bulk HTTP operations and sends them to the service in batches of
 * at most 200, collecting failures as alerts instead of throwing. push signs in once, then walks
 * object actions, membership actions and parent actions in that order. It flushes one shared
 * operation list whenever the list reaches the batch size, and again at the end of each phase, so
 * every operation of a phase is sent before the next phase starts. sendRequest checks each
 * returned operation's status against the code its HTTP method expects. The converters and
 * buildSyncAttributes map canonical objects and their attributes into the request entities.
 */
package com.vmware.horizon.dirsync;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.client.rest.IApi;
import com.vmware.horizon.connector.admin.BulkSyncPushEngine;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.Alert;
import com.vmware.horizon.connector.model.AlertLevel;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.dirsync.model.CanonicalObject;
import com.vmware.horizon.dirsync.model.Diff;
import com.vmware.horizon.dirsync.model.Group;
import com.vmware.horizon.dirsync.model.HorizonConfig;
import com.vmware.horizon.dirsync.model.MembershipSyncAction;
import com.vmware.horizon.dirsync.model.ObjectSyncAction;
import com.vmware.horizon.dirsync.model.ParentSyncAction;
import com.vmware.horizon.dirsync.model.SyncActionPlan;
import com.vmware.horizon.dirsync.model.User;
import com.vmware.horizon.dirsync.util.Logging;
import com.vmware.horizon.rest.entity.UserSession;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncRequest;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncResponse;
import com.vmware.horizon.restapi.manager.media.sync.bulk.GroupParentSyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.GroupSyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.HttpMethod;
import com.vmware.horizon.restapi.manager.media.sync.bulk.PhotoSyncUserRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.SyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.SyncResponseOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.UserGroupMembershipSyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.bulk.UserSyncRequestOperation;
import com.vmware.horizon.restapi.manager.media.sync.entity.PhotoSyncUser;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncAttribute;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncGroup;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncGroupParent;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUser;
import com.vmware.horizon.restapi.manager.media.sync.entity.SyncUserGroupMembership;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class is responsible for performing the actual push to Horizon.
 *
 */
@Component
public final class PushEngine {

   private static final Logger logger = Logging.getLogger();

   /**
    * Batch limit, checked after every action; each action adds at most one operation, so the list
    * is flushed at exactly this size and never grows past it. The boxed Integer is unboxed when
    * compared with size().
    */
   private static final Integer BULK_SIZE = 200;

   /**
    * Used only by signIn to obtain the session whose token authorizes every batch.
    */
   @Autowired
   IApi api;

   /**
    * Sends each batch and returns the per-operation statuses that sendRequest inspects.
    */
   @Autowired
   BulkSyncPushEngine bulkSyncPushEngine;

   /**
    * Private constructor, as this class should be used as a component
    */
   private PushEngine() {

   }

   /**
    * @param tenantStateId The ID of the calling tenant.
    * @param syncActionPlan The plan of sync actions that define the diff between the source and Horizon
    * @param hCfg The Horizon Config that contains credentials and the URL to talk to
    * @param isDryRun True if this is a dry run
    * @param isPhotoSync True if this is a photo sync, false if normal sync push
    * @return A List<Alert> of alerts encountered during the push
    * @throws ApiException
    */
   protected List<Alert> push(@Nonnull TenantStateId tenantStateId, SyncActionPlan syncActionPlan, HorizonConfig hCfg, boolean isDryRun, boolean isPhotoSync) throws ApiException {
      List<Alert> alerts = new ArrayList<>();
      // Sign-in runs before any dry-run check, so a dry run still needs valid credentials, and an
      // ApiException here ends the push before any action is logged.
      UserSession session = signIn(hCfg);
      // One list is reused for all three phases; pushAndClearList empties it after each send, so
      // it only ever holds operations not yet sent.
      List<SyncRequestOperation> syncRequestOperationList = new ArrayList<>();
      for (ObjectSyncAction action : syncActionPlan.getObjectSyncActions()) {

         // Logged before the dry-run skip, so a dry run lists every planned action but builds no
         // operations and sends nothing.
         logger.info((isDryRun ? "DRY-RUN" : "") + "    " + action.toString());
         if (isDryRun) continue;
         CanonicalObject o = action.getCanonicalObject();
         // Anything that is not a User is treated as a group and goes through convertToSyncGroup.
         boolean isUser = o instanceof User;

         try {
            switch (action.getOperation()) {
               // In photo sync, user creates and deletes are dropped without any alert, while
               // group creates, updates and deletes are sent in both modes.
               case CREATE:
                  if (isUser) {
                     if (!isPhotoSync) {
                        syncRequestOperationList.add(new UserSyncRequestOperation(HttpMethod.POST, convertToSyncUser(o)));
                     }
                  } else {
                     syncRequestOperationList.add(new GroupSyncRequestOperation(HttpMethod.POST, convertToSyncGroup(o)));
                  }
                  break;
               case UPDATE:
                  if (isUser) {
                     // Photo sync sends user updates as photo operations carrying image data plus
                     // attributes, instead of plain user updates.
                     if (isPhotoSync) {
                        syncRequestOperationList.add(new PhotoSyncUserRequestOperation(HttpMethod.PUT, convertToPhotoSyncUser(o)));
                     } else {
                        syncRequestOperationList.add(new UserSyncRequestOperation(HttpMethod.PUT, convertToSyncUser(o)));
                     }
                  } else {
                     syncRequestOperationList.add(new GroupSyncRequestOperation(HttpMethod.PUT, convertToSyncGroup(o)));
                  }
                  break;
               case DELETE:
                  if (isUser) {
                     if (!isPhotoSync) {
                        syncRequestOperationList.add(new UserSyncRequestOperation(HttpMethod.DELETE, convertToSyncUser(o)));
                     }
                  } else {
                     syncRequestOperationList.add(new GroupSyncRequestOperation(HttpMethod.DELETE,
                                                                                convertToSyncGroup(o)));
                  }
                  break;
               default:
                  // An operation outside CREATE, UPDATE and DELETE becomes an alert in the catch
                  // below, as does any IllegalStateException thrown by the converters, and the
                  // loop goes on to the next action.
                  throw new IllegalStateException("Unexpected operation: " + action.getOperation());
            }
         }
         catch (IllegalStateException e) {
            // Pairs the exception text with the action's own description so the alert shows which
            // action failed.
            String message = e.getMessage() + " - " + action.toString();

            alerts.add(new Alert(AlertLevel.ERROR,
                                           Alert.Type.failedSyncAction,
                                           "dirsync.failedSyncActionDetail",
                                           new String[] { message }));
         }

         // Example: 450 object actions, none skipped or failing, trigger sends after the 200th and
         // 400th action, leaving 50 for the flush after the loop.
         if (syncRequestOperationList.size() == BULK_SIZE) {
            pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);

         }
      }

      // Flushing here, before any membership is added, keeps membership operations out of batches
      // that carry object operations.
      if (!syncRequestOperationList.isEmpty()) {
         pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);
      }

      // Memberships refer to their user and group only by external id.
      for (MembershipSyncAction action : syncActionPlan.getMembershipSyncActions()) {

         logger.info((isDryRun ? "DRY-RUN" : "") + "    " + action.toString());
         if (isDryRun) continue;
         User user = action.getUser();
         Group group = action.getGroup();

         try {
            switch (action.getOperation()) {
               case CREATE:
                  syncRequestOperationList.add(new UserGroupMembershipSyncRequestOperation(HttpMethod.POST, new
                                                                                                                  SyncUserGroupMembership(
                        user.getExternalId(),
                        group.getExternalId(),
                        action.getDirect())));
                  break;
               case UPDATE:
                  syncRequestOperationList.add(new UserGroupMembershipSyncRequestOperation(HttpMethod.PUT, new
                                                                                                                  SyncUserGroupMembership(
                        user.getExternalId(),
                        group.getExternalId(),
                        action.getDirect())));
                  break;
               // Delete builds the membership without the direct flag, unlike create and update.
               case DELETE:
                  syncRequestOperationList.add(new UserGroupMembershipSyncRequestOperation(HttpMethod.DELETE, new
                                                                                                                  SyncUserGroupMembership(
                        user.getExternalId(),
                        group.getExternalId())));
                  break;
               default:
                  // Unlike the object phase, this phase turns IllegalArgumentException into an
                  // alert.
                  throw new IllegalArgumentException("Unsupported operation: " + action.getOperation());
            }
         }
         catch (IllegalArgumentException e) {
            String message = e.getMessage() + " - " + action.toString();

            alerts.add(new Alert(AlertLevel.ERROR,
                                           Alert.Type.failedSyncAction,
                                           "dirsync.failedSyncActionDetail",
                                           new String[] { message }));
         }
         // Same batching rule as the object phase: send and clear once 200 operations have
         // accumulated.
         if (syncRequestOperationList.size() == BULK_SIZE) {
            pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);

         }
      }

      // Sends the remaining memberships so parent operations start in a fresh batch.
      if (!syncRequestOperationList.isEmpty()) {
         pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);
      }

      // Parent links support only create and delete; an UPDATE falls to the default case and
      // becomes an alert.
      for (ParentSyncAction action : syncActionPlan.getParentSyncActions()) {

         logger.info((isDryRun ? "DRY-RUN" : "") + "    " + action.toString());
         if (isDryRun) continue;
         Group parent = action.getParent();
         Group group = action.getGroup();

         try {
            switch (action.getOperation()) {
               case CREATE:
                  // SyncGroupParent takes the child group's external id first and the parent's
                  // second.
                  syncRequestOperationList.add(new GroupParentSyncRequestOperation(HttpMethod.POST, new SyncGroupParent(
                        group.getExternalId(),
                        parent.getExternalId())));
                  break;
               case DELETE:
                  syncRequestOperationList.add(new GroupParentSyncRequestOperation(HttpMethod.DELETE, new
                                                                                                            SyncGroupParent(
                        group.getExternalId(),
                        parent.getExternalId())));
                  break;
               default:
                  throw new IllegalArgumentException("Unsupported operation: " + action.getOperation());
            }
         }
         catch (IllegalArgumentException e) {
            String message = e.getMessage() + " - " + action.toString();

            alerts.add(new Alert(AlertLevel.ERROR,
                                           Alert.Type.failedSyncAction,
                                           "dirsync.failedSyncActionDetail",
                                           new String[] { message }));
         }
         if (syncRequestOperationList.size() == BULK_SIZE) {
            pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);

         }
      }

      // Final flush, leaving the shared list empty when push returns.
      if (!syncRequestOperationList.isEmpty()) {
         pushAndClearList(tenantStateId, alerts, session, syncRequestOperationList);
      }

      // Conversion failures, rejected operations and failed batch sends all surface in this list
      // rather than as exceptions.
      return alerts;
   }

   /**
    * Clearing happens even when sendRequest recorded a failure, so a failed batch is not retried
    * and the next operations start a new batch.
    */
   private void pushAndClearList(TenantStateId tenantStateId, List<Alert> alerts, UserSession session, List<SyncRequestOperation> syncRequestOperationList) {
      sendRequest(tenantStateId, syncRequestOperationList, session.getSessionToken(), alerts);
      syncRequestOperationList.clear();
   }

   private void sendRequest(@Nonnull TenantStateId tenantStateId,
                            @Nonnull List<SyncRequestOperation> syncRequestOperationList,
                            @Nonnull String suiteToken,
                            @Nonnull List<Alert> alerts) {
      try {
         BulkSyncRequest request = new BulkSyncRequest(syncRequestOperationList);
         // A PushEngineException here skips all per-operation checks and yields a single alert for
         // the whole batch.
         BulkSyncResponse response = bulkSyncPushEngine.pushBulkSyncRequest(tenantStateId, request, suiteToken);

         //Iterate through the response to catch any failures
         for (SyncResponseOperation syncResponseOperation : response.getOperations()) {

            int expectedCode;
            String actionStr;
            // Expected status by method: POST 201 Created, PUT 200 OK, DELETE 204 No Content;
            // actionStr names the matching diff type for the alert text.
            switch (syncResponseOperation.getHttpMethod()) {
               case POST:
                  expectedCode = Response.Status.CREATED.getStatusCode();
                  actionStr = Diff.Type.CREATE.name();
                  break;

               case PUT:
                  expectedCode = Response.Status.OK.getStatusCode();
                  actionStr = Diff.Type.UPDATE.name();
                  break;

               case DELETE:
                  expectedCode = Response.Status.NO_CONTENT.getStatusCode();
                  actionStr = Diff.Type.DELETE.name();
                  break;

               default:
                  alerts.add(new Alert(AlertLevel.ERROR,
                                                 Alert.Type.failedSyncAction,
                                                 "dirsync.failedSyncActionDetail",
                                                 new String[] {
                                                       "Response contains unknown HTTP method: " + syncResponseOperation
                                                             .getHttpMethod() }));
                  // No expected code exists for this method, so the status check is skipped after
                  // the alert.
                  continue;
            }

            // Example: a PUT answered with 404 gives an alert whose message is "UPDATE - "
            // followed by the status description.
            if (syncResponseOperation.getStatus().getCode() != expectedCode) {
               String message = actionStr + " - " + syncResponseOperation.getStatus().getDescription();
               alerts.add(new Alert(AlertLevel.ERROR,
                                              Alert.Type.failedSyncAction,
                                              "dirsync.failedSyncActionDetail",
                                              new String[] { message }));
            }

         }
      }
      catch (PushEngineException e) {
         // The exception is logged and turned into an alert but not rethrown, so push carries on
         // with the next batch.
         logger.error(e.getMessage());
         alerts.add(new Alert(AlertLevel.ERROR,
                                        Alert.Type.failedSyncAction,
                                        "dirsync.failedSyncActionDetail",
                                        new String[] { e.getMessage() }));
      }
   }

   /**
    *
    * @param object Canonical object, guaranteed by the caller to be a user
    * @return The user SyncObject equivalent
    */
   private PhotoSyncUser convertToPhotoSyncUser(CanonicalObject object) {
      PhotoSyncUser photoSyncUser = new PhotoSyncUser();
      photoSyncUser.setExternalId(object.getExternalId());
      // A user without an image still gets a photo update, with image data left unset and only the
      // external id and attributes filled.
      if (((User) object).getUserImage() != null) {
         photoSyncUser.setImageData(((User) object).getUserImage().getData());
      }
      // Photo updates carry the same attribute list as a normal user update.
      photoSyncUser.setAttributes(buildSyncAttributes(object));
      return photoSyncUser;
   }

   /**
    *
    * @param object Canonical object, guaranteed by the caller to be a user
    * @return The user SyncObject equivalent
    */
   private SyncUser convertToSyncUser(CanonicalObject object) {
      SyncUser user = new SyncUser();
      // Only the external id and attributes are copied into the request entity.
      user.setExternalId(object.getExternalId());
      user.setAttributes(buildSyncAttributes(object));
      return user;
   }

   /**
    *
    * @param object Canonical object, guaranteed by the caller to be a group
    * @return The group SyncObject equivalent
    */
   private SyncGroup convertToSyncGroup(CanonicalObject object) {
      SyncGroup group = new SyncGroup();
      // Same mapping as for users: external id plus attributes.
      group.setExternalId(object.getExternalId());
      group.setAttributes(buildSyncAttributes(object));
      return group;
   }

   /**
    * Parse a canonical object's attributes into SyncAttribute format
    * @return list of SyncAttributes
    */
   protected static List<SyncAttribute> buildSyncAttributes(CanonicalObject object) {
      // One SyncAttribute per attribute name, each with its values copied into a fresh list in
      // iteration order; an object with no attribute names yields an empty list. Example:
      // attribute "mail" with values a and b becomes a SyncAttribute named "mail" holding [a, b].
      List<SyncAttribute> attributes = new ArrayList<>();
      for (String key : object.getAttributeNames()) {
         // Built with null values, which setValues replaces once the value list is filled.
         SyncAttribute attribute = new SyncAttribute(key, null);
         List<String> attributeValueList = new ArrayList<String>();
         for (String value : object.getAttribute(key)) {
            attributeValueList.add(value);
         }
         attribute.setValues(attributeValueList);
         attributes.add(attribute);
      }
      return attributes;
   }

   /**
    * Log in to Horizon and acquire a suite token to use for API calls
    * @throws ApiException
    */
   private UserSession signIn(HorizonConfig hCfg) throws ApiException {
      // Passes service URL, OAuth2 client id, OAuth2 client secret and client id in that order;
      // the returned session's token is reused for every batch in the push.
      return api.signIn(hCfg.getServiceUrl(),
                        hCfg.getOAuth2ClientId(),
                        hCfg.getOAuth2ClientSecret(),
                        hCfg.getClientId());
   }

}
