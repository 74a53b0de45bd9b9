/*
 * Fluent contract for assembling an ICAFile. Each with-method supplies one input, such as
 * encoding, server, port, artifact or resource, and returns a builder so calls can chain.
 * validateAndBuild ends the chain and declares BuildException for inputs that fail its checks.
 */
package com.vmware.horizon.common.api.components.xenapp;

import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.xenapp.ICAArtifact;
import com.vmware.horizon.common.utils.exceptions.BuildException;

import javax.annotation.Nonnull;

public interface ICAFileBuilder {

   ICAFileBuilder withEncoding(@Nonnull String encoding);
   ICAFileBuilder withXenAppConnectionServer(@Nonnull String xenAppConnectionServer);
   ICAFileBuilder withXmlTransportPort(int xmlTransportPort);

   ICAFileBuilder withICAArtifact(@Nonnull ICAArtifact icaArtifact);
   ICAFileBuilder withXenAppResource(@Nonnull Resource xenAppResource);
   ICAFileBuilder withXenAppDeliveryResource(@Nonnull Resource xenAppDeliveryResource);

   ICAFile validateAndBuild() throws BuildException;

}
