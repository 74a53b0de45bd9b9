/*
 * Exposes a directory domain as REST media under MEDIA_TYPE_NAME by wrapping a DirectoryDomainTO.
 * On write, the wrapped object is hidden, and the five getters, each reading through it, supply
 * name, netBiosName, selected, domainUuid and resolved. On read, the JsonCreator constructor
 * builds a new wrapped object from those same five properties.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.domain.DirectoryDomainTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryDomain extends AbstractMediaType {

   public static final String MEDIA_TYPE_NAME =
         "application/vnd.vmware.horizon.manager.connector.management.directory.domain.v2+json";

   @JsonUnwrapped @JsonIgnore
   private DirectoryDomainTO directoryDomainTO;

   /**
    * Leaves the wrapped object null; the getters read through it, so they need an instance made by
    * one of the public constructors.
    */
   private DirectoryDomain() {
   }

   /**
    * A JSON property missing from the input arrives as null for the strings and the UUID, and as
    * false for the two booleans, and is then passed on to the wrapped object.
    */
   @JsonCreator
   public DirectoryDomain(@JsonProperty("name") String name,
                          @JsonProperty("netBiosName") String netBiosName,
                          @JsonProperty("selected") boolean selected,
                          @JsonProperty("domainUuid") UUID domainUuid,
                          @JsonProperty("resolved") boolean resolved) {
      this(new DirectoryDomainTO(name, netBiosName, selected, domainUuid, resolved));
   }

   public DirectoryDomain(DirectoryDomainTO directoryDomainTO) {
      this.directoryDomainTO = directoryDomainTO;
   }

   @JsonIgnore
   public DirectoryDomainTO getDirectoryDomainTO() {
      return directoryDomainTO;
   }

   public String getName() {
      return directoryDomainTO.getName();
   }

   public String getNetBiosName() {
      return directoryDomainTO.getNetBiosName();
   }

   public boolean isSelected() {
      return directoryDomainTO.isSelected();
   }

   public UUID getDomainUuid(){
      return directoryDomainTO.getDomainUuid();
   }

   public boolean isResolved(){
      return directoryDomainTO.isResolved();
   }
}
