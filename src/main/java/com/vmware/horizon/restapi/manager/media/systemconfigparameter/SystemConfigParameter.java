/*
 * Named system configuration parameter media type whose values live in a
 * SystemConfigParameterValues object. Jackson reads and writes fields only, so name and values are
 * serialized but not getValue. The values field is never null: it starts as an empty instance and
 * setValues rejects null, so getValue and appendToParameterValues can delegate without a check.
 */
package com.vmware.horizon.restapi.manager.media.systemconfigparameter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SystemConfigParameter extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.systemconfigparameter+json";

   private String name;
   private SystemConfigParameterValues values = new SystemConfigParameterValues();

   /**
    * Protected, so outside the package a parameter is created through the name constructor or a
    * subclass.
    */
   protected SystemConfigParameter() {
   }

   public SystemConfigParameter(String name) {
      this();
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getValue() {
      return values.getValue();
   }

   public SystemConfigParameterValues getValues() {
      return values;
   }

   public void setValues(SystemConfigParameterValues values) {
      // Rejecting null keeps the values field non-null for getValue and appendToParameterValues.
      if (values==null) throw new IllegalArgumentException();
      this.values = values;
   }

   public void appendToParameterValues(String value) {
      values.addToValues(value);
   }
}
