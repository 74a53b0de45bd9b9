package com.norrolio.saas.to.net;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@JsonAutoDetect(creatorVisibility=JsonAutoDetect.Visibility.NONE, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY)
public class IPAddressRanges implements Serializable, Iterable<IPAddressRange>  {
   private static final long  serialVersionUID = 319821846559273639L;
   /**
    * Covers every IPv4 address. A failure here surfaces as an error when the class loads.
    */
   public static final IPAddressRanges ALL_IPV4;
   static {
       try {
        ALL_IPV4 = new IPAddressRanges(
                 new IPAddressRange("0.0.0.0", "255.255.255.255")
         );
       } catch (Exception e) {
           throw new RuntimeException("Can't create IPv4 IPAddressRanges of 0.0.0.0 to 255.255.255.255. Aborting.");
       }
   }
   
	private Set<IPAddressRange> ranges = null;

	public IPAddressRanges() {
		ranges = new HashSet<>();
	}
   
   public IPAddressRanges(IPAddressRange range) {
      ranges = new HashSet<>();
      addRange(range);
   }
	
	public IPAddressRanges(JSONArray jranges)
			throws IPAddressRangeException, IPAddressException, JSONException {
		createIPAddressRanges(jranges);
	}

	public IPAddressRanges(String ipAddrRangeStr, String jsonArrayName) throws IPAddressRangeException, IPAddressException, JSONException {
		JSONObject authorizedIPsObj = new JSONObject(new JSONTokener(ipAddrRangeStr));
		JSONArray ranges = authorizedIPsObj.getJSONArray(jsonArrayName);
		createIPAddressRanges(ranges);
	}

	/**
	 * Each element must be a two-element array of dotted-quad strings. On any failure the set is
	 * set to null and the exception rethrown, so no partial set is kept.
	 */
	private void createIPAddressRanges(JSONArray jranges) throws IPAddressRangeException, JSONException, IPAddressException {
		if (jranges == null) {
			throw new IPAddressRangeException();
		}

		ranges = new HashSet<>();
		try {
			for (int i = 0; i < jranges.length(); i++) {
				JSONArray jrange = jranges.getJSONArray(i);
				if (jrange.length() != 2) {
					throw new IPAddressRangeException();
				}
				addRange(new IPAddressRange(jrange.getString(0), jrange.getString(1)));
			}
		} catch (JSONException e) {
			ranges = null;
			throw e;
		} catch (IPAddressException e) {
			ranges = null;
			throw e;
		} catch (IPAddressRangeException e) {
			ranges = null;
			throw e;
		}
	}

	public int size() {
		return ranges != null ? ranges.size() : 0;
	}

	/**
	 * Returns false for null or for a range already present.
	 */
	public boolean addRange(IPAddressRange range) {
		if (range == null)
			return false;
		return ranges.add(range);
	}

	public boolean isInRange(String ip) throws IPAddressException {
		return isInRange(IPAddress.parseLong(ip));
	}

	/**
	 * An empty set matches no address.
	 */
	public boolean isInRange(long ip) {
		for (IPAddressRange r : ranges) {
			if (r.isInRange(ip)) {
				return true;
			}
		}
		return false;
	}

	public JSONArray toJSONArray() {
		JSONArray jranges = new JSONArray();
		for (IPAddressRange range : ranges) {
			jranges.put(range.toJSONArray());
		}
		return jranges;
	}

	public String toJSON() {
		return toJSONArray().toString();
	}

	/* Builds a JSON object of the form
	   {"ranges": [["<start>", "<end>"], ...]}
	 */
	public String toRangesJSON() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ranges", toJSONArray());
		return jsonObject.toString();
	}

   /**
    * Compares this IP range object to an older IP range object, and returns a list
    * of JSON results, consisting of:
    *
    * 0:  The IPAddressRanges that are in this object, but are not in the old object.
    * 1:  The IPAddressRanges that are in the old IPAddressRanges object, but are not in this object.
    *
    * @param oldRanges The old ranges that we want to compare to.
    * @return A list of 2 entries representing:
    *           -  The IP Address Ranges that exist in this range but not in the old range.
    *           -  The IP Address Ranges that did not exist in this range but existed in the old range.
    */
   @Nonnull
   public List<String> compareToOld(IPAddressRanges oldRanges) {
      List<String> result = new ArrayList<String>();

      IPAddressRanges changed = new IPAddressRanges();
      // Membership uses range equality, so a range with only one changed end appears in both
      // lists, with the new bounds in the first and the old bounds in the second.
      for(IPAddressRange range : ranges) {
         if(!oldRanges.ranges.contains(range)) {
            changed.addRange(range);
         }
      }

      result.add(changed.toJSON());

      changed = new IPAddressRanges();
      for (IPAddressRange range : oldRanges.ranges) {
         if (!ranges.contains(range)) {
            changed.addRange(range);
         }
      }

      result.add(changed.toJSON());
      return result;
   }

   @Override
   public Iterator<IPAddressRange> iterator() {
		return ranges.iterator();
	}

	/**
	 * Returns the set this object holds, so any change made through it changes this object.
	 */
	public Set<IPAddressRange> getRanges() {
		return ranges;
	}
}
