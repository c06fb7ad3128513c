// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    // Milliseconds times 1000 has 16 digits, so every number drawn in this process is unique.
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String gen16Sequence() {
        return String.format("%016d", NEXT.incrementAndGet() % 10_000_000_000_000_000L);
    }
}
