package com.norrolio.saas.to.net;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.vmware.horizon.common.utils.system.ApplianceUtil;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@JsonAutoDetect(creatorVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY)
public class IPAddress implements Serializable {
   public static final long MIN_VALUE = 0;
   public static final long MAX_VALUE = 0xffffffffL;
   /**
    * Jackson serializes the whole object as this single number, not as a JSON object.
    */
   @JsonValue
   private Long ip;

   /**
    * Throws IPAddressException on null, on a count of parts other than four, or on a part that is
    * not numeric or not in 0 to 255.
    */
   public IPAddress(String addr) throws IPAddressException {
      this.ip = parseLong(addr);
   }
   
   @JsonCreator
   public IPAddress(long addr) throws IPAddressException {
      // Only 0 to 0xffffffff, the range parseLong can produce, is accepted.
      if(addr<0 || addr > MAX_VALUE)
         throw new IPAddressException();
      this.ip= addr;
   }
   
   public long getAsLong() {
      return ip;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {
      return Objects.hashCode(ip);
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object o) {
      if(!(o instanceof IPAddress))
         return false;
      return Objects.equals(this.ip, ((IPAddress)o).ip);
   }

   @Override
   public String toString() {
      StringBuilder result = new StringBuilder();
      // Splits the value back into four base-256 digits, most significant first; for example
      // 167772161 gives 10, 0, 0, 1.
      long num=this.ip;
      long part;
      // The division runs in double arithmetic, but every value up to 0xffffffff is exact in a
      // double, so the cast keeps the right digit.
      part=(long)(num/Math.pow(256, 3));
      num-=part*Math.pow(256, 3);
      result.append(part);
      result.append(".");
      part=(long)(num/Math.pow(256, 2));
      num-=part*Math.pow(256, 2);
      result.append(part);
      result.append(".");
      part=(long)(num/Math.pow(256, 1));
      num-=part*Math.pow(256, 1);
      result.append(part);
      result.append(".");
      result.append(num);
      return result.toString();
   }
   
   public static long parseLong( String addr) throws IPAddressException {
      if(addr==null) throw new IPAddressException();
      
      // Test for local ip address
      if(ApplianceUtil.isLocalIP(addr)) {
         addr = "127.0.0.1";
      }
      
      String [] addrArray = addr.split("\\.");
      long result=0;
      int part;
      
      if(addrArray.length!=4) {
         throw new IPAddressException();
      }
      
      try {
         for(int i=0;i<4;i++) {
            part=Integer.parseInt(addrArray[i], 10);
            if(part <0||part > 255) throw new IPAddressException();
            result+=part*Math.pow(256, 3-i);
         }
         
      } catch (NumberFormatException nfe) {
         // An empty or non-numeric part, as in "1..2.3", ends up here as an IPAddressException.
         throw new IPAddressException();
      }
      
      return result;
   }  
   
   /**
    * Checks the dotted-quad form without throwing; unlike parseLong it does not map local
    * addresses.
    */
   public static boolean isStringIpAddress(String ipAddress) {
		if (StringUtils.isBlank(ipAddress)) {
			return false;
		}

		String[] parts = ipAddress.split("\\.");
		if (parts.length != 4) {
			return false;
		}

		// Requiring digits only refuses signed parts such as "+1", which Integer.parseInt alone
		// would accept.
		Pattern p = Pattern.compile("(\\d+)"); // \d is for digits
		Matcher m;
		int i;
		for (String ippart : parts) {
			m = p.matcher(ippart);
			if (!m.matches()) {
				return false;
			}
			try {
				// A digits-only part can still be too large for an int, such as "99999999999", so
				// this can throw.
				i = Integer.parseInt(ippart);
			} catch (NumberFormatException nfe) {
				return false;
			}
			if (i < 0 || i > 255) {
				return false;
			}
		}
		return true;
	}


}
