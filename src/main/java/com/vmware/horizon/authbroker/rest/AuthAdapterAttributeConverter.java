/*
 * Turns adapter configuration attributes into their REST representation, one output per input and
 * in the same order. The public list method walks the input and hands each element to the private
 * per-attribute method. That method maps the UI-type enum onto the REST enum and swaps the default
 * value of sensitive attributes for a fixed marker before building the result. No state is kept
 * between calls other than the constant.
 */
package com.vmware.horizon.authbroker.rest;

import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AttributeUIType;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttribute;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * This class is used to convert List of ConfigAttribute objects to List of AuthAdapterAttribute
 * objects
 * 
 */
@Component
public class AuthAdapterAttributeConverter {

   /**
    * Fixed marker that is returned in place of the default value of any attribute flagged
    * sensitive.
    */
   public static final String PASSWORD_PLACEHOLDER = "_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_";

   public List<AuthAdapterAttribute> convertAuthAdapterAttributeList(
      List<ConfigAttribute> authAdapterAttributes) {

      List<AuthAdapterAttribute> authAdapterAttributeList = new ArrayList<AuthAdapterAttribute>();
      // A null input yields an empty, modifiable list rather than null, so callers can iterate
      // over the result without a null check.
      if (authAdapterAttributes == null) {
         return authAdapterAttributeList;
      }

      // Order is kept: the i-th output comes from the i-th input. An unknown UI type in any
      // element throws, which aborts the whole call, so no partial list is ever returned.
      for (ConfigAttribute authAdapterAttribute : authAdapterAttributes) {
         authAdapterAttributeList.add(convertAuthAdapterAttribute(authAdapterAttribute));
      }

      return authAdapterAttributeList;
   }

   private AuthAdapterAttribute convertAuthAdapterAttribute(
      ConfigAttribute authAdapterAttribute) {

      AttributeUIType attributeUIType;
      // Most constants map to the REST value of the same name, but two collapse: TEXT_BUTTON
      // becomes BUTTON and JAVASCRIPT becomes TEXT. The REST side therefore cannot tell those
      // apart. A null UI type makes the switch itself throw NullPointerException.
      switch (authAdapterAttribute.getAttributeUIType()) {
         case TEXTBOX:
            attributeUIType = AttributeUIType.TEXTBOX;
            break;
         case PASSWORD:
            attributeUIType = AttributeUIType.PASSWORD;
            break;
         case CONFIRM_PASSWORD:
            attributeUIType = AttributeUIType.CONFIRM_PASSWORD;
            break;
         case CHECKBOX:
            attributeUIType = AttributeUIType.CHECKBOX;
            break;
         case MULTI_FILETYPE:
            attributeUIType = AttributeUIType.MULTI_FILETYPE;
            break;
         case FILENAMES:
            attributeUIType = AttributeUIType.FILENAMES;
            break;
         case FILETYPE:
            attributeUIType = AttributeUIType.FILETYPE;
            break;
         case BUTTON:
            attributeUIType = AttributeUIType.BUTTON;
            break;
         case RESET_BUTTON:
            attributeUIType = AttributeUIType.RESET_BUTTON;
            break;
         case RESET_BUTTON_WITH_RESTART:
            attributeUIType = AttributeUIType.RESET_BUTTON_WITH_RESTART;
            break;
         case TEXT_BUTTON:
            attributeUIType = AttributeUIType.BUTTON;
            break;
         case HEADING:
            attributeUIType = AttributeUIType.HEADING;
            break;
         case MESSAGE:
            attributeUIType = AttributeUIType.MESSAGE;
            break;
         case ERROR:
            attributeUIType = AttributeUIType.ERROR;
            break;
         case HIDDEN:
            attributeUIType = AttributeUIType.HIDDEN;
            break;
         case LINK:
            attributeUIType = AttributeUIType.LINK;
            break;
         case TEXTAREA:
            attributeUIType = AttributeUIType.TEXTAREA;
            break;
         case TEXT:
            attributeUIType = AttributeUIType.TEXT;
            break;
         case DROP_DOWN:
            attributeUIType = AttributeUIType.DROP_DOWN;
            break;
         case JAVASCRIPT:
            attributeUIType = AttributeUIType.TEXT;
            break;
         case MULTI_TEXTBOX:
            attributeUIType = AttributeUIType.MULTI_TEXTBOX;
            break;
         // Reached by any ConfigAttribute UI type not listed above. Conversion then fails with
         // IllegalArgumentException, and the message names the offending type.
         default:
            throw new IllegalArgumentException("Illegal type of attribute: "
               + authAdapterAttribute.getAttributeUIType());
      }

      // For example, a sensitive attribute whose default is "secret" yields the placeholder, while
      // a non-sensitive one with "8080" keeps "8080". The sensitive flag itself is still passed
      // through below.
      String withoutSensitiveValue =
         authAdapterAttribute.isSensitive()
            ? PASSWORD_PLACEHOLDER
            : authAdapterAttribute.getDefaultValue();

      // Arguments follow the AuthAdapterAttribute constructor's order. Only the masked value and
      // the mapped UI type differ from the source; every other field is copied as returned by its
      // getter.
      return new AuthAdapterAttribute(authAdapterAttribute.getName(),
         authAdapterAttribute.getDisplayName(), withoutSensitiveValue,
         authAdapterAttribute.getDefaultValueArray(), authAdapterAttribute.isRequired(),
         authAdapterAttribute.isSensitive(), attributeUIType, authAdapterAttribute.getHintKey(),
         authAdapterAttribute.getHintDisplay(), authAdapterAttribute.getImageFileName(),
         authAdapterAttribute.getOptions(), authAdapterAttribute.getIsReadOnly());

   }

}
