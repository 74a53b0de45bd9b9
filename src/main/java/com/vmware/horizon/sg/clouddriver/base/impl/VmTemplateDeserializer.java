/*
 * Gson deserializer that picks a concrete VmTemplate subclass from the JSON object's
 * "providerType" field and then asks the Gson context to deserialize the same element as that
 * class. The discriminator is read first and mapped through the ProviderType enum, and the switch
 * turns the enum into a class. Unknown or unlisted provider names fail before any field mapping
 * happens.
 */
package com.vmware.horizon.sg.clouddriver.base.impl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.horizon.sg.clouddriver.base.model.ProviderType;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.clouddriver.impl.akka.model.VmTemplateAkka;
import com.vmware.horizon.sg.clouddriver.impl.aliyun.model.VmTemplateAliyun;
import com.vmware.horizon.sg.clouddriver.impl.avd.model.VmTemplateAVD;
import com.vmware.horizon.sg.clouddriver.impl.aws.model.VmTemplateAWS;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.VmTemplateAzure;
import com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model.VmTemplateEdgeProxy;
import com.vmware.horizon.sg.clouddriver.impl.gcp.model.VmTemplateGCP;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;
import com.vmware.horizon.sg.clouddriver.impl.openstack.model.VmTemplateOpenstack;
import com.vmware.horizon.sg.clouddriver.impl.vsphere.model.VmTemplateVSphere;
import com.vmware.horizon.sg.clouddriver.impl.windows365.model.VmTemplateWindows365;
import com.vmware.horizon.sg.clouddriver.impl.zerocloud.model.VmTemplateZeroCloud;

import java.lang.reflect.Type;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class VmTemplateDeserializer implements JsonDeserializer<VmTemplate> {

   @Override
   public VmTemplate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
         throws JsonParseException {
      // getAsJsonObject throws IllegalStateException when the element is a JSON array, primitive
      // or null rather than an object.
      JsonObject jsonObject = json.getAsJsonObject();
      // A missing "providerType" member makes get return null, so getAsString fails with a
      // NullPointerException.
      String typeName = jsonObject.get("providerType").getAsString();
      // valueOf matches constant names exactly and is case-sensitive, so "VSPHERE" resolves while
      // "vsphere" throws IllegalArgumentException.
      ProviderType providerType = ProviderType.valueOf(typeName);
      // Pick the concrete template class from the provider type discriminator
      Class type =  switch (providerType) {
         case VSPHERE: yield VmTemplateVSphere.class;
         case AWS: yield VmTemplateAWS.class;
         case AVD: yield VmTemplateAVD.class;
         case AZURE: yield VmTemplateAzure.class;
         case ZEROCLOUD: yield VmTemplateZeroCloud.class;
         case EDGEPROXY: yield VmTemplateEdgeProxy.class;
         case AKKA: yield VmTemplateAkka.class;
         case ALIYUN: yield VmTemplateAliyun.class;
         case GCP: yield VmTemplateGCP.class;
         case WINDOWS_365: yield VmTemplateWindows365.class;
         case NUTANIX: yield VmTemplateNutanix.class;
         case OPENSTACK: yield VmTemplateOpenstack.class;
         // Any ProviderType constant not listed above lands here and fails with the raw name in
         // the message.
         default:
            throw new RuntimeException("Invalid provider type: " + typeName);
      };

      // The whole element, discriminator included, is handed back to Gson with the concrete class,
      // so the returned object's runtime type follows providerType.
      return context.deserialize(json, type);
   }
}
