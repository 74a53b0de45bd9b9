package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.model.Alert;

import java.util.List;

/**
 * Container class for holding a list of alerts along with some other data. An alternative to throwing exceptions.
 */
public final class WithAlerts<T> {
   private final T result;
   private final List<Alert> alerts;

   public WithAlerts(final T result, final List<Alert> alerts) {
      // A null alert list throws a NullPointerException. The result may be null, and the list is
      // stored as given.
      Preconditions.checkNotNull(alerts);
      this.result = result;
      this.alerts = alerts;
   }

   public T getResult() {
      return result;
   }

   public List<Alert> getAlerts() {
      return alerts;
   }
}
