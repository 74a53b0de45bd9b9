/*
 * Names and separators that describe the ICA text layout. A section opens with "[" and a name and
 * closes with "]". Each line inside holds key "=" value, and lines are joined with CRLF.
 */
package com.vmware.horizon.common.api.components.xenapp;

public final class ICAFileConstants {
   private ICAFileConstants() {}

   public static final String ENCODING_SECTION = "Encoding";
   public static final String CLIENT_SECTION = "WFClient";
   public static final String APPLICATION_SERVERS_SECTION = "ApplicationServers";
   public static final String COMPRESS_SECTION = "Compress";

   public static final String ENCODING_PROPERTY = "InputEncoding";
   /**
    * This holds the same "Address" string as ADDRESS below, so either constant names the same key.
    */
   public static final String ADDRESS_PROPERTY = "Address";
   public static final String BROWSER_ADDRESS_PROPERTY = "HttpBrowserAddress";
   public static final String INITIAL_PROGRAM_PROPERTY = "InitialProgram";

   public static final String CLEAR_PASSWORD = "ClearPassword";
   public static final String DOMAIN = "Domain";
   public static final String LOGON_TICKET = "LogonTicket";
   public static final String LOGON_TICKET_TYPE = "LogonTicketType";
   /**
    * The key is spelled "SessionsharingKey", with a lowercase s. Properties lookups match case
    * exactly, so it only matches that exact spelling, except in ICAFile.merge, which folds case.
    */
   public static final String SESSION_SHARING_KEY = "SessionsharingKey";
   public static final String ADDRESS = "Address";
   public static final String SSL_CIPHERS = "SSLCiphers";
   public static final String SSL_ENABLE = "SSLEnable";
   public static final String SSL_PROXY_HOST = "SSLProxyHost";
   public static final String SECURE_CHANNEL_PROTOCOL = "SecureChannelProtocol";

   public static final String KEY_VAL_DELIMITER = "=";
   public static final String HOST_PORT_DELIMITER = ":";
   public static final String SECTION_BEGIN_TAG = "[";
   public static final String SECTION_END_TAG = "]";
   public static final String INITIAL_PROGRAM_DELIMITER = "#";

   /**
    * Value paired with ENCODING_PROPERTY in the ENCODING_SECTION.
    */
   public static final String ENCODING_PROPERTY_VALUE = "UTF8";

   /**
    * Lines end with CR LF. IntegrationBroker.ICA_FILE_LINE_SEPARATOR matches any run of CR or LF
    * characters, so text joined this way splits back into the same lines.
    */
   public static final String FILE_LINE_DELIMITER = "\r\n";

}
