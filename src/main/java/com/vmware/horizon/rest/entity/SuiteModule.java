/*
 * Describes one module's setting for an organization: the module name, organization id, enabled
 * flag and a properties string. Creator, getter and setter detection are turned off, so Jackson
 * reads and writes the fields directly, and the getters serve only Java code. Values come from the
 * four-argument constructor or from field-level JSON binding, since there are no setters.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE,
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE,
                fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SuiteModule {

   /**
    * Jackson finds these protected fields only because field visibility is ANY.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   protected String moduleName;
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   protected Integer idOrganization;
   @JsonSerialize(include=JsonSerialize.Inclusion.ALWAYS)
   protected Boolean enabled;
   /**
    * properties is dropped from the JSON when null, while the other three fields are written even
    * when null.
    */
   @JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
   protected String properties;

   /**
    * Leaves all fields null; Jackson can still fill them, since it binds to the fields.
    */
   public SuiteModule() {
   }

   /**
    * The name argument is stored as moduleName, which is also the JSON key, because fields are
    * mapped by their own names.
    */
   public SuiteModule(String name, Integer idOrganization, Boolean enabled, String properties) {
      this.moduleName = name;
      this.idOrganization = idOrganization;
      this.enabled = enabled;
      this.properties = properties;
   }

   public String getModuleName() {
      return moduleName;
   }

   public Boolean getEnabled() {
      return enabled;
   }

   public Integer getIdOrganization() {
      return idOrganization;
   }

   public String getProperties() {
      return properties;
   }

}
