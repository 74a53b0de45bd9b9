/*
 * Holds an email's subject, body and HTML flag, built fluently: aTemplate creates an empty
 * instance, and each setter changes that same object and returns it for chaining.
 */
package com.vmware.horizon.common.api;

public class EmailTemplate {

   private String subject;
   private String body;
   private boolean html;

   private EmailTemplate() {
   }

   public String getBody() {
      return body;
   }

   public String getSubject() {
      return subject;
   }

   public boolean isHtml() {
      return html;
   }

   public static EmailTemplate aTemplate() {
      return new EmailTemplate();
   }

   /**
    * Shares its name with the getter; given an argument, it sets the flag instead of reading it.
    */
   public EmailTemplate isHtml(boolean isHtml) {
      this.html = isHtml;
      return this;
   }

   public EmailTemplate withSubject(String subject) {
      this.subject = subject;
      return this;
   }

   public EmailTemplate withBody(String body) {
      this.body = body;
      return this;
   }
}
