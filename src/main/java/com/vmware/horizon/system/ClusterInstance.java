/*
 * Wraps one instance record from com.vmware.horizon.common.api.components.system as a REST media
 * type. That type has the same simple name as this class, so it must be written fully qualified.
 * @JsonUnwrapped flattens the record's fields into the JSON body. The Swagger annotations describe
 * the model and its property in the generated API docs.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@ApiModel(description = "A single service instance node in the cluster")
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ClusterInstance extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.system.cluster.instance+json";

    @JsonUnwrapped
    private com.vmware.horizon.common.api.components.system.ClusterInstance clusterInstance;

    /**
     * Needed by JAXB; clusterInstance stays null here.
     */
    private ClusterInstance() {}

    /**
     * Stores the given record by reference; null is accepted and stays null.
     */
    public ClusterInstance(com.vmware.horizon.common.api.components.system.ClusterInstance clusterInstance) {
        this.clusterInstance = clusterInstance;
    }

    @ApiModelProperty(value = "The instance data")
    public com.vmware.horizon.common.api.components.system.ClusterInstance getClusterInstance() {
        return clusterInstance;
    }
}
