/*
 * Jackson mix-in that lets an abstract VM template type be read from JSON as the right
 * provider-specific subclass. The subclass is picked from the value of the providerType property,
 * and each listed name maps to exactly one class, so supporting another provider needs both a
 * class and a new entry here. The class has no members, so only its annotations matter, and they
 * act on whichever type the mix-in is attached to.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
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

/**
 * EXISTING_PROPERTY means Jackson reads the type id from providerType but writes no extra type
 * field when serializing, so the object's own providerType must hold the matching name, for
 * example "AWS" for VmTemplateAWS, or the written JSON will not read back as the same subclass.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "providerType")
@JsonSubTypes({
        // Names are matched as written, so by default "azure" in lower case matches no entry, and
        // with Jackson's default settings an unknown or missing providerType makes deserialization
        // fail.
        @JsonSubTypes.Type(value = VmTemplateAzure.class, name = "AZURE"),
        @JsonSubTypes.Type(value = VmTemplateVSphere.class, name = "VSPHERE"),
        @JsonSubTypes.Type(value = VmTemplateZeroCloud.class, name = "ZEROCLOUD"),
        @JsonSubTypes.Type(value = VmTemplateAkka.class, name = "AKKA"),
        @JsonSubTypes.Type(value = VmTemplateAliyun.class, name = "ALIYUN"),
        @JsonSubTypes.Type(value = VmTemplateGCP.class, name = "GCP"),
        @JsonSubTypes.Type(value = VmTemplateAWS.class, name = "AWS"),
        @JsonSubTypes.Type(value = VmTemplateWindows365.class, name = "WINDOWS_365"),
        @JsonSubTypes.Type(value = VmTemplateNutanix.class, name = "NUTANIX"),
        @JsonSubTypes.Type(value = VmTemplateOpenstack.class, name = "OPENSTACK"),
        @JsonSubTypes.Type(value = VmTemplateEdgeProxy.class, name = "EDGEPROXY"),
        @JsonSubTypes.Type(value = VmTemplateAVD.class, name = "AVD")
})
public abstract class VmTemplatePolymorphicMixIn {
}
