/*
 * Describes when a sync runs: a frequency, a day of the week, and a time of day in hours, minutes
 * and seconds. JSON properties that match no field are ignored on reading. Both enums write to
 * JSON through @JsonValue as their lowercase camel-case names. Bean Validation limits the time
 * fields, but the setters accept any int, so the ranges are enforced only when a validator runs.
 * Equality and hashing cover all five fields, and the nested builder fills a no-arg instance
 * through the setters.
 */
package com.vmware.horizon.connector.management.model.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import org.apache.commons.lang3.builder.Builder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncSchedule implements Serializable {

	public enum Frequency {
		WEEKLY("weekly"), DAILY("daily"), TWELVE_HOURS("twelveHours"), SIX_HOURS("sixHours"), TWO_HOURS("twoHours"), HOURLY("hourly"), FIFTEEN_MINUTES("fifteenMinutes"), MANUALLY("manually");

        private String name;

        Frequency(String name) {
			this.name = name;
		}

        /**
         * Jackson writes this string rather than the constant name; for example, TWELVE_HOURS
         * becomes "twelveHours".
         */
        @JsonValue
        public String getName() {
			return name;
		}
	}

	public enum DayOfWeek {
		SUNDAY("sunday"), MONDAY("monday"), TUESDAY("tuesday"), WEDNESDAY("wednesday"), THURSDAY("thursday"), FRIDAY("friday"), SATURDAY("saturday");

		private String name;

		DayOfWeek(String name) {
			this.name = name;
		}

        @JsonValue
        public String getName() {
			return name;
		}
	}

    /**
     * The no-arg defaults give HOURLY on SUNDAY at 23:55:00, while the builder defaults frequency
     * to WEEKLY.
     */
    private Frequency frequency = Frequency.HOURLY;

    private DayOfWeek dayOfWeek = DayOfWeek.SUNDAY;
	
	@Min(0)
	@Max(23)
	private int hours = 23;

	/**
	 * Minutes are capped at 55, not 59, so 23:56 fails validation even though it is a real time.
	 */
	@Min(0)
	@Max(55)
	private int minutes = 55;

	@Min(0)
	@Max(59)
	private int seconds = 0;
	

	public SyncSchedule() {
		
	}

    public SyncSchedule(Frequency frequency) {
        this.frequency = frequency;
    }
	
	public void setFrequency(Frequency frequency) {
		this.frequency = frequency;
	}

	public void setDayOfWeek(DayOfWeek dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	/**
	 * Sets all three time fields in one call with no range check. For example, setTimeOfDay(2, 30,
	 * 0) gives 02:30:00 and keeps frequency and day unchanged.
	 */
	public void setTimeOfDay(int hours, int minutes, int seconds) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	public Frequency getFrequency() {
		return frequency;
	}

	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}
	
	@Override
	 public boolean equals(Object o) {
	    if (this == o) {
	      return true;
	    }

	    if (!(o instanceof SyncSchedule)) {
	      return false;
	    }

	    SyncSchedule that = (SyncSchedule) o;

	    // Day and time are compared even for frequencies that do not use them, so two HOURLY
	    // schedules that differ only in day are unequal.
	    return new EqualsBuilder()
	 	        .append(this.hours, that.hours)
	 	        .append(this.minutes, that.minutes)
	 	        .append(this.seconds, that.seconds)
                 .append(this.frequency, that.frequency)
                 .append(this.dayOfWeek, that.dayOfWeek)
	 	        .isEquals();
	  }
	 
	  @Override
	  public int hashCode() {
	    // Fields are appended in a different order than in equals. Both methods use the same five
	    // fields, so equal schedules still hash alike.
	    return new HashCodeBuilder(17, 37)
                .append(this.frequency)
                .append(this.dayOfWeek)
	 	        .append(this.hours)
	 	        .append(this.minutes)
	 	        .append(this.seconds)	 	        
	 	        .toHashCode();
	  }
	  
	  @Override
	  public String toString() {
		  // Enum values print through their default toString, which is the constant name. A
		  // default instance prints SyncSchedule[DayOfWeek=SUNDAY, Hour=23, Minute=55, Second=0,
		  // Frequency=HOURLY].
		  return "SyncSchedule[DayOfWeek=" +  dayOfWeek + ", Hour=" + hours + ", Minute=" + minutes + ", Second=" + seconds + ", Frequency=" + frequency + "]"; 
	  }

    public static class SyncScheduleBuilder implements Builder<SyncSchedule> {
        private Frequency frequency = Frequency.WEEKLY;
        private DayOfWeek dayOfWeek = DayOfWeek.SUNDAY;
        private int hours = 23;
        private int minutes = 55;
        private int seconds = 0;

        private SyncScheduleBuilder() {
        }

        public static SyncScheduleBuilder aSyncSchedule() {
            return new SyncScheduleBuilder();
        }

        public SyncScheduleBuilder withFrequency(Frequency frequency) {
            this.frequency = frequency;
            return this;
        }

        public SyncScheduleBuilder withDayOfWeek(DayOfWeek dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
            return this;
        }

        public SyncScheduleBuilder withHours(int hours) {
            this.hours = hours;
            return this;
        }

        public SyncScheduleBuilder withMinutes(int minutes) {
            this.minutes = minutes;
            return this;
        }

        public SyncScheduleBuilder withSeconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        /**
         * Starts from the no-arg constructor and overwrites every field, so the result holds only
         * the builder's values; frequency is WEEKLY unless withFrequency was called.
         */
        public SyncSchedule build() {
            SyncSchedule syncSchedule = new SyncSchedule();
            syncSchedule.setDayOfWeek(dayOfWeek);
            syncSchedule.setFrequency(frequency);
            syncSchedule.setHours(hours);
            syncSchedule.setMinutes(minutes);
            syncSchedule.setSeconds(seconds);
            return syncSchedule;
        }
    }
}
