package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;

@JsonIgnoreProperties({"properties"})
@XmlRootElement
public abstract class Entitlement {

   // Values for activationPolicy. The field is an Integer and stays null until set, so it may hold
   // none of these.
   public static final int ACTIVATION_POLICY_USER_ACTIVATED = 0;
   public static final int ACTIVATION_POLICY_AUTOMATIC = 1;
   public static final int ACTIVATION_POLICY_REQUIRED = 2;

   // Boolean, not boolean, so "not set" (null) is distinct from false.
   private Boolean negative;
   private Integer activationPolicy;
   private String comment;

   /**
    * This is used for specifying additional properties to allow passing any arbitrary name-value 
    * pairs in the entitlement data.
    */
   @JsonIgnore
   private transient Map<String, String> properties = new HashMap<>();


   /**
    * Used to determine whether the entitlement should be added an exclusion to a pool instead of the standard inclusion
    * 
    * @return true to exclude, false to include
    */
   public Boolean isNegative() {
      return negative;
   }

   /**
    * Used to determine whether the entitlement should be added an exclusion.
    * 
    * @param negative true to exclude, false to include
    */
   public void setNegative(Boolean negative) {
      this.negative = negative;
   }
   
   /**
    * The type of activation policy
    * 
    * @return type of policy
    */
   public Integer getActivationPolicy() {
      return activationPolicy;
   }

   /**
    * Sets the activation policy
    * 
    * @param activationPolicy
    */
   public void setActivationPolicy(Integer activationPolicy) {
      this.activationPolicy = activationPolicy;
   }

   /**
    * The associated comment.
    * 
    * @return comment, if present
    */
   public String getComment() {
      return comment;
   }

   /**
    * Sets the comment
    * 
    * @param comment comment, if present
    */
   public void setComment(String comment) {
      this.comment = comment;
   }
   
   /**
    * Adds an additional arbitrary name-value pair to the entitlement data.
    * 
    * @param key identifier to set
    * @param value value to set associated with the supplied identifier
    */
   public void addProperty(@Nonnull String key, @Nonnull String value) {
      // Duplicate keys replace the earlier value.
      this.properties.put(key, value);
   }
   
   public Map<String, String> getProperties() {
      // Returns the live map, so callers' changes show in this entitlement.
      return this.properties;
   }
}
