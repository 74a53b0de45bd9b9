/*
 * Holds the fixed settings of a gateway request: destination list, use case name, timeout in
 * milliseconds and number of tries, each set once by a constructor and read through getters.
 */
package com.vmware.horizon.connector.management.gateway;

import java.util.Arrays;
import java.util.List;

public class RequestConfig {
   private List<String> destinations;
   private String       usecase;
   private long         timeoutInMillis;
   private int          nrOfTries;

   public RequestConfig(String connector, String usecase, long timeoutInMillis, int nrOfTries) {
      // The single connector is wrapped in a fixed-size one-element list from Arrays.asList, so
      // adding or removing destinations later throws UnsupportedOperationException.
      this(Arrays.asList(connector), usecase, timeoutInMillis, nrOfTries);
   }

    public RequestConfig(List<String> destinations, String usecase, long timeoutInMillis, int nrOfTries) {
      // The list is kept by reference, so later changes the caller makes to it show through
      // getDestinations.
      this.destinations = destinations;
      this.usecase = usecase;
      this.timeoutInMillis = timeoutInMillis;
      this.nrOfTries = nrOfTries;
    }

   public List<String> getDestinations() {
      return destinations;
   }

   public String getUsecase() {
      return usecase;
   }

   public long getTimeoutInMillis() {
      return timeoutInMillis;
   }

   public int getNrOfTries() {
      return nrOfTries;
   }

    @Override
    public String toString() {
        // Destinations are printed under the label connectors.
        return "RequestConfig{" + "connectors=" + destinations + ", usecase='" + usecase + '\''
            + ", timeoutInMillis=" + timeoutInMillis + ", nrOfTries=" + nrOfTries + '}';
    }
}
