/*
 * Declares operations for recording alerts, acknowledging an alert by its UUID and listing alerts;
 * each one takes a nullable organization id.
 */
package com.norrolio.saas.action.api;

import com.vmware.vidm.audit.model.Alert;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface AlertService {

   /**
    * Only title and severity are required; every other field may be null.
    */
   void addAlert(@Nullable Integer organizationId, @Nullable Integer userId,
                 @Nullable String alertType, @Nonnull String title,
                 @Nullable String description, @Nullable String source,
                 @Nullable String details, @Nonnull String severity);

   void acknowledgeAlert(@Nullable Integer organizationId, @Nonnull UUID alertId);

   /**
    * Both filters may be null.
    */
   List<Alert> getAlerts(@Nullable Integer organizationId, @Nullable Boolean acknowledged);
}
