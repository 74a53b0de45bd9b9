/*
 * Declares the operation that delivers a list of telemetry records to an analytics server named by
 * host; it can fail with I/O, URI-syntax or two domain exceptions.
 */
package com.vmware.horizon.telemetry.common.service;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.exceptions.HorizonException;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.annotation.Nonnull;

public interface TelemetrySenderService {

   void sendTelemetryDataToAnalytics(@Nonnull String vacServer, @Nonnull List<VIDMTelemetry> vidmTelemetry)
         throws IOException, URISyntaxException, HorizonException, MyOneLoginException;
}
