/*
 * Wraps an ActiveServiceLicense entity and translates its stored numbers. Charge period and charge
 * model are kept as integer codes mapped to enums, and cost is kept as integer cents exposed as a
 * decimal amount.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.persist.ds.hibernate.entity.ActiveServiceLicense;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LicenseTO implements Serializable {	
	
	private static final long serialVersionUID = 844067716956250333L;
	
	public static enum ChargePeriod {
		UNDEFINED(0) ,PERPETUAL(1), PER_MINUTE(2),HOURLY(3), DAILY(4),WEEKLY(5),MONTHLY(6),ANNUAL(7),BI_ANNUAL(8);
		private int _val=0;
		ChargePeriod(int val){
			_val=val;
		}		
		public int getValue(){
			return _val;
		}		
		/**
		 * Searches the codes in order, so 6 gives MONTHLY; null, or a code with no constant such
		 * as 9, gives UNDEFINED.
		 */
		public static ChargePeriod getValue(@Nullable Integer dbValue){
			if (null!=dbValue){
				for(ChargePeriod val:values()){
					if (val.getValue()==dbValue){
						return val;
					}
				}
			}
			return UNDEFINED;
		}		
	} 
	public static enum ChargeModel {
		UNDEFINED(0) ,UNLIMITED(1), SINGLE(2),FLOATING(3), DEVICE(4);
		private int _val=0;
		ChargeModel(int val){
			_val=val;
		}		
		public int getValue(){
			return _val;
		}		
		/**
		 * Same lookup for models: 3 gives FLOATING and 5 gives UNDEFINED.
		 */
		public static ChargeModel getValue(@Nullable Integer dbValue){
			if (null!=dbValue){
				for(ChargeModel val:values()){
					if (val.getValue()==dbValue){
						return val;
					}
				}
			}
			return UNDEFINED;
		}		
	} 
	private ActiveServiceLicense _asl=null;
	
	public LicenseTO(int orgId, UUID resourceUuid){
		_asl=new ActiveServiceLicense();
		_asl.setOrgId(orgId);
		_asl.setResourceUuid(resourceUuid);	
	}
	public LicenseTO(ActiveServiceLicense asl){
		_asl=asl;
	}
	@Nonnull
	public ActiveServiceLicense getDBEntity(){
		return _asl;
	}
	public UUID getResourceUuid() {
		return _asl.getResourceUuid();
	}
	public ChargePeriod getChargePeriodType() {
		return ChargePeriod.getValue(_asl.getnChargePeriod());
	}
	public ChargeModel getChargeModel() {
		return ChargeModel.getValue(_asl.getnChargeModel());
	}
	/**
	 * chargePeriod must be non-null, since its code is read directly; setChargeModel below has the
	 * same rule.
	 */
	public void setChargePeriodType(ChargePeriod chargePeriod) {
		_asl.setnChargePeriod(chargePeriod.getValue());
	}
	public void setChargeModel(ChargeModel chargeModel) {
		_asl.setnChargeModel(chargeModel.getValue());
	}
	/**
	 * cost must be non-null; amounts above 21474836.47 exceed int cents and wrap in the cast.
	 */
	public void setCostPerLicense(Double cost) {
		cost = cost * 100.0;//DB store as Cents
		// round so that values like 0.29 are not truncated to 28 cents
		_asl.setnCost((int) Math.round(cost));		
	}
	/**
	 * Divides by 100.0 to return a double, so 1999 stored cents gives 19.99; returns null when no
	 * cost is stored.
	 */
	public Double getCostPerLicense(){
		Integer cost=_asl.getnCost();
		if (null!=cost){
			return cost.intValue()/100.0;//Stored as Cents	
		}
		return null;
	}
	/**
	 * The pattern #0.00 keeps at least one whole digit and two decimals, so 5 cents formats as
	 * "0.05". A stored cost is required, because the value is formatted directly.
	 */
	public String getCostPerLicenseFormatted(){
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(getCostPerLicense());
	}
	public int getLicenceLimit() {
		return _asl.getnLimit();
	}
	public void setServiceID(UUID resourceUuid) {
		_asl.setResourceUuid(resourceUuid);
	}
	
	public void setLicenceLimit(int limit) {
		_asl.setnLimit(limit);
	}
	
	public Timestamp getTimestamp(){
		return _asl.getTimestamp();
	}
	
	
}
