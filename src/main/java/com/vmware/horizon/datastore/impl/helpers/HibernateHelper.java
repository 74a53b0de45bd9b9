package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.vmware.horizon.common.time.TimeHelper;

import java.math.BigInteger;
import java.sql.Timestamp;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class HibernateHelper {

  protected static final Logger LOG = Logger.getLogger( HibernateHelper.class );


  public static final Function<BigInteger, Integer> CONVERT_BIG_INT = new Function<BigInteger, Integer>() {
    @Override
    public Integer apply( @Nonnull BigInteger from ) {
      // bitLength excludes the sign, so < 32 accepts exactly the int range. For example, 2^31 has
      // bitLength 32 and is rejected. A null argument fails here.
      Preconditions.checkArgument( from.bitLength() < 32, "Trying to convert a BigInteger that is larger than an Integer!!!" );
      return Integer.valueOf( from.intValue() );
    }
  };

  /**
   * A null session is ignored, and any exception from close is swallowed.
   */
  public static void closeQuietly( Session sess ) {
    if( sess != null ) {
      try {
        sess.close();
      } catch( Exception ignored ) {
      }
    }
  }


  /**
   * Create a timestamp from the current wall-clock time.
   *
   * @return a timestamp built from {@link #nanoTimeFromMillis()}
   */
  @Nonnull
  public static Timestamp createTimestamp() {
    return nanosToTimestamp( nanoTimeFromMillis() );
  }

  /**
   * Create a nanosecond timestamp from {@link TimeHelper#currentNanoSeconds()}
   * @return nanosecond timestamp
   */
  public static Timestamp createUniqueTimestamp1() {
    return nanosToTimestamp( TimeHelper.currentNanoSeconds() );
  }


  /**
   * Convert a {@link Timestamp} to nanoseconds. The {@link Timestamp} class doesn't retain the
   * exact value it's constructed with, so this method may return a different value than what the
   * {@link #nanosToTimestamp(long)} was originally constructed with.
   * @param ts {@link Timestamp}
   * @return nanoseconds
   */
  public static long timestampToNanos( @Nonnull Timestamp ts ) {
    // Only whole seconds are taken from getTime(), because getNanos() already holds the full
    // sub-second part. For example, 1.5 s gives 1 * 10^9 + 500000000.
    long milliPart = ( ts.getTime() / 1000 ) * 1000000000L;
    int nanoPart = ts.getNanos();

    return milliPart + nanoPart;
  }


  /**
   * Convert a long, which represented a nanosecond time, to a {@link Timestamp}.
   * @param nanos nanosecond time
   * @return a converted {@link Timestamp} from nanoseconds
   */
  @Nonnull
  public static Timestamp nanosToTimestamp( long nanos ) {
    // The milliseconds set the seconds, and setNanos then replaces the sub-second part. For
    // example, 1500000000 gives 1500 ms and nanos 500000000, which is 1.5 s. A negative input
    // makes nanoPart negative, and setNanos rejects that.
    long milliPart = nanos / 1000000L;
    int nanoPart = (int) ( nanos % 1000000000L );

    Timestamp ts = new Timestamp( milliPart );
    ts.setNanos( nanoPart );

    return ts;
  }


  /**
   * Gets the current nanotime from the System timer millis. We just append 6 zeros on the end,
   * which constrains the nanosecond clock to millisecond precision.
   *
   * @return a long from the result of System.currentTimeMillis(), appended with 6 zeros.
   */
  public static long nanoTimeFromMillis() {
    // For example, 1700 ms becomes 1700000000 ns.
    return System.currentTimeMillis() * 1000000L;
  }

}
