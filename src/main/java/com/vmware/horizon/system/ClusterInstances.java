/*
 * Media type holding a list of cluster instance records, using the common-api ClusterInstance type
 * rather than this package's wrapper of the same name. With no @JsonUnwrapped, the list is
 * serialized as a nested property through the public getter. Swagger annotations document the
 * model and the list.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@ApiModel(description = "A list of service instance nodes in the cluster")
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ClusterInstances extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.cluster.instances+json";

    private List<com.vmware.horizon.common.api.components.system.ClusterInstance> clusterInstances;

    /**
     * No-argument constructor for JAXB; the list stays null.
     */
    private ClusterInstances() { }

    public ClusterInstances(List<com.vmware.horizon.common.api.components.system.ClusterInstance> clusterInstances) {
        this.clusterInstances = clusterInstances;
    }

    @ApiModelProperty(value = "The list of instances")
    public List<com.vmware.horizon.common.api.components.system.ClusterInstance> getClusterInstances() {
        return clusterInstances;
    }
}
