package com.vmware.horizon.common.api.components.system;

import com.vmware.horizon.common.api.EmailTemplate;
import com.vmware.horizon.common.api.components.exceptions.NotificationException;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementations send one email per call. The template supplies subject and body, a non-null
 * subjectParam overrides the template subject, and params fills the template tokens.
 */
public interface EmailService {

   /**
    * Sends an email based on the recipient, subject, body, and params.
    *
    * @param to the recipient of the email to send
    * @param subjectParam an optional override of the subject coming from the email template
    * @param emailTemplate the template to use for the email content
    * @param params the key-value pairs for token replacement in the email template
    *
    * @throws NotificationException if an error occurs inside the email system when sending the email
    */
   void sendEmail(@Nonnull String to, @Nullable String subjectParam, @Nonnull EmailTemplate emailTemplate, @Nullable Map<String, String> params) throws NotificationException;
}
