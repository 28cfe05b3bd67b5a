package notification;

import android.os.SystemClock;

public class IdGenerator {

  public static byte counter = 0;

  // seconds since boot in the upper bits, a rolling counter in the lowest byte
  public static int nextId() {
    // For example, 100 s of uptime and counter 1 give (100 << 8) | 1 = 25601. The counter repeats
    // every 256 calls.
    return (int) (((SystemClock.elapsedRealtime() / 1000) << 8) | (0xff & ++counter));
  }

}
