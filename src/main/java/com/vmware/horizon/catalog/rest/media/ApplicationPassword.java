/*
 * Payload carrying a single application password, checked by Bean Validation when a validator runs
 * on it. The private no-arg constructor allows unmarshalling, and there is no setter.
 */
package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 *
 * POJO class to represent application password payload.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ApplicationPassword extends AbstractMediaType
{
   /**
    * A null or whitespace-only value fails with key "application.password". A value outside 2 to
    * 30 characters fails with "application.password.length", so "a" fails and "ab" passes.
    */
   @NotBlank(message = "application.password")
   @Length(min = 2, max = 30, message = "application.password.length")
   private String password;

   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.application.password+json";

   private ApplicationPassword()
   {
   }

   public ApplicationPassword(String password)
   {
      this.password = password;
   }

   public String getPassword()
   {
      return password;
   }
}
