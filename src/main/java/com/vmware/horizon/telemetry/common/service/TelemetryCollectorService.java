/*
 * Declares a lookup that returns telemetry records for the directory identified by the given
 * non-null string.
 */
package com.vmware.horizon.telemetry.common.service;

import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

import java.util.List;

import javax.annotation.Nonnull;

public interface TelemetryCollectorService {

   List<VIDMTelemetry> getVidmTelemetry(@Nonnull String directoryUUID);
}
