/*
 * Carries one cluster node's id, update time, version, address, host name, status, datacenter id
 * and instance id as a Serializable bean. Swagger annotations describe each getter. It holds no
 * logic: object fields stay null and int fields stay 0 until their setters are called.
 */
package com.vmware.horizon.common.api.components.system;

import com.vmware.horizon.common.api.components.cluster.ServiceInstanceStatus;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

@ApiModel(description = "A single service instance node in the cluster")
public class ClusterInstance implements Serializable {

   /**
    * An explicit serialVersionUID stops Java serialization from deriving one from the class shape,
    * so a changed field set does not by that alone reject older streams.
    */
   private static final long serialVersionUID = 314156585838250336L;
   private UUID uuid;
   private Date lastUpdated;
   private String version;
   private String IPAddress;
   private String hostname;
   private ServiceInstanceStatus status;
   /**
    * An int with default 0, so an unset datacenter id cannot be told apart from an id of 0; the
    * same holds for id.
    */
   private int datacenterId;
   private int id;

   public ClusterInstance() {
      super();
   }

   public void setUuid(UUID uuid) {
      this.uuid = uuid;
   }

   /**
    * Stores the caller's Date reference, so later changes to that Date object show through
    * getLastUpdated.
    */
   public void setLastUpdated(Date date) {
      this.lastUpdated = date;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public void setIPAddress(String IPAddress) {
      this.IPAddress = IPAddress;
   }

   public void setHostname(String hostname) {
      this.hostname = hostname;
   }

   public void setStatus(ServiceInstanceStatus status) {
      this.status = status;
   }

   public void setDatacenterId(int datacenterId) {
      this.datacenterId = datacenterId;
   }

   public void setId(int id) {
      this.id = id;
   }

   @ApiModelProperty("The unique id for this node.")
   public UUID getUuid() {
      return uuid;
   }

   @ApiModelProperty("Last time the node information was updated.")
   public Date getLastUpdated() {
      return lastUpdated;
   }

   @ApiModelProperty("The version of this node.")
   public String getVersion() {
      return version;
   }

   @ApiModelProperty("The IP address for this node.")
   public String getIPAddress() {
      return IPAddress;
   }

   @ApiModelProperty("The host name for this node.")
   public String getHostname() {
      return hostname;
   }

   @ApiModelProperty("The current status for this node.")
   public ServiceInstanceStatus getStatus() {
      return status;
   }

   @ApiModelProperty("The datacenter id for this node.")
   public int getDatacenterId() {
      return datacenterId;
   }

   @ApiModelProperty("The serviceinstance id for this node.")
   public int getId() {
      return id;
   }

}
