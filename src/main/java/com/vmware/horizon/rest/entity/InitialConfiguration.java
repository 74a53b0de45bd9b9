/*
 * Holds setup data as one XML-rooted object: a license string, an initial Organization, a service
 * base URL and the users to create. The three-argument constructor leaves usersToAdd as an empty
 * list, and addUserCredentials appends to it one user at a time.
 */
package com.vmware.horizon.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InitialConfiguration {

   private String license;
   private Organization initialOrganization;
   private String serviceBaseUrl;
   /**
    * Starts empty rather than null so addUserCredentials can append without a check; setUsersToAdd
    * replaces the list, and after a null is passed there, later adds throw NullPointerException.
    */
   private List<InitialUser> usersToAdd = new ArrayList<>();

   /**
    * Leaves every field but usersToAdd null until the setters run.
    */
   protected InitialConfiguration() {}

   public InitialConfiguration(String license, Organization initialOrganization, String serviceBaseUrl) {
      this.license = license;
      this.initialOrganization = initialOrganization;
      this.serviceBaseUrl = serviceBaseUrl;
   }

   public String getLicense() {
      return license;
   }

   public void setLicense(String license) {
      this.license = license;
   }

   public Organization getInitialOrganization() {
      return initialOrganization;
   }

   public void setInitialOrganization(Organization initialOrganization) {
      this.initialOrganization = initialOrganization;
   }

   public void addUserCredentials(InitialUser userCredentials) {
      this.usersToAdd.add(userCredentials);
   }

   public List<InitialUser> getUsersToAdd() {
      return usersToAdd;
   }

   public void setUsersToAdd(List<InitialUser> usersToAdd) {
      this.usersToAdd = usersToAdd;
   }

   public String getServiceBaseUrl() {
      return serviceBaseUrl;
   }

   public void setServiceBaseUrl(String serviceBaseUrl) {
      this.serviceBaseUrl = serviceBaseUrl;
   }
}
