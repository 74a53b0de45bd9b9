/*
 * Jackson mix-in that lets an abstract provider-access value be read back as the matching
 * provider-specific class. It has no members, and its annotations take effect only once it is
 * registered as a mix-in on an ObjectMapper. The subtype names listed here match the ProviderType
 * constants one for one. Adding a provider therefore means adding a constant there and an entry
 * here.
 */
package com.vmware.horizon.sg.clouddriver.base.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.sg.clouddriver.impl.akka.model.ProviderAccessAkka;
import com.vmware.horizon.sg.clouddriver.impl.aliyun.model.ProviderAccessAliyun;
import com.vmware.horizon.sg.clouddriver.impl.avd.model.ProviderAccessAVD;
import com.vmware.horizon.sg.clouddriver.impl.aws.model.ProviderAccessAWS;
import com.vmware.horizon.sg.clouddriver.impl.azure.model.ProviderAccessAzure;
import com.vmware.horizon.sg.clouddriver.impl.edgeproxy.model.ProviderAccessEdgeProxy;
import com.vmware.horizon.sg.clouddriver.impl.gcp.model.ProviderAccessGCP;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.ProviderAccessNutanix;
import com.vmware.horizon.sg.clouddriver.impl.openstack.model.ProviderAccessOpenstack;
import com.vmware.horizon.sg.clouddriver.impl.vsphere.model.ProviderAccessVSphere;
import com.vmware.horizon.sg.clouddriver.impl.windows365.model.ProviderAccessWindows365;
import com.vmware.horizon.sg.clouddriver.impl.zerocloud.model.ProviderAccessZeroCloud;

/**
 * EXISTING_PROPERTY reads the subclass's own "type" property to choose the class and writes no
 * second type field on output. A missing or unlisted type value fails deserialization.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
    // Each name must equal the string the subclass reports in its type property, or a serialized
    // value would not read back into the same class.
    @JsonSubTypes.Type(value = ProviderAccessAzure.class, name = "AZURE"),
    @JsonSubTypes.Type(value = ProviderAccessVSphere.class, name = "VSPHERE"),
    @JsonSubTypes.Type(value = ProviderAccessZeroCloud.class, name = "ZEROCLOUD"),
    @JsonSubTypes.Type(value = ProviderAccessAkka.class, name = "AKKA"),
    @JsonSubTypes.Type(value = ProviderAccessAliyun.class, name = "ALIYUN"),
    @JsonSubTypes.Type(value = ProviderAccessGCP.class, name = "GCP"),
    @JsonSubTypes.Type(value = ProviderAccessAWS.class, name = "AWS"),
    @JsonSubTypes.Type(value = ProviderAccessNutanix.class, name = "NUTANIX"),
    @JsonSubTypes.Type(value = ProviderAccessWindows365.class, name = "WINDOWS_365"),
    @JsonSubTypes.Type(value = ProviderAccessOpenstack.class, name = "OPENSTACK"),
    @JsonSubTypes.Type(value = ProviderAccessEdgeProxy.class, name = "EDGEPROXY"),
    @JsonSubTypes.Type(value = ProviderAccessAVD.class, name = "AVD"),
})
public abstract class ProviderAccessPolymorphicMixIn {}
