/*
 * Parses and checks the query parameters of an application listing: type filter, activation state
 * and optional paging. The four-string constructor runs the setters and then validate(), so a bad
 * type or state, or an inconsistent start/size pair, fails with a 400 MyOneLoginException before
 * the object is used. Start and size strings that do not parse are ignored rather than rejected.
 * getStart, getSize and getPagingInfo run validate() again on every read, so values changed
 * through the Integer setters are rechecked when read.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.http.HttpStatus;

@XmlRootElement
public class ApplicationSearchCriteria
{
   /**
    * Application types that can be filtered.
    */
   public enum FilterType
   {
      /**
       * Each constant's appType is a display code whose case varies, e.g. "ViewApp" and
       * "XenAppDeliveryGroup"; setAppTypeFilter matches input against its own literals, not
       * against these codes.
       */
      THINAPP("thinapp"),
      APPV("appv"),
      SAAS("saas"),
      APPBLAST("appblast"),
      VIEW("view"),
      VIEWAPP("ViewApp"),
      FILES("files"),
      XENAPP("xenapp"),
      XENAPPDELIVERYGROUP("XenAppDeliveryGroup"),
      DESKTONEDESKTOP("desktonedesktop"),
	  DESKTONEAPPLICATION("desktoneapplication");

      public final String appType;

      FilterType(String launchRuleType)
      {
         appType = launchRuleType;
      }

   }

   private FilterType            appTypeFilter;

   private ActivationState stateFilter;

   private Integer               start;

   private Integer               size;

   /**
    * Excluded from JSON; each start or size setter clears it so validation runs on the next read.
    */
   @JsonIgnore
   private boolean               validated = false;

   public ApplicationSearchCriteria()
   {
      // Without parameters the search defaults to activated resources with no type filter and no
      // paging.
      stateFilter = ActivationState.activated;
      appTypeFilter = null;
   }

   /**
    * @param type
    * @param state
    * @param start
    * @param size
    * @throws MyOneLoginException 
    */
   public ApplicationSearchCriteria(String type, String state, String start, String size)
         throws MyOneLoginException
   {
      // The type is parsed first and may throw before the other fields are set; start and size
      // parse errors are swallowed, and state is checked last before the pairing rules in
      // validate.
      setAppTypeFilter(type);
      setStart(start);
      setSize(size);
      setState(state);
      validate();
   }

   /**
    * @return the start
    * @throws MyOneLoginException 
    */
   public Integer getStart() throws MyOneLoginException
   {
      validate();
      return start;
   }

   /**
    * @param start
    *           the start to set
    */
   public void setStart(Integer start)
   {
      this.start = start;
      this.validated = false;
   }

   /**
    * @param start
    *           the start to set
    */
   public void setStart(String start)
   {
      // Null or unparseable text such as "ten" or " 5" leaves start unchanged without error; from
      // the constructor that means start stays null and paging is off.
      if (start != null)
      {
         try
         {
            this.start = Integer.parseInt(start);
            this.validated = false;
         }
         catch (NumberFormatException e)
         {
         }
      }
   }

   /**
    * @return the size
    * @throws MyOneLoginException 
    */
   public Integer getSize() throws MyOneLoginException
   {
      validate();
      return size;
   }

   /**
    * @param size
    *           the size to set
    */
   public void setSize(Integer size)
   {
      this.size = size;
      this.validated = false;
   }

   /**
    * @param size
    *           the size to set
    */
   public void setSize(String size)
   {
      // Same silent rule as setStart(String): text that Integer.parseInt rejects leaves size
      // unchanged.
      if (size != null)
      {
         try
         {
            this.size = Integer.parseInt(size);
            this.validated = false;
         }
         catch (NumberFormatException e)
         {
         }
      }
   }

   /**
    * @return the paging info
    * @throws MyOneLoginException 
    */
   public PagingInfo getPagingInfo() throws MyOneLoginException
   {
      // Each getter call validates, and validate throws when exactly one of start and size is set,
      // so the null return below is reached only when both are null.
      if (getSize() != null && getStart() != null)
      {
         return new PagingInfo(getStart(), getSize());
      }
      return null;
   }

   /**
    * @return the stateFilter
    */
   public ActivationState getStateFilter()
   {
      return stateFilter;
   }

   /**
    * @param stateFilter
    *           the stateFilter to set
    */
   public void setStateFilter(ActivationState stateFilter)
   {
      // Bypasses the string parsing, so any ActivationState, including null, can be stored here.
      this.stateFilter = stateFilter;
   }

   /**
    * Set the state filter from a string representation.
    * @param stateStr 
    * @throws MyOneLoginException
    */
   public void setState(@Nullable String stateStr) throws MyOneLoginException
   {
      // Matching ignores case, e.g. "NOTACTIVATED" selects notActivated; null falls back to
      // activated, and any other text throws a 400.
      if (stateStr == null)
      {
         stateFilter = ActivationState.activated; // default
      }
      else if ("activated".equalsIgnoreCase(stateStr))
      {
         stateFilter = ActivationState.activated;
      }
      else if ("notActivated".equalsIgnoreCase(stateStr))
      {
         stateFilter = ActivationState.notActivated;
      }
      else
      {
         throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
               "Invalid value for \"state\": must be \"activated\" or \"notActivated\"");
      }
   }

   /**
    * @return the typeFilter
    */
   public FilterType getAppTypeFilter()
   {
      return appTypeFilter;
   }

   /**
    * @param type
    *           the typeFilter to set
    *           @throws MyOneLoginException 
    */
   public void setAppTypeFilter(@Nullable String type) throws MyOneLoginException
   {
      // Compares case-insensitively against fixed spellings, e.g. "xenappdeliverygroup" selects
      // XENAPPDELIVERYGROUP; a new FilterType constant needs its own branch here or it is rejected
      // as invalid.
      if (type != null)
      {
         if (type.equalsIgnoreCase("ThinApp"))
         {
            this.appTypeFilter = FilterType.THINAPP;
         }
         else if (type.equalsIgnoreCase("AppV"))
         {
            this.appTypeFilter = FilterType.APPV;
         }
         else if (type.equalsIgnoreCase("SaaS"))
         {
            this.appTypeFilter = FilterType.SAAS;
         }
         else if (type.equalsIgnoreCase("AppBlast"))
         {
            this.appTypeFilter = FilterType.APPBLAST;
         }
         else if (type.equalsIgnoreCase("View"))
         {
            this.appTypeFilter = FilterType.VIEW;
         }
         else if (type.equalsIgnoreCase("ViewApp"))
         {
            this.appTypeFilter = FilterType.VIEWAPP;
         }
         else if (type.equalsIgnoreCase("Files"))
         {
            this.appTypeFilter = FilterType.FILES;
         }
         else if ("XenApp".equalsIgnoreCase(type))
         {
            this.appTypeFilter = FilterType.XENAPP;
         }
         else if ("XenAppDeliveryGroup".equalsIgnoreCase(type))
         {
            this.appTypeFilter = FilterType.XENAPPDELIVERYGROUP;
         }
         else if (type.equalsIgnoreCase("DesktoneDesktop"))
         {
            this.appTypeFilter = FilterType.DESKTONEDESKTOP;
         }
         else if (type.equalsIgnoreCase("DesktoneApplication"))
         {
        	this.appTypeFilter = FilterType.DESKTONEAPPLICATION;
         }
         else
         {
            // The rejected input is echoed in the message, e.g. "Invalid value for \"type\"
            // (foo)".
            throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
                  "Invalid value for \"type\" (" + type + ")");
         }
      }
      else
      {
         // Null clears any earlier filter, meaning all types are returned.
         this.appTypeFilter = null;
      }
   }

   public void validate() throws MyOneLoginException
   {
      if (validated)
      {
         return;
      }
      // Start and size must be given together; checks run in order, so start=-1 with no size
      // reports the missing size, not the negative start.
      if (this.start != null)
      {
         if (this.size == null)
         {
            throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
                  "Both \"start\" and \"size\" must be specified");
         }
         if (this.start < 0)
         {
            throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
                  "\"start\" must be >= 0");
         }
      }
      if (this.size != null)
      {
         if (this.start == null)
         {
            throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
                  "Both \"start\" and \"size\" must be specified");
         }
         // Size must be at least 1 while start may be 0, e.g. start=0,size=0 fails with "size must
         // be > 0" but start=0,size=1 passes.
         if (this.size < 1)
         {
            throw new MyOneLoginException(HttpStatus.BAD_REQUEST.value(),
                  "\"size\" must be > 0");
         }
      }
   }
}
