/*
 * Stand-in for the native helper library jagmisc: the values come from the JVM instead.
 */
package jagex3.jagmisc;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;

public class jagmisc {
    public static long nanoTime() {
        return System.nanoTime();
    }

    /** The machine's physical memory in bytes, or 0 where the JVM cannot tell. */
    public static long getTotalPhysicalMemory() {
        java.lang.management.OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
        if (bean instanceof com.sun.management.OperatingSystemMXBean) {
            return ((com.sun.management.OperatingSystemMXBean) bean).getTotalMemorySize();
        }
        return 0L;
    }

    /**
     * The round trip to the host a.b.c.d in milliseconds; a host that does not answer within
     * timeout gives the timeout.
     */
    public static int ping(byte a, byte b, byte c, byte d, long timeout) throws java.io.IOException {
        InetAddress address = InetAddress.getByAddress(new byte[] {a, b, c, d});
        long start = System.nanoTime();
        if (!address.isReachable((int) timeout)) {
            return (int) timeout;
        }
        return (int) ((System.nanoTime() - start) / 1000000L);
    }
}
