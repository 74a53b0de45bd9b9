/*
 * Holds an inclusive span between two IP addresses and answers whether an address falls inside it.
 * Every constructor rejects a start numerically above the end, so the bounds are always in order
 * once built. Membership tests turn the input into a long and compare it with both bounds. With
 * org.json, a range is a two-element string array of start then end. Jackson instead writes the
 * fields as an array in alphabetical order, so end comes before start. Ranges sort by width first,
 * then by position.
 */
package com.norrolio.saas.to.net;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

@JsonAutoDetect(creatorVisibility=JsonAutoDetect.Visibility.NONE, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY)
@JsonFormat(shape=JsonFormat.Shape.ARRAY)
@JsonPropertyOrder(alphabetic=true)
public class IPAddressRange implements Serializable, Comparable<IPAddressRange> {
   private static final long  serialVersionUID = 6458195106061336369L;

   /**
    * Lower bound, inclusive; its numeric value never exceeds end's.
    */
   private IPAddress start;
   private IPAddress end;
   
   /**
    * Jackson entry point taking numeric bounds; the order check runs before either IPAddress is
    * built, so (10, 5) fails without constructing one.
    */
   @JsonCreator
   public IPAddressRange(@JsonProperty("start") long start, 
                         @JsonProperty("end") long end) throws IPAddressRangeException, IPAddressException {
      if(start>end) throw new IPAddressRangeException();
      
      this.start = new IPAddress(start);
      this.end   = new IPAddress(end);
   }
   
   /**
    * Equal bounds are allowed and give a single-address range.
    */
   public IPAddressRange(IPAddress start, IPAddress end) throws IPAddressRangeException {
      if(start.getAsLong()>end.getAsLong()) throw new IPAddressRangeException();
      this.start=start;
      this.end=end;
   }
   
   /**
    * Both strings are parsed before delegating, so a malformed string raises IPAddressException
    * before the order check runs.
    */
   public IPAddressRange(String start, String end) throws IPAddressRangeException, IPAddressException {
      this(new IPAddress(start), new IPAddress(end));
   }
   
   public IPAddress getStart() { return start; }
   public IPAddress getEnd()   { return end; }
   
   /**
    * Expects exactly [start, end]; any other length throws IPAddressRangeException, and errors
    * reading an element surface as JSONException.
    */
   public static IPAddressRange getFromJSON(JSONArray jrange) throws IPAddressRangeException, IPAddressException, JSONException {
      if(jrange.length()!=2)
         throw new IPAddressRangeException();
      
      return new IPAddressRange(new IPAddress(jrange.getString(0)), 
                                new IPAddress(jrange.getString(1)));
   }
   
   /**
    * Inverse of getFromJSON: the string form of start, then end.
    */
   public JSONArray toJSONArray() {
      JSONArray jrange = new JSONArray();
      jrange.put(start.toString());
      jrange.put(end.toString());
      return jrange;
   }
   
   public String toJSON() {
      return toJSONArray().toString();
   }
   
   /**
    * Both bounds are inclusive: for 5..10, both 5 and 10 match, while 4 and 11 do not.
    */
   public boolean isInRange(long ip) {
      return ip>=start.getAsLong() && ip <=end.getAsLong();
   }
   
   public boolean isInRange(IPAddress ip) {
      return isInRange(ip.getAsLong());
   }
   
   /**
    * The ip is parsed first, so malformed input throws instead of returning false.
    */
   public boolean isInRange(String ip) throws IPAddressException {
      return isInRange(IPAddress.parseLong(ip));
   }
   
   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      IPAddressRange range = (IPAddressRange) o;

      return Objects.equals(start, range.start) && Objects.equals(end, range.end);
   }

   @Override
   public int hashCode() {
      int result = Objects.hashCode(start);
      result = 31 * result + Objects.hashCode(end);
      return result;
   }

   @Override
   public int compareTo(IPAddressRange o) {
      final int BEFORE = -1;
      final int EQUAL = 0;
      final int AFTER = 1;

      // A smaller width sorts first, so a 10-address range comes before a 100-address range
      // wherever each lies.
      long thisRangeDiff = end.getAsLong() - start.getAsLong();
      long inputRangeDiff = o.end.getAsLong() - o.start.getAsLong();

      //If the ranges are the same, return equal.
      if(this.equals(o)){
         return EQUAL;
      }

      //This range is definitely smaller than the input range
      if(thisRangeDiff < inputRangeDiff) {
         return BEFORE;
      }

      //This range is definitely larger than input range
      if(thisRangeDiff > inputRangeDiff) {
         return AFTER;
      }

      //If the ranges aren't equal, yet range size is equal... it is important that we waterfall down
      //and guarantee some sort of ordering.
      int byStart = Long.compare(start.getAsLong(), o.start.getAsLong());
      return byStart != EQUAL ? byStart : Long.compare(end.getAsLong(), o.end.getAsLong());
   }

}
