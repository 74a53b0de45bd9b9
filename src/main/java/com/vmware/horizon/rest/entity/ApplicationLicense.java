package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class describes the various license characteristics associated with an Application
 *
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationLicense
{
   // Units for the Charge Period.
   public static final int CHARGE_PERIOD_UNDEFINED = 0;
   /**
    * Valid periods run 0 to 8, with 0 as undefined; setChargePeriod accepts any Integer, so
    * out-of-range values pass through unchanged.
    */
   public static final int CHARGE_PERIOD_PERPETUAL = 1;
   public static final int CHARGE_PERIOD_PER_MINUTE = 2;
   public static final int CHARGE_PERIOD_HOURLY = 3;
   public static final int CHARGE_PERIOD_DAILY = 4;
   public static final int CHARGE_PERIOD_WEEKLY = 5;
   public static final int CHARGE_PERIOD_MONTHLY = 6;
   public static final int CHARGE_PERIOD_ANNUAL = 7;
   public static final int CHARGE_PERIOD_BI_ANNUAL = 8;

   // Flags for the license model when determining how to charge
   // for application license and how to renew.
   public static final int CHARGE_MODEL_UNDEFINED = 0;

   /**
    * Valid models run 0 to 4; as with chargePeriod, nothing here rejects other values.
    */
   public static final int CHARGE_MODEL_UNLIMITED = 1;
   public static final int CHARGE_MODEL_SINGLE = 2;
   public static final int CHARGE_MODEL_FLOATING = 3;
   public static final int CHARGE_MODEL_DEVICE = 4;

   /**
    * Full version and build number.
    */
   private String version;

   /**
    * Units for the Charge Period (one of the CHARGE_PERIOD_ constants).
    */
   private Integer chargePeriod;
   
   /**
    * Flags for the license model when determining how to charge for
    * application license and how to renew.
    */
   private Integer chargeModel;

   /**
    * The cost of charging this license.
    */
   private Double cost;
   
   /**
    * Number of licenses
    */
   private Integer count;
   
   /**
    * Start of time period during which a license is valid.
    */
   private Long start;

   /**
    * End of time period during which a license is valid.
    */
   private Long end;
   
   /**
    * Every field is boxed, so a property missing from the input stays null, which is distinct from
    * 0 or an UNDEFINED constant. Unknown JSON properties are ignored on input.
    */
   public String getVersion()
   {
      return version;
   }

   public void setVersion(String version)
   {
      this.version = version;
   }

   public Integer getChargePeriod()
   {
      return chargePeriod;
   }

   public void setChargePeriod(Integer chargePeriod)
   {
      this.chargePeriod = chargePeriod;
   }

   public Integer getChargeModel()
   {
      return chargeModel;
   }

   public void setChargeModel(Integer chargeModel)
   {
      this.chargeModel = chargeModel;
   }

   public Double getCost()
   {
      return cost;
   }

   public void setCost(Double cost)
   {
      this.cost = cost;
   }

   public Integer getCount()
   {
      return count;
   }

   public void setCount(Integer count)
   {
      this.count = count;
   }

   /**
    * No unit or epoch is fixed here, and nothing checks that start precedes end.
    */
   public Long getStart()
   {
      return start;
   }

   public void setStart(Long start)
   {
      this.start = start;
   }

   public Long getEnd()
   {
      return end;
   }

   public void setEnd(Long end)
   {
      this.end = end;
   }

}
